package com.iflytek.elpmobile.smartlearning.locker.setting;

import android.util.AttributeSet;

import android.content.Context;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

/** A settings row with a title, a description and an on/off switch image (the locker's switch row layout). */
public class SwitchItemView extends LinearLayout {
    private TextView labelText;
    private TextView descriptionText;
    private ImageView switchBox;

    public SwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SwitchItemView(LockerSettingActivity activity) {
        super(activity);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.study_lib_locker_switch_item, this);
        labelText = (TextView) findViewById(R.id.locker_switch_content);
        descriptionText = (TextView) findViewById(R.id.locker_switch_summary);
        switchBox = (ImageView) findViewById(R.id.locker_switch_box);
    }

    public void setLabel(String label) {
        labelText.setText(label);
    }

    public void setDescription(String description) {
        descriptionText.setText(description);
        descriptionText.setVisibility(VISIBLE);
    }

    public void setChecked(boolean checked) {
        switchBox.setImageResource(checked ? R.drawable.locker_setting_on : R.drawable.locker_setting_off);
    }
}
