/*
 * Lists completed exchange orders, which the caller passes as the "orders" serializable extra.
 * They appear in a ListView built in code under the base class's head view, whose left button
 * closes the screen.
 */
package com.iflytek.elpmobile.smartlearning.pointstore;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.iflytek.elpmobile.smartlearning.pointstore.adapter.DoneOrderAdapter;
import com.iflytek.elpmobile.smartlearning.pointstore.model.ExchangeOrder;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewClickListener;

import java.util.ArrayList;

public class DoneOrderActivity extends BaseActivitywithTitle implements
        HeadViewClickListener {
    private ArrayList<ExchangeOrder> orders;

    @Override
    public byte activityId() {
        return 0;
    }

    @Override
    protected void loadDataBeforeView() {
        // The field must be filled before loadContentView runs, because the DoneOrderAdapter built
        // there takes this list.
        this.orders = ((ArrayList<ExchangeOrder>) getIntent()
                .getSerializableExtra("orders"));
    }

    @Override
    protected View loadContentView() {
        this.headView.resetViews();
        // Hides the right head button, which matches the empty onRightViewClick.
        this.headView.setRightViewVisibility(View.GONE);
        this.headView.setTitle("已完成订单");
        this.headView.setOnHeadViewClickListener(this);

        ListView orderList = new ListView(this);
        orderList.setBackgroundColor(Color.parseColor("#f2f1ee"));
        orderList.setDivider(new ColorDrawable(0));
        // Leaves a 15dp transparent gap between orders, rounded to pixels: at density 3.0,
        // (int)(45 + 0.5) = 45px.
        orderList.setDividerHeight((int) (15 * getResources()
                .getDisplayMetrics().density + 0.5F));
        orderList.setSelector(new ColorDrawable(0));
        orderList.setAdapter(new DoneOrderAdapter(this, this.orders));

        return orderList;
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View vTag, View view) {
    }
}
