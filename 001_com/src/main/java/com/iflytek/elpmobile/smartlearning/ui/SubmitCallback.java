package com.iflytek.elpmobile.smartlearning.ui;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

/**
 * The intro's name and level were handed in: the form's title greets the student with the score,
 * and the slide guide shows. A failure shows its words in the form's hint.
 */
public class SubmitCallback implements NetworkCallback {
    private final Alading_Start_Slide activity;
    private final String score;
    private final String name;
    private final String level;

    public SubmitCallback(Alading_Start_Slide activity, String score, String name, String level) {
        this.activity = activity;
        this.score = score;
        this.name = name;
        this.level = level;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        activity.mLoadingDialog.dismiss();
        activity.hintText.setText(errorInfo == null ? "提交失败，请重试" : errorInfo);
        activity.hintText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(Object result) {
        activity.mLoadingDialog.dismiss();
        activity.stage = 2;
        activity.titleText.setText(name + "（" + level + "）" + (score == null ? "" : score));
        activity.showSlideDialog();
    }
}
