/*
 * Renders a flat list that mixes PressInfoSection headers and BookInfoItem books in a grid. A
 * header spans the full row and each book takes one cell. The list object is shared with its
 * owner, which rebuilds it in place and then notifies; the adapter only reads it. A header tap
 * goes first to the BookSelectListener and then to the SectionClickListener, while a book tap goes
 * only to the BookSelectListener. Both kinds of tap are ignored while clicks are disabled.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.choosebook;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

import java.util.ArrayList;

public class BookSectionAdapter extends RecyclerView.Adapter {

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_ITEM = 1;

    private final Context context;
    private final SectionClickListener sectionListener;

    /**
     * Same list instance the owner keeps, so changes it makes in place show up here after a notify
     * call.
     */
    private ArrayList<Object> items;
    private final BookSelectListener bookListener;
    /**
     * Set false by the owner while a book list loads; while false, every row tap does nothing.
     */
    private boolean clickEnabled = true;

    public BookSectionAdapter(Context context, ArrayList<Object> items, final GridLayoutManager layoutManager,
                              BookSelectListener bookListener, SectionClickListener sectionListener) {
        this.context = context;
        this.bookListener = bookListener;
        this.sectionListener = sectionListener;
        this.items = items;
        // Example with span count 3: a header fills all 3 columns and each book fills 1, so books
        // wrap three per row under their header.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                boolean isSection = isSectionAt(position);
                return isSection ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    public void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionAt(position) ? TYPE_SECTION : TYPE_ITEM;
    }

    /**
     * Decides the row type by the element's class, so anything that is not a PressInfoSection is
     * treated as a book.
     */
    public boolean isSectionAt(int position) {
        return (items.get(position) instanceof PressInfoSection);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder returns an ItemViewHolder for both view types.
        bindItemHolder((ItemViewHolder) holder, position);
    }

    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        int resId = viewType == TYPE_SECTION ? R.layout.layout_choose_section : R.layout.layout_choose_item;
        View view = LayoutInflater.from(context).inflate(resId, parent, false);
        return new ItemViewHolder(view, viewType);
    }

    public void bindItemHolder(ItemViewHolder holder, int position) {
        switch (holder.viewType) {
            case TYPE_SECTION:
                final PressInfoSection section = (PressInfoSection) items.get(position);
                holder.sectionText.setText(section.getName());
                holder.expandArrow.setSelected(section.isExpanded);
                // Adds space above a header only when the row before it is a book, that is, when
                // the previous section is expanded and has books; the first header never gets it.
                if (position > 0 && (items.get(position - 1) instanceof BookInfoItem)) {
                    holder.topMargin.setVisibility(View.VISIBLE);
                } else {
                    holder.topMargin.setVisibility(View.GONE);
                }
                // A collapsed header shows its divider line, and an expanded one shows a bottom
                // margin instead.
                holder.bottomDivider.setVisibility(section.isExpanded ? View.GONE : View.VISIBLE);
                holder.bottomMargin.setVisibility(section.isExpanded ? View.VISIBLE : View.GONE);
                // The listener is set again on every bind so it captures the section now at this
                // position after the view is recycled.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickEnabled) {
                            // The book listener runs before the section listener, which toggles
                            // expansion and refreshes the grid.
                            bookListener.onSectionClick(section);
                            sectionListener.onSectionClick(section);
                        }
                    }
                });
                break;
            case TYPE_ITEM:
                final BookInfoItem item = (BookInfoItem) items.get(position);
                holder.itemText.setText(item.bookInfo.getName());
                // Selection is shown only through the view's selected state.
                holder.itemText.setSelected(item.isSelected);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickEnabled) {
                            bookListener.onBookItemClick(item);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Looks up only the views of its own type and leaves the others null, so binding must switch
     * on the stored viewType.
     */
    protected static class ItemViewHolder extends RecyclerView.ViewHolder {

        int viewType;
        View rootView;
        TextView sectionText;
        ImageView expandArrow;
        View bottomDivider;
        View topMargin;
        View bottomMargin;
        TextView itemText;

        public ItemViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            rootView = itemView;
            if (viewType == TYPE_ITEM) {
                itemText = (TextView) itemView.findViewById(R.id.text_item);
            } else {
                sectionText = (TextView) itemView.findViewById(R.id.text_section);
                expandArrow = (ImageView) itemView.findViewById(R.id.expand_arrow);
                bottomDivider = itemView.findViewById(R.id.bottom_divide);
                topMargin = itemView.findViewById(R.id.v_margin_top);
                bottomMargin = itemView.findViewById(R.id.v_margin_bottom);
            }
        }
    }
}
