package com.iflytek.elpmobile.smartlearning.ui.study;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

import java.lang.ref.WeakReference;

/**
 * Runs the steps of a question screen on the main thread: 1001 next question, 1002 show the
 * questions now in mQuestios, 1003 request the questions, 1004 the request failed (arg1 is the
 * error code), 1005 one more second on the clock.
 */
public class UiHandler extends Handler {

    private final WeakReference<BaseQuestionActivity> activityRef;

    public UiHandler(BaseQuestionActivity activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<BaseQuestionActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        BaseQuestionActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 1001:
                activity.nextQuestion();
                break;
            case 1002:
                activity.showQuestions(true);
                break;
            case 1003:
                activity.getQuestionsData();
                break;
            case 1004:
                activity.mLoadingDialog.dismiss();
                CustomToast.showErrorCode(activity, msg.arg1, 2000);
                activity.finish();
                break;
            case 1005:
                activity.updateTime();
                break;
            default:
                break;
        }
    }
}
