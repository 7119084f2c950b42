package com.iflytek.elpmobile.smartlearning.ui.mine.pay.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.utils.pay.PayRecord;

import java.util.List;

/** The rows of the payment history: product, order number and how it was paid (or that it was a trial). */
public class PayHistoryAdapter extends BaseAdapter {

    private final Context context;
    private final List<PayRecord> records;

    public PayHistoryAdapter(Context context, List<PayRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public PayRecord getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (context.getResources().getDisplayMetrics().density * 12);
            row.setPadding(padding, padding, padding, padding);
            for (int i = 0; i < 3; i++) {
                TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER_VERTICAL);
                text.setTextColor(i == 0 ? 0xFF333333 : 0xFF999999);
                text.setTextSize(i == 0 ? 16 : 13);
                row.addView(text);
            }
        }
        PayRecord record = getItem(position);
        ((TextView) row.getChildAt(0)).setText(record.productName);
        ((TextView) row.getChildAt(1)).setText("订单号：" + record.orderId);
        ((TextView) row.getChildAt(2)).setText(record.isTrial ? "体验" : "支付方式：" + record.payType);
        return row;
    }
}
