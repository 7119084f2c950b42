/*
 * Coupon card variant for the voucher dialog that only swaps in a different layout, reusing bind
 * and setSelected from CouponCard.
 */
package com.iflytek.elpmobile.smartlearning.pay.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.pay.coupon.CouponCard;

public class DialogCouponCard extends CouponCard {

    public DialogCouponCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void initViews()
    {
        // The dialog layout must use the same three view ids, because the parent's bind and
        // setSelected write to these fields.
        inflate(getContext(), R.layout.coupon_card_for_dialog, this);

        selectedIcon = (ImageView) findViewById(R.id.coupon_card_selected);
        amountText = (TextView) findViewById(R.id.coupon_card_amount);
        dateText = (TextView) findViewById(R.id.coupon_card_expire_date);
    }
}
