package com.iflytek.elpmobile.smartlearning.locker.setting;

import android.util.AttributeSet;

import android.content.Context;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

/** A settings row with a label and a check image (the locker's check row layout). */
public class SettingItemView extends LinearLayout {
    private TextView labelText;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SettingItemView(LockerPwdSettingActivity activity) {
        super(activity);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.study_lib_locker_checkbox_item, this);
        labelText = (TextView) findViewById(R.id.locker_checkbox_content);
    }

    public void setLabel(String label) {
        labelText.setText(label);
    }
}
