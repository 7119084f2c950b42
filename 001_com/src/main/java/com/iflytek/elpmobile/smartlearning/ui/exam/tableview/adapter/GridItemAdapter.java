package com.iflytek.elpmobile.smartlearning.ui.exam.tableview.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;
import com.iflytek.elpmobile.smartlearning.R;

import java.util.List;

/**
 * The cells of a knowledge-point table: one text cell an item, in the text and background colours set; a
 * subclass gives each item's text.
 */
public abstract class GridItemAdapter extends BaseAdapter {
    protected final Context context;
    protected final List<AsymmetricItem> items;
    private int textColor = 0xff666666;
    private int itemBackgroundColor = 0xffffffff;

    protected GridItemAdapter(Context context, List<AsymmetricItem> items) {
        this.context = context;
        this.items = items;
    }

    /** The text of the item's cell. */
    protected abstract String getItemText(int position);

    public void setItemBackgroundColor(int color) {
        itemBackgroundColor = color;
        notifyDataSetChanged();
    }

    public void setTextColor(int color) {
        textColor = color;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        cell.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelOffset(R.dimen.knowledge_point_font));
        cell.setGravity(Gravity.CENTER);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(padding, padding, padding, padding);
        cell.setSingleLine(true);
        cell.setText(getItemText(position));
        cell.setTextColor(textColor);
        cell.setBackgroundColor(itemBackgroundColor);
        return cell;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
