/*
 * A picker panel that hosts a CouponGridView for choosing a coupon. The constructor runs the base
 * class setup and inflates the panel into contentContainer at 70% of the screen height. show binds
 * the coupons and the selection listener, then shows the picker.
 */
package com.iflytek.elpmobile.paper.pay.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.model.paper.CouponInfo;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.study.errorbook.widget.timePicker.view.BasePickerView;

import java.util.ArrayList;

public class CouponPickerView extends BasePickerView{

    private CouponGridView mCouponView;

    public CouponPickerView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context cxt)
    {
        initViews(0);
        init();
        initEvents();
        setOutSideCancelable(true);
        LayoutInflater inflater = LayoutInflater.from(cxt.getApplicationContext());
        View view = inflater.inflate(R.layout.coupon_picker_view,contentContainer, false);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        // For example, a screen 1920 pixels high gives a panel 1344 pixels high; the int cast
        // drops any fraction.
        params.height = (int) (view.getResources().getDisplayMetrics().heightPixels * 0.7);//设置总是充满屏幕高度的70%
        contentContainer.addView(view, params);

        mCouponView = (CouponGridView) findViewById(R.id.payment_vip_coupon_grid);

        // The empty listener makes the panel clickable, so taps on it are consumed here rather
        // than reaching the views behind it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.iv_coupon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponPickerView.this.dismiss();
            }
        });
    }

    public void show(ArrayList<CouponInfo> couponInfos,
                     CouponGridView.OnCouponCardSelectedListener listener,
                     int defaultSelectedIndex)
    {
        // If CollectionUtils.isEmpty reports the list as empty, nothing is bound and the picker
        // stays hidden. The listener is attached after setCouponInfos, so it is not told about the
        // default selection made there.
        if (!CollectionUtils.isEmpty(couponInfos))
        {
            mCouponView.setCouponInfos(couponInfos, defaultSelectedIndex);
            mCouponView.setOnCouponCardSelectedListener(listener);
            super.show();
        }
    }
}
