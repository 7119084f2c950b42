package com.iflytek.elpmobile.paper.utils;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server which phase of the exam preparation the student is in and tells the listener
 * whether to show the report (mid-term or final exam phase) or the guide page. examPeriod keeps the
 * phase for the report pages: 0 mid-term, 1 final exam.
 */
public class ExamPeriodHelper {

    public static final String STATE_MIDTERM = "MIDTERM_EXAM";
    public static final String STATE_FINAL = "FINAL_EXAM";

    public static int examPeriod;

    private static final ExamPeriodHelper INSTANCE = new ExamPeriodHelper();

    private ExamPeriodHelper() {
    }

    public static ExamPeriodHelper getInstance() {
        return INSTANCE;
    }

    public interface ExamDataListener {
        void showReportFragment();

        void showGuideFragment(String curContent, String nextStateDate);

        void onRequestFailed();
    }

    /**
     * Requests the current phase and answers the listener once.
     */
    public void addListener(final ExamDataListener listener) {
        String userInfo = "";
        try {
            userInfo = CommonUserInfo.getInstance().getUserInfo();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        AppEngine.getInstance().getNetworkManager().getPrepareExamState(UserManager.getInstance().getToken(), userInfo,
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (listener == null) {
                            return;
                        }
                        try {
                            JSONObject data = new JSONObject(String.valueOf(result));
                            String curState = data.optString("curState");
                            if (STATE_MIDTERM.equals(curState) || STATE_FINAL.equals(curState)) {
                                examPeriod = STATE_MIDTERM.equals(curState) ? 0 : 1;
                                listener.showReportFragment();
                            } else {
                                listener.showGuideFragment(data.optString("curContent"), data.optString("nextStateDate"));
                            }
                        } catch (JSONException e) {
                            listener.onRequestFailed();
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        if (listener != null) {
                            listener.onRequestFailed();
                        }
                    }
                });
    }
}
