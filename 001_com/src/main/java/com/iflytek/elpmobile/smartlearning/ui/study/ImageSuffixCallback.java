package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

import org.json.JSONArray;

/**
 * Where the uploaded answer pictures can be fetched: the first entry's url (a JSON list of
 * {"url"}) is kept as the prefix of the pictures' addresses. On failure the prefix stays empty and
 * the next upload asks again.
 */
public class ImageSuffixCallback implements NetworkCallback {
    private final SummaryStudyActivity activity;

    public ImageSuffixCallback(SummaryStudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
        try {
            String url = new JSONArray(String.valueOf(result)).getJSONObject(0).optString("url", "");
            if (url.length() > 0) {
                activity.mImageDownloadPreSuffix = url;
            }
        } catch (Exception ignored) {
        }
    }
}
