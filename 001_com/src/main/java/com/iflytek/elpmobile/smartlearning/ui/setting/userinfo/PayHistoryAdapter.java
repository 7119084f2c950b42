/*
 * Adapts a caller-supplied list of payment records for a list view, inflating one row per record
 * and filling in the order number, a formatted creation date and the product name. getView reuses
 * recycled rows through a holder stored in the row's tag, and bindItem writes into whichever
 * holder getView last placed in the shared holder field.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PayHistoryAdapter extends BaseAdapter {
    private List<PayHistoryData> items = new ArrayList<PayHistoryData>();
    /**
     * Shared between getView and bindItem: getView must assign it before calling bindItem, because
     * bindItem writes into whatever holder this field holds.
     */
    private ViewHolder2 holder;
    /**
     * Turns epoch milliseconds into a year-month-day string in Chinese date form.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    private Context context;

    /**
     * The caller's list itself replaces the empty default, so the adapter shows that list's
     * current contents.
     */
    public PayHistoryAdapter(Context context, List<PayHistoryData> items) {
        super();
        this.items = items;
        this.context = context;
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
        // The row id is simply the position, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available: inflate one and cache its text
        // views in a holder tag. Otherwise the cached holder is reused, so findViewById runs only
        // once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_pay_history, null);
            holder = new ViewHolder2();
            holder.position = position;
            holder.detailText = (TextView) convertView.findViewById(R.id.pay_detail_text);
            holder.nameText = (TextView) convertView.findViewById(R.id.pay_name_text);
            holder.timeText = (TextView) convertView.findViewById(R.id.pay_detail_time);
            convertView.setTag(holder);
            bindItem(position);
        } else {
            holder = (ViewHolder2) convertView.getTag();
            holder.position = position;
            bindItem(position);
        }

        return convertView;
    }

    private void bindItem(int index) {
        PayHistoryData data = items.get(index);
        // DateFormat.format given a Number treats its long value as milliseconds since the epoch,
        // so the creation time must be in milliseconds.
        String time = dateFormat.format(Double.valueOf(data.getCreateTime()));
        holder.detailText.setText("订单号：" + data.getId());
        holder.timeText.setText("创建日期：" + time);
        PayHistoryData.ProductType.VIP.getName();
        holder.nameText.setText(data.getProductName());
    }

    public class ViewHolder2 {
        public int position;
        public TextView nameText;
        public TextView detailText;
        public TextView timeText;
    }

}
