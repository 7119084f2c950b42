/*
 * Shows recommendation card items in a list, each row with a leading nav text and a title. getView
 * inflates or recycles a row, puts its CardViewHolder in the shared holder field, and bindCard
 * then fills that holder. bindCard therefore relies on being called right after getView sets the
 * field. Rows get no click listeners here.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecCard;

import java.util.ArrayList;
import java.util.List;

public class RecCardAdapter extends BaseAdapter implements  View.OnClickListener {
    /**
     * Caches a row's text and divider views; it is stored as the row view's tag and read back when
     * the row is recycled.
     */
    class CardViewHolder {
        public TextView titleText;
        public TextView preTitleText;

        public View divider;
    }
    /**
     * Set by getView for the row being bound and read by bindCard.
     */
    private CardViewHolder holder;
    private Context context;
    /**
     * The caller's list, kept without copying; getCount and getView index straight into it.
     */
    List<RecCard.CardItem> items = new ArrayList<RecCard.CardItem>();

    public RecCardAdapter(Context context, List<RecCard.CardItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.rec_resource_item_layout, null);
            holder = new CardViewHolder();
            holder.preTitleText = (TextView) convertView.findViewById(R.id.txt_practice_item_pretitle);
            holder.titleText = (TextView) convertView.findViewById(R.id.txt_practice_item_title);
            holder.divider = convertView.findViewById(R.id.item_divider);

            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }

        bindCard(position);
        return convertView;
    }

    private void bindCard(int position) {
        RecCard.CardItem item = items.get(position);
        // A null or empty title is written as "" rather than skipped, so a recycled row never
        // keeps the previous item's text; the nav text follows the same rule.
        if(!TextUtils.isEmpty(item.title)) {
            holder.titleText.setText(item.title);
        } else {
            holder.titleText.setText("");
        }

        if (!TextUtils.isEmpty(item.nav)) {
            holder.preTitleText.setText(item.nav);
        } else {
            holder.preTitleText.setText("");
        }

        // Only the last row hides its divider; both branches are needed because a recycled row
        // keeps its old visibility.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {

    }
}
