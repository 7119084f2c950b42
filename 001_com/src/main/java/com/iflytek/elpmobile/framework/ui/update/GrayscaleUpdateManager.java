package com.iflytek.elpmobile.framework.ui.update;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.okhttplib.HttpInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the answer of a grayscale (staged) update check: a newer version goes to the listener
 * (onHasNew) and, when showDialog, the update prompt is shown and the user's choice goes to the
 * listener too; no newer version: onAlreadyNew; an unreadable answer: onFailed.
 */
public class GrayscaleUpdateManager implements UpdateChoiceListener {

    private final FragmentActivity activity;
    private final boolean showDialog;
    private final OnUpdateListener listener;
    private final boolean optionalUpdate;

    public GrayscaleUpdateManager(FragmentActivity activity, boolean showDialog, OnUpdateListener listener,
                                  boolean optionalUpdate) {
        this.activity = activity;
        this.showDialog = showDialog;
        this.listener = listener;
        this.optionalUpdate = optionalUpdate;
    }

    /** ignoreCheck: the answer is taken as it is (no version was ignored by the user). */
    public void handleUpdateInfo(HttpInfo httpInfo, boolean ignoreCheck) {
        String body = httpInfo == null ? null : httpInfo.getRetDetail();
        if (TextUtils.isEmpty(body)) {
            if (listener != null) {
                listener.onFailed("empty answer");
            }
            return;
        }
        String result = body;
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("result")) {
                result = json.optString("result");
            }
        } catch (JSONException e) {
            // not an envelope: the body is the update info itself
        }
        UpdateInfo update = UpdateInfo.parseUpdateInfoFromJson(result);
        if (listener == null) {
            return;
        }
        if (update == null) {
            listener.onAlreadyNew();
            return;
        }
        listener.onHasNew(update);
        if (showDialog && activity != null && !activity.isFinishing()) {
            new UpdatePrompter(activity, update, this).showUpdateDialog(!optionalUpdate);
        }
    }

    @Override
    public void onPostChoice(boolean download) {
        if (listener != null) {
            listener.onPostChoiced(download);
        }
    }

    @Override
    public void onCancelChoice() {
        if (listener != null) {
            listener.onCancelChoiced();
        }
    }

    @Override
    public void onIgnoreChoice() {
        if (listener != null) {
            listener.onIgnoreChoiced();
        }
    }
}
