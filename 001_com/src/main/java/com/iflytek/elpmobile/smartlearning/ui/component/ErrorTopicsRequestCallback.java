package com.iflytek.elpmobile.smartlearning.ui.component;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.base.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page (one topic) of the subject's error topics ({"wrongTopics": {"totalCount", "list"}}): the
 * topic is kept under its page number and drawn; a reload also takes the new count. A failure says why.
 */
public class ErrorTopicsRequestCallback implements NetworkCallback {
    private final WebErrorBookView view;
    private final LoadMode mode;
    private final LoadingDialog dialog;

    public ErrorTopicsRequestCallback(WebErrorBookView view, LoadMode mode, LoadingDialog dialog) {
        this.view = view;
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        dialog.dismiss();
        CustomToast.show(view.mContext, errorInfo, 2000);
    }

    @Override
    public void onSuccess(Object result) {
        dialog.dismiss();
        try {
            JSONObject wrongTopics = new JSONObject(String.valueOf(result)).getJSONObject("wrongTopics");
            JSONArray list = wrongTopics.getJSONArray("list");
            if (mode == LoadMode.reload) {
                view.mTopicCount = wrongTopics.optInt("totalCount", list.length());
            }
            if (list.length() > 0) {
                view.mErrorTopicMap.put(view.mTabSelIndex + 1, list.getJSONObject(0).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        view.loadUrl();
    }
}
