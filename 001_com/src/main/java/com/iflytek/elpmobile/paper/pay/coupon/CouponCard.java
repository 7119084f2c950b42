/*
 * Renders one coupon as a card showing its amount and end date, with a corner image whose
 * visibility doubles as the card's checked state. The constructor calls initView, which a subclass
 * can override to inflate a different layout, provided that layout has the same view ids.
 */
package com.iflytek.elpmobile.paper.pay.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.model.paper.CouponInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class CouponCard extends FrameLayout {

    protected ImageView mSelectedCorner;
    protected TextView mAccount;
    protected TextView mEndtime;

    public CouponCard(Context context) {
        this(context, null);
    }

    public CouponCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected void initView() {
        inflate(getContext(), R.layout.paper_layout_coupon_card, this);
        mSelectedCorner = (ImageView) findViewById(R.id.coupon_selected_corner);
        mAccount = (TextView) findViewById(R.id.coupon_account);
        mEndtime = (TextView) findViewById(R.id.coupon_endtime);
    }

    /**
     * The amount goes through String.valueOf, so an account of 20 displays as "20". The end time
     * is formatted as yyyy-MM-dd.
     */
    public void setCouponInfo(CouponInfo couponInfo) {
        mAccount.setText(String.valueOf(couponInfo.account));
        DateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
        mEndtime.setText(fm.format(couponInfo.endTime));
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            mSelectedCorner.setVisibility(VISIBLE);
        } else {
            mSelectedCorner.setVisibility(GONE);
        }
    }

    public boolean isChecked() {
        return mSelectedCorner.getVisibility() == VISIBLE;
    }
}
