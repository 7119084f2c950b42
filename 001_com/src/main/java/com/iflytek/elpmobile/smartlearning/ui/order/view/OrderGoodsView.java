/*
 * A single goods row that inflates its layout into itself. A caller constructs it, calls bind once
 * with one goods entry plus order-level values, and may hide the divider on the last row. Which
 * time text appears depends on the isShowCreateTime flag and the product code. bindGoods only
 * forwards to bind.
 */
package com.iflytek.elpmobile.smartlearning.ui.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.order.model.GoodsDetailInfo;

public class OrderGoodsView extends LinearLayout {

    /**
     * Kept for the inflate call in initViews.
     */
    private Context context;

    private TextView timeText;      // 下单时间或开课时间
    private TextView productNameText;   // 商品名称
    private TextView originPriceText;  // 原价
    private TextView realPriceText;   // 实付价格
    private TextView tagText;

    public OrderGoodsView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this as the parent attaches the children directly, so the findViewById
        // calls below search them.
        View.inflate(context, R.layout.container_order_product_list_item, this);
        timeText = (TextView) findViewById(R.id.txt_time);
        productNameText = (TextView) findViewById(R.id.txt_product_name);
        originPriceText = (TextView) findViewById(R.id.txt_origin_price);
        realPriceText = (TextView) findViewById(R.id.txt_real_price);
        tagText = (TextView) findViewById(R.id.txt_timber);
    }

    /**
     * 绑定商品信息
     * @param detailInfo
     * @param productName
     * @param productCode
     * @param isShowCreateTime 是否显示下单时间；false显示开课时间
     * @param createTime
     */
    public void bind(GoodsDetailInfo detailInfo, String productName, String productCode,
                     boolean isShowCreateTime, long createTime) {
        // Falls back to the order's product name when the goods entry has an empty or null name.
        if (TextUtils.isEmpty(detailInfo.getName())) {
            productNameText.setText(productName);
        } else {
            productNameText.setText(detailInfo.getName());
        }
        realPriceText.setText("￥" + detailInfo.getRealPrice());
        // Shows the order time when asked; otherwise a "VIDEO" entry with a positive product time
        // shows its start time, and any other case leaves timeText as the layout defines it.
        if (isShowCreateTime) {
            timeText.setText("下单时间：" + DateTimeUtils.formatMillisWithPattern(createTime, "yyyy年MM月dd日 HH:mm"));
        } else if ("VIDEO".equals(productCode) && detailInfo.getProductTime() > 0) {
            timeText.setText("开课时间：" + DateTimeUtils.formatMillisWithPattern(detailInfo.getProductTime(), "yyyy年MM月dd日 HH:mm"));
        }
        // The tag is only ever made visible here, never hidden, so its hidden state comes from the
        // layout.
        if (detailInfo.isHasFollowTimber()) {
            tagText.setVisibility(View.VISIBLE);
        }
    }

    public void setDividerVisibility(int visibility) {
        // Looks up the divider on each call; it must exist in the inflated layout.
        findViewById(R.id.divider).setVisibility(visibility);
    }

    /** The name the order list uses for bind. */
    public void bindGoods(GoodsDetailInfo detailInfo, String productName, String productCode,
                          boolean isShowCreateTime, long createTime) {
        // Same arguments, same effect as bind.
        bind(detailInfo, productName, productCode, isShowCreateTime, createTime);
    }
}
