package com.iflytek.elpmobile.smartlearning.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

/**
 * The intro form's next button: with a name typed, the form goes on to its second step (the
 * intro text closes and the form scrolls to the start button); without one, the student is asked
 * for it.
 */
public class NextClickListener implements View.OnClickListener {
    private final Alading_Start_Slide activity;

    public NextClickListener(Alading_Start_Slide activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(activity.nameEdit.getText().toString().trim())) {
            CustomToast.showToast(activity, "请输入你的名字", 2000);
            return;
        }
        Alading_Start_Slide.hideKeyboard(activity);
        activity.stage = 1;
        activity.introLayout.setVisibility(View.GONE);
        activity.hintText.setVisibility(View.GONE);
        activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
