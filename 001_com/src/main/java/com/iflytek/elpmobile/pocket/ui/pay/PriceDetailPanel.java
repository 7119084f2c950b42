/*
 * Manages the collapsible price breakdown on the pay screen. The constructor finds the panel's
 * views in the activity, hides the breakdown, and makes the summary row toggle it along with an
 * arrow icon. bindPrices fills in the total, discount, coupon discount and amount due. The toggle
 * state lives only in expanded, so a new panel always starts collapsed.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;

import java.util.Locale;

public class PriceDetailPanel {

    private ImageView arrowImage;

    private View priceDetailView, priceContainer;

    private TextView priceDescriptionText, totalPriceText, discountPriceText, couponDiscountText, mustPayText;

    /**
     * True while the breakdown is shown; each click on the summary row flips it.
     */
    private boolean expanded = false;

    public PriceDetailPanel(Activity activity) {
        priceContainer = activity.findViewById(R.id.ll_price_container);
        priceContainer.setVisibility(View.GONE);
        totalPriceText = (TextView)activity.findViewById(R.id.txt_price_detail_total_price); // 商品合计字段
        discountPriceText = (TextView)activity.findViewById(R.id.txt_price_detail_discount_price); // 优惠字段
        couponDiscountText = (TextView)activity.findViewById(R.id.txt_price_detail_coupon_discount_price); // 优惠券抵扣字段
        mustPayText = (TextView)activity.findViewById(R.id.txt_price_detail_must_pay_price); // 应支付字段
        arrowImage = (ImageView)activity.findViewById(R.id.img_arrow);
        priceDetailView = activity.findViewById(R.id.ll_price_detail);
        priceDescriptionText = (TextView)activity.findViewById(R.id.txt_price_des);
        priceDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expanded = !expanded;
                if (expanded) {
                    priceContainer.setVisibility(View.VISIBLE);
                    arrowImage.setImageResource(R.drawable.p_arror_top);
                } else {
                    priceContainer.setVisibility(View.GONE);
                    arrowImage.setImageResource(R.drawable.p_arror_bottom);
                }
            }
        });
    }

    /**
     * Each amount is shown with two decimals, so 12.5 becomes "￥12.50" and a discount of 3 becomes
     * "-￥3.00". Locale.getDefault() sets the decimal mark, so some locales show a comma. The
     * summary line repeats the amount due and adds the free-freight text in brackets when isFree
     * is true.
     */
    public void bindPrices(float totalPrice, float discount, float couponDiscount, float mustPay, boolean isFree) {
        totalPriceText.setText(String.format(Locale.getDefault(), "￥%.2f", totalPrice));
        discountPriceText.setText(String.format(Locale.getDefault(), "-￥%.2f", discount));
        couponDiscountText.setText(String.format(Locale.getDefault(), "-￥%.2f", couponDiscount));
        mustPayText.setText(String.format(Locale.getDefault(), "￥%.2f", mustPay));
        if (isFree) {
            priceDescriptionText.setText(String.format(Locale.getDefault(), "￥%.2f（%s）", mustPay, priceDescriptionText.getContext().getString(R.string.str_p_free_freight)));
        } else {
            priceDescriptionText.setText(String.format(Locale.getDefault(), "￥%.2f", mustPay));
        }
    }
}
