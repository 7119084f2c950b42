/*
 * Lists orders by course name and formatted price, and opens order details on tap. bindItem stores
 * each Order as the row's tag, and the shared click listener reads it back to pass the course
 * name, course id and order id.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.MyOrderDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.Order;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

public class MyOrderListAdapter extends VHBaseAdapter<Order, MyOrderListAdapter.OrderHolder> implements View.OnClickListener {

    public MyOrderListAdapter(Context context) {
        super(context);
        setLayoutId(R.layout.item_pocket_my_order);
    }

    @Override
    protected void onViewHolderCreated(OrderHolder viewHolder, int viewType) {
        // One listener serves every row; the order comes from the tag set in bindItem.
        viewHolder.itemView.setOnClickListener(this);
    }

    @Override
    protected void bindItem(OrderHolder holder, Order item, int position) {
        holder.itemView.setTag(item);
        holder.nameText.setText(item.getCourseName());
        Resources res = getContext().getResources();
        // The price is held in cents; CommonUtils.formatCents converts it before it fills the
        // price format string.
        holder.priceText.setText(res.getString(R.string.p_order_price_format, CommonUtils.formatCents(item.getPrice())));
    }

    @Override
    public void onClick(View view) {
        Order order = (Order) view.getTag();
        // A row with no order in its tag is ignored.
        if (order != null) {
            MyOrderDetailActivity.start(getContext(),
                    order.getCourseName(),
                    order.getCourseId(),
                    order.getOrderId());
        }
    }

    static class OrderHolder extends VHBaseAdapter.ViewHolder2 {

        TextView nameText;
        TextView priceText;

        public OrderHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.txt_order_name);
            priceText = (TextView) view.findViewById(R.id.txt_order_price);
        }
    }
}
