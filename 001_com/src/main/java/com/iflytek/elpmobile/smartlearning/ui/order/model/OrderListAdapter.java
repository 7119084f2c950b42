/*
 * Turns a list of OrderInfo into order rows and handles taps on them. getView inflates or reuses a
 * row and stores the position as tags on the clickable children and in the holder. bindItemView
 * fills in the name, the price, the product icon, one OrderGoodsView per order detail and the
 * logistics button. One onClick method routes taps by view id. Delete and row taps go to the
 * OnOrderActionListener. A product tap opens the order's internal link and logs an event. The
 * logistics button opens LogisticsDetailActivity.
 */
package com.iflytek.elpmobile.smartlearning.ui.order.model;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.order.view.LogisticsDetailActivity;
import com.iflytek.elpmobile.smartlearning.ui.order.view.OrderGoodsView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表适配器
 */
public class OrderListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater = null;

    /**
     * Held by reference as passed to setOrders. Null is allowed and counts as zero rows.
     */
    private List<OrderInfo> orders;

    private OnOrderActionListener listener;

    public OrderListAdapter(Context context, OnOrderActionListener onOrderActionListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = onOrderActionListener;
    }

    /**
     * 设置订单数据
     */
    public void setOrders(List<OrderInfo> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    /**
     * 获取列表长度
     */
    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(orders) ? 0 : orders.size();
    }

    /**
     * 获取指定位置的item数据
     */
    @Override
    public Object getItem(int i) {
        return getOrderAt(i);
    }

    /**
     * 获取指定位置的item数据
     */
    public OrderInfo getOrderAt(int i) {
        // Returns null while there are no orders. Any index past the end throws from List.get.
        return CollectionUtils.isEmpty(orders) ? null : orders.get(i);
    }

    /**
     * item的id
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * item的view
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder2 holder;
        if(view == null){
            holder = new ViewHolder2();
            view = inflater.inflate(R.layout.container_order_list_item, viewGroup, false);
            holder.imageView = (ImageView) view.findViewById(R.id.img_product);
            holder.nameText = (TextView) view.findViewById(R.id.txt_product_name);
            holder.deleteButton = (ImageView) view.findViewById(R.id.btn_delete_order);
            holder.priceText = (TextView) view.findViewById(R.id.txt_total_price);
            holder.logisticsButton = (TextView) view.findViewById(R.id.btn_logistics);
            holder.goodsLayout = (LinearLayout) view.findViewById(R.id.layout_goods);
            holder.rootLayout = (LinearLayout) view.findViewById(R.id.layout_root);
            holder.productLayout = (LinearLayout) view.findViewById(R.id.layout_product);
            // The adapter itself handles all clicks. The logistics button gets the listener later,
            // in bindItemView, and only when it is shown.
            holder.rootLayout.setOnClickListener(this);
            holder.productLayout.setOnClickListener(this);
            holder.deleteButton.setOnClickListener(this);
            view.setTag(holder);
        }else{
            holder = (ViewHolder2)view.getTag();
        }
        // Positions are rewritten on every bind because a recycled row may have held another
        // position. onClick reads them back as Integer tags, or from the holder for the row root.
        holder.position = position;
        holder.deleteButton.setTag(position);
        holder.productLayout.setTag(position);
        holder.logisticsButton.setTag(position);
        bindItemView(position, holder);
        return view;
    }

    private void bindItemView(int position, ViewHolder2 holder) {
        OrderInfo orderInfo = getOrderAt(position);

        holder.nameText.setText(orderInfo.getProductName());

        // The real amount follows a fixed prefix, and highlightSize receives a digit pattern with
        // the px30 size. For an amount of 12.5, the digit runs 12 and 5 match and the dot does
        // not.
        String price = "实付：￥" + orderInfo.getRealAmount();
        SpannableString spanString = StringUtils.highlightSize(context,
                price, context.getResources().getDimensionPixelSize(R.dimen.px30), "[0-9]*");
        holder.priceText.setText(spanString);

        // Visibility is reset before choosing an icon because a recycled row may have been hidden
        // by an earlier order. Codes other than the three constants leave the image gone.
        holder.imageView.setVisibility(View.VISIBLE);
        if (ProductCode.VIDEO.equals(orderInfo.getProductCode())) {
            holder.imageView.setBackgroundResource(R.drawable.icon_order_zbk);
        } else if (ProductCode.VIP.equals(orderInfo.getProductCode())) {
            holder.imageView.setBackgroundResource(R.drawable.icon_order_zxb);
        } else if (ProductCode.ZHITIFEN.equals(orderInfo.getProductCode())) {
            holder.imageView.setBackgroundResource(R.drawable.icon_order_tfb);
        } else holder.imageView.setVisibility(View.GONE);

        // Clearing first stops a recycled row from keeping the previous order's goods. With three
        // details, three views are added and only the third hides its divider.
        holder.goodsLayout.removeAllViews();
        if (!CollectionUtils.isEmpty(orderInfo.getDetails())) {
            for (int i = 0; i < orderInfo.getDetails().size(); i++) {
                OrderGoodsView orderGoodsView = new OrderGoodsView(context);
                orderGoodsView.bindGoods(orderInfo.getDetails().get(i), orderInfo.getProductName(), orderInfo.getProductCode(), true, orderInfo.getCreateTime());
                if (i == orderInfo.getDetails().size() - 1) {
                    orderGoodsView.setDividerVisibility(View.GONE);
                }
                holder.goodsLayout.addView(orderGoodsView);
            }
        }

        // The button is shown only when the order has logistics. Tapping it uses the position tag
        // set in getView.
        if (orderInfo.isHasLogistics()) {
            holder.logisticsButton.setVisibility(View.VISIBLE);
            holder.logisticsButton.setOnClickListener(this);
        } else
            holder.logisticsButton.setVisibility(View.GONE);

    }

    private class ViewHolder2 {
        ImageView imageView;
        TextView nameText;
        ImageView deleteButton;
        TextView priceText;
        TextView logisticsButton;
        LinearLayout goodsLayout;
        LinearLayout rootLayout;
        LinearLayout productLayout;
        /**
         * Read by the layout_root case of onClick instead of a view tag.
         */
        int position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete_order:
                if (listener != null) {
                    int position = (int) v.getTag();
                    listener.onDeleteOrder(getOrderAt(position));
                }
                break;
            case R.id.layout_product:
                int position = (int) v.getTag();
                final OrderInfo orderInfo = getOrderAt(position);
                // The product is launched only for a non-empty internal link, but the event below
                // is reported either way, tagged with the product name.
                if (!TextUtils.isEmpty(orderInfo.getInternalLink()))
                    PlugManager.getInstance().launchProduct(context, orderInfo.getInternalLink());

                Map<String, String> eventProperty = new HashMap<>();
                eventProperty.put("tagName", orderInfo.getProductName());
                LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1017", eventProperty);
                break;
            case R.id.btn_logistics:
                // Reuses the position variable declared in the layout_product case, since all
                // cases share one switch scope.
                position = (int) v.getTag();
                OrderInfo order = getOrderAt(position);
                LogisticsDetailActivity.start(context, order);
                break;
            case R.id.layout_root:
                if (listener != null) {
                    ViewHolder2 holder2 = (ViewHolder2) v.getTag();
                    listener.onItemClick(getOrderAt(holder2.position));
                }

                // Reported whether or not a listener is set.
                LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1018", null);
                break;
        }
    }

    /**
     * Implemented by the screen to react to delete-button and row taps. Each method receives the
     * OrderInfo at the tapped position.
     */
    public interface OnOrderActionListener {
        void onDeleteOrder(OrderInfo orderInfo);
        void onItemClick(OrderInfo orderInfo);
    }
}
