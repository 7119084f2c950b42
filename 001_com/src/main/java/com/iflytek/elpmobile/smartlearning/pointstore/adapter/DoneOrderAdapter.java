package com.iflytek.elpmobile.smartlearning.pointstore.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.pointstore.DoneOrderActivity;
import com.iflytek.elpmobile.smartlearning.pointstore.fragments.ExchangeHistoryFragment;
import com.iflytek.elpmobile.smartlearning.pointstore.model.ExchangeOrder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The exchange orders: each the goods' picture and name, its price and count, the total, the date and the
 * order's state. An order still waiting ("等待处理") can be cancelled where a cancel listener is set (the history).
 */
public class DoneOrderAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ExchangeOrder> orders;
    private OrderCancelListener cancelListener;

    public DoneOrderAdapter(DoneOrderActivity activity, ArrayList<ExchangeOrder> orders) {
        this.context = activity;
        this.orders = orders;
    }

    public DoneOrderAdapter(FragmentActivity activity, ArrayList<ExchangeOrder> orders) {
        this.context = activity;
        this.orders = orders;
    }

    public void setOrderCancelListener(ExchangeHistoryFragment listener) {
        this.cancelListener = listener;
    }

    @Override
    public ExchangeOrder getItem(int position) {
        return orders.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exchange_order, parent, false);
        }
        final ExchangeOrder order = getItem(position);
        ImageLoader.getInstance().displayImage(order.getImageDownloadUrl(), (ImageView) convertView.findViewById(R.id.order_image));
        ((TextView) convertView.findViewById(R.id.order_name)).setText(order.getCommodityName());
        ((TextView) convertView.findViewById(R.id.order_price)).setText(order.getCommodityPrice() + "积分 × " + order.getExchangeNum());
        ((TextView) convertView.findViewById(R.id.order_total)).setText("共" + order.getExchangeTotalPrice() + "积分");
        ((TextView) convertView.findViewById(R.id.order_date)).setText(order.getExchangeDate());
        ((TextView) convertView.findViewById(R.id.order_status)).setText(order.getStatusString());
        View cancel = convertView.findViewById(R.id.order_cancel);
        if (cancelListener != null && "等待处理".equals(order.getStatusString())) {
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelListener.onOrderCancel(order.getOrderId());
                }
            });
        } else {
            cancel.setVisibility(View.GONE);
            cancel.setOnClickListener(null);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
