/*
 * Card view that shows one coupon's amount and expiry date and marks selection with a check icon.
 * The constructor calls the overridable initViews, which inflates the layout and fills the three
 * protected fields; bind and setSelected then write to those views.
 */
package com.iflytek.elpmobile.smartlearning.pay.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

import java.text.SimpleDateFormat;

public class CouponCard extends FrameLayout
{
    protected TextView amountText;
    protected TextView dateText;
    protected ImageView selectedIcon;
    
    public CouponCard(Context context)
    {
        this(context, null);
    }

    public CouponCard(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initViews();
    }

    /**
     * Runs from the constructor, so an override must assign all three protected fields itself,
     * because bind and setSelected use them.
     */
    protected void initViews()
    {
        inflate(getContext(), R.layout.coupon_card, this);
        
        selectedIcon = (ImageView) findViewById(R.id.coupon_card_selected);
        amountText = (TextView) findViewById(R.id.coupon_card_amount);
        dateText = (TextView) findViewById(R.id.coupon_card_expire_date);
    }

    public final void bind(CouponInfo coupon)
    {
        amountText.setText(String.valueOf(coupon.account));

        // Date-only pattern, formatted in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        dateText.setText(sdf.format(coupon.endTime));
    }

    @Override
    public void setSelected(boolean selected)
    {
        if (selected)
        {
            selectedIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            selectedIcon.setVisibility(View.GONE);
        }

    }
}
