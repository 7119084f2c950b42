/*
 * Compound view that shows the course count, payable total, discount and a coupon status line, and
 * forwards taps on its coupon row to an OnCouponClickListener. Callers push values in through the
 * update methods; nothing is computed here beyond formatting. updateAvailableCount and
 * updateDiscount write the same status view in different colours, so whichever runs last is what
 * shows.
 */
package com.iflytek.elpmobile.pocket.ui.pay.dialog.coupon;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;

import java.text.DecimalFormat;

public class CouponPickView extends FrameLayout implements View.OnClickListener {

    private TextView payPriceView;

    private TextView discountPriceView;

    private TextView rmbView;

    private TextView courseCountView;

    private TextView couponStatusView;

    private OnCouponClickListener listener;

    public CouponPickView(Context context) {
        this(context, null);
    }

    public CouponPickView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponPickView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, so the layout's children become children of this
        // FrameLayout.
        View view = inflate(getContext(), R.layout.pocket_pay_coupon_pick_view, this);
        initViews(view);
    }

    public void setOnCouponClickListener(OnCouponClickListener l) {
        listener = l;
    }

    private void initViews(View v) {
        courseCountView = (TextView) v.findViewById(R.id.tv_course_count);
        payPriceView = (TextView) v.findViewById(R.id.tv_pay_price);
        rmbView = (TextView) v.findViewById(R.id.tv_rmb);
        // rmbView stays hidden until the first updatePrice call, which shows it together with the
        // price.
        rmbView.setVisibility(GONE);
        discountPriceView = (TextView) v.findViewById(R.id.tv_discount_price);
        couponStatusView = (TextView) v.findViewById(R.id.tv_coupon_status);
        v.findViewById(R.id.ll_coupon_container).setOnClickListener(this);
    }

    public void updatePrice(float discount, float totalPrice) {
        // The pattern gives at least one integer digit and exactly two decimals: 5 becomes 5.00
        // and 0.5 becomes 0.50.
        DecimalFormat formatter = new DecimalFormat("##0.00");
        // Shown only for a positive discount. -1 and 0 hide it, and so does any value within 1e-10
        // of zero, while 3.5 shows it.
        boolean showDiscount = !(discount < 0) && !(Math.abs(discount - 0) <= 1e-10);
        if (showDiscount) {
            discountPriceView.setVisibility(VISIBLE);
        } else {
            discountPriceView.setVisibility(GONE);
        }
        // The text is set even when the view is hidden, so it always holds the latest value.
        discountPriceView.setText(String.format(getContext().getResources().getString(R.string.pocket_pay_course_discount_price), formatter.format(discount)));
        rmbView.setVisibility(VISIBLE);
        payPriceView.setText(formatter.format(totalPrice));
    }

    public void updateCourseCount(int count) {
        courseCountView.setText(String.format(getContext().getResources().getString(R.string.pocket_pay_course_count), count));
    }

    public void updateAvailableCount(int count) {
        couponStatusView.setTextColor(getContext().getResources().getColor(R.color.pocket_color_111111));
        couponStatusView.setText(count + "张可用");
    }

    public void updateDiscount(float discount) {
        DecimalFormat formatter = new DecimalFormat("##0.00");
        couponStatusView.setTextColor(getContext().getResources().getColor(R.color.pocket_color_FE5756));
        // Uses the same two-decimal pattern as updatePrice, so 10 becomes 10.00 in the red status
        // text.
        couponStatusView.setText(String.format(getContext().getResources().getString(R.string.pocket_pay_course_coupon_price),
                formatter.format(discount)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_coupon_container) {
            // Runs before the listener, and runs even when no listener is set.
            EmbedLogReporter.logWxPayPageG();
            if (listener != null) {
                listener.onCouponClick();
            }
        }
    }

    public interface OnCouponClickListener {
        void onCouponClick();
    }
}
