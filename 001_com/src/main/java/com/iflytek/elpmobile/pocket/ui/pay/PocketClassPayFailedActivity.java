/*
 * Pay-failure screen that offers retry or cancel for one order and reports the choice back to
 * PocketClassPayActivity. start passes the order id under "mOrderId", and onCreate reads it back.
 * The retry, cancel and back paths each send a Message carrying that id through the core manager
 * and then finish.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.storage.AppEngine;

/**
 * 支付失败页面
 */
public class PocketClassPayFailedActivity extends BaseActivity implements View.OnClickListener {
    private Button retryButton;
    private Button cancelButton;
    private HeadView headView;
    /**
     * Stays "" when the activity starts without an intent; getStringExtra returns null when the
     * extra is missing.
     */
    private String orderId = "";
    public static void start(Activity activity,String orderId) {
        Intent intent = new Intent(activity, PocketClassPayFailedActivity.class);
        intent.putExtra("mOrderId", orderId);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_pay_failed);

        retryButton = (Button) findViewById(R.id.bt_repay);
        cancelButton = (Button) findViewById(R.id.bt_cancel);
        headView = (HeadView) findViewById(R.id.pay_failed_head_view);

        retryButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        headView.setTitle("支付结果");
        headView.setRightVisibility(View.GONE);
        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onLeftViewClick() {
                // The head's back view reuses onBackPressed, so it sends the same cancel message.
                onBackPressed();
            }

            @Override
            public void onRightViewClick(View headView, View rightView) {

            }
        });

        Intent intent = getIntent();
        if (intent != null){
            orderId = intent.getStringExtra("mOrderId");
        }
    }

    @Override
    public void onClick(View v) {
        // Retry sends what 1016 and cancel sends 1012, both with the order id in obj.
        Message message = new Message();
        if (v.getId() == R.id.bt_repay) {
            message.what = 1016;
            message.obj = orderId;
        } else if (v.getId() == R.id.bt_cancel) {
            message.what = 1012;
            message.obj = orderId;
        }

        // Sent before finish, so the pay screen hears the outcome whichever button closed this
        // one.
        AppEngine.getInstance().getCoreManager().sendMessage(PocketClassPayActivity.class, message);
        finish();
    }

    @Override
    public void onBackPressed() {
        // A back press is handled like cancel: it sends the same 1012 code and order id, so
        // leaving by back also notifies the pay screen.
        Message message = new Message();
        message.what = 1012;
        message.obj = orderId;
        AppEngine.getInstance().getCoreManager().sendMessage(PocketClassPayActivity.class, message);
        finish();
    }
}
