/*
 * A CouponCard variant for the VIP promotion dialog that differs only in the layout it inflates.
 */
package com.iflytek.elpmobile.paper.pay.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.pay.coupon.CouponCard;

/**
 * 提升VIP弹窗用代金券卡片
 */
public class DialogCouponCard extends CouponCard {
    public DialogCouponCard(Context context) {
        this(context, null);
    }

    public DialogCouponCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.paper_layout_dialog_coupon_card, this);
        mSelectedCorner = (ImageView) findViewById(R.id.coupon_selected_corner);
        mAccount = (TextView) findViewById(R.id.coupon_account);
        mEndtime = (TextView) findViewById(R.id.coupon_endtime);
    }
}
