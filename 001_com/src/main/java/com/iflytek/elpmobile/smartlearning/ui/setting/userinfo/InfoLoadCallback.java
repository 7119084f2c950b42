package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.cache.ObjectCache;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.userbar.PersonalInfo;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;

/**
 * The personal info of the user centre (name, code, level, counts, coins): kept in the object
 * cache under its key and shown; on failure the failure text is shown (or the answer's error text
 * when the answer could not be read).
 */
public class InfoLoadCallback implements NetworkCallbacks.NetworkListener {

    private final UserInfoMainActivity activity;
    private final String token;
    private final String userId;
    private final String failText;
    private final String resultErrorText;
    private final String key;

    public InfoLoadCallback(UserInfoMainActivity activity, String token, String userId, String failText,
                            String resultErrorText, String key) {
        this.activity = activity;
        this.token = token;
        this.userId = userId;
        this.failText = failText;
        this.resultErrorText = resultErrorText;
        this.key = key;
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        PersonalInfo info = null;
        try {
            info = result == null ? null : new Gson().fromJson(result.toString(), PersonalInfo.class);
        } catch (Exception e) {
            info = null;
        }
        if (info == null) {
            if (!TextUtils.isEmpty(resultErrorText)) {
                CustomToast.showToast(activity, resultErrorText, 2000);
            }
            return;
        }
        ObjectCache.getInstance().put(key, info);
        activity.personalInfo = info;
        activity.bindPersonalInfo();
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        if (!activity.isFinishing() && !TextUtils.isEmpty(failText)) {
            CustomToast.showToast(activity, failText, 2000);
        }
    }

    /** The token was renewed: the info is asked for again with the new one. */
    @Override
    public void onTokenAccess(boolean success, String newToken) {
        if (success && !activity.isFinishing()) {
            activity.loadPersonalInfo(newToken, userId, failText, resultErrorText);
        }
    }
}
