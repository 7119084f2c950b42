package com.iflytek.elpmobile.smartlearning.ui.study;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.study.entities.SummerStudyNavigationInfo;

/**
 * The summer homework list: shown in the screen's list, or its hint when there is none. A failed
 * refresh keeps a list already shown.
 */
public class SummerNavigationCallback implements NetworkCallback {
    private final SummerStudyNavigationActivity activity;

    public SummerNavigationCallback(SummerStudyNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        activity.mLoadingDialog.dismiss();
        if (activity.navigationList == null || activity.navigationList.isEmpty()) {
            showHint();
        }
    }

    @Override
    public void onSuccess(Object result) {
        activity.mLoadingDialog.dismiss();
        activity.navigationList = SummerStudyNavigationInfo.parserListFormJson(String.valueOf(result));
        if (activity.navigationList == null || activity.navigationList.isEmpty()) {
            showHint();
            return;
        }
        activity.hintText.setVisibility(View.GONE);
        activity.listView.setVisibility(View.VISIBLE);
        activity.navigationAdapter = new SummerNavigationAdapter(activity, activity.navigationList);
        activity.listView.setAdapter(activity.navigationAdapter);
    }

    private void showHint() {
        activity.listView.setVisibility(View.GONE);
        activity.hintText.setVisibility(View.VISIBLE);
    }
}
