/*
 * Lists catalog items as tappable names in a RecyclerView and lets the user choose one at a time.
 * Each bound name view carries its item as a tag, so a click on the row finds the item it
 * currently shows. Selecting marks every item whose code matches and clears all others, then
 * rebinds everything so that the selected and unselected styles follow the flags. Callers read the
 * choice back through the isSelected flags on the list they passed in.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecCatalog;

import java.util.ArrayList;
import java.util.List;

public class CatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list, which may be null; getItemCount treats
     * null as zero rows.
     */
    private List<RecCatalog.CatalogItem> items = new ArrayList<RecCatalog.CatalogItem>();
    private Context context;
    private LayoutInflater inflater = null;


    public CatalogAdapter(Context context, List<RecCatalog.CatalogItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecCatalog.CatalogItem item = items.get(position);
        CatalogViewHolder holder = (CatalogViewHolder) viewHolder;
        holder.nameView.setText(item.name);
        // The tag is refreshed on every bind, so a recycled holder's click always refers to the
        // item it shows now.
        holder.nameView.setTag(item);
        // Style comes only from the item's flag, so a recycled view cannot keep the look of its
        // earlier item.
        styleItem(item.isSelected, holder.nameView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recommend_filter_content_item, parent, false);
        CatalogViewHolder viewHolder = new CatalogViewHolder(view);
        viewHolder.nameView = (TextView) view.findViewById(R.id.item_name);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Returns the same list object the adapter edits, so callers see the isSelected flags that
     * taps have set.
     */
    public List<RecCatalog.CatalogItem> getItems() {
        return items;
    }

    public class CatalogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        public CatalogViewHolder(View itemView) {
            super(itemView);
            // Clicks are taken from the container view in the row layout, not from the name text
            // alone.
            itemView.findViewById(R.id.container).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.container) {
                // The holder reads the tag instead of its adapter position, which relies on
                // onBindViewHolder having set it.
                CatalogAdapter.this.selectItem((RecCatalog.CatalogItem) nameView.getTag());
            }

        }
    }


    /**
     * A null item is ignored. The match is on code, so with items A, B and C, tapping B leaves
     * only B selected, and two items that share B's code would both be selected.
     */
    private void selectItem(RecCatalog.CatalogItem selItem) {
        if (selItem != null) {
            for (RecCatalog.CatalogItem item: items) {
                if (item.code.equals(selItem.code))
                    item.isSelected = true;
                else
                    item.isSelected = false;
            }
            // Rebinds all rows, since the flags of the newly selected item and of the previously
            // selected one may both have changed.
            notifyDataSetChanged();
        }
    }


    /**
     * Selected rows get the highlighted background with white text; all others get the normal
     * background with dark text.
     */
    private void styleItem(boolean isSelected, TextView view) {
        if (isSelected) {
            view.setBackgroundResource(R.drawable.recommend_filter_item_bg);
            view.setTextColor(Color.parseColor("#ffffff"));
        } else {
            view.setBackgroundResource(R.drawable.recommend_filter_item_nor_bg);
            view.setTextColor(Color.parseColor("#262729"));
        }
    }

}
