package com.iflytek.elpmobile.smartlearning.ui;

import android.text.TextUtils;
import android.view.View;

/**
 * The intro form's start button: the name and level are handed in (with the score the screen was
 * opened with); without a name the form's hint says so.
 */
public class StartClickListener implements View.OnClickListener {
    private final Alading_Start_Slide activity;

    public StartClickListener(Alading_Start_Slide activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String name = activity.nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            activity.hintText.setText("请输入你的名字");
            activity.hintText.setVisibility(View.VISIBLE);
            return;
        }
        activity.hintText.setVisibility(View.GONE);
        Alading_Start_Slide.hideKeyboard(activity);
        activity.submitInfo(activity.instanceToken, name, activity.level, activity.score);
    }
}
