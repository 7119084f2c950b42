/*
 * Confirms a finished vacation-homework purchase. start() passes the course type as an intent
 * extra, and loadContentView sets the header title and returns the inflated body layout. onCreate
 * reads the type and then wires the views in initViews2. The goto button and the header's left
 * action both just close the screen.
 */
package com.iflytek.elpmobile.assignment.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

public class VacationPaySuccessActivity extends BaseActivitywithTitle implements View.OnClickListener ,HeadView.HeadViewListener {
    private String courseType;
    private Button gotoButton;
    private TextView contentText; //內容text

    public static void start(Activity context, String type) {
        Intent intent = new Intent(context, VacationPaySuccessActivity.class);
        // CLEAR_TOP with SINGLE_TOP removes activities above an existing instance in the task
        // instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void loadDataBeforeView() {

    }

    @Override
    protected View loadContentView() {
        headView.setTitle("暑假作业");
        // The same listener is set again in initViews2; both calls register this activity.
        headView.setOnHeadClickListener(this);
        View contentView = getLayoutInflater().inflate(R.layout.assignment_activity_vacation_paysuccess,
                null);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceSate) {
        super.onCreate(savedInstanceSate);
        // getStringExtra returns null for a missing key; the catch only prints the stack trace, so
        // courseType may stay null.
        try {
            courseType = getIntent().getStringExtra("type");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Runs after super.onCreate, relying on the header and content views already existing for
        // findViewById.
        initViews2();
    }

    public void initViews2() {
        headView.setRightVisibility(View.GONE);
        headView.setOnHeadClickListener(this);
        gotoButton = (Button) findViewById(R.id.btn_goto);
        gotoButton.setOnClickListener(this);
        contentText = (TextView) findViewById(R.id.txt_content);
        // The confirmation line embeds courseType between a fixed prefix and suffix.
        contentText.setText("已成功购买暑假作业-" + courseType + "学习包");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_goto) {
            finish();
        }
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View btnAction, View btnNum) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns false, so this screen handles no messages itself.
     */
    @Override
    public boolean onMessage(Message message) {
        return false;
    }
}
