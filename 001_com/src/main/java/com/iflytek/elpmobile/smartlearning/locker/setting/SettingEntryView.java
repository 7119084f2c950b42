package com.iflytek.elpmobile.smartlearning.locker.setting;

import android.graphics.Color;
import android.util.AttributeSet;

import android.content.Context;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A settings row that opens a sub-setting: its label and an arrow. */
public class SettingEntryView extends LinearLayout {
    private TextView labelText;

    public SettingEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SettingEntryView(LockerSettingActivity activity) {
        super(activity);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        setPadding(padding, padding, padding, padding);

        labelText = new TextView(getContext());
        labelText.setTextColor(Color.parseColor("#333333"));
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(labelText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        TextView arrow = new TextView(getContext());
        arrow.setText("›");
        arrow.setTextColor(Color.parseColor("#999999"));
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLabel(String label) {
        labelText.setText(label);
    }
}
