package com.iflytek.elpmobile.smartlearning.ui.exam;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The address prefix of the marking traces ({"prefix"}): kept in the preferences, where the topic parse page
 * reads it. A failure keeps the one kept before.
 */
public class MarkingTracePrixCallback implements NetworkCallback {

    public MarkingTracePrixCallback(ExamFragment fragment) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
        try {
            PreferenceUtil.putString("key_marking_trace_prefix",
                    new JSONObject(String.valueOf(result)).optString("prefix"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
