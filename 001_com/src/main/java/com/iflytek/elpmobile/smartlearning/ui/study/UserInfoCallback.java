package com.iflytek.elpmobile.smartlearning.ui.study;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.cache.GlobalCache;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

/**
 * The address of the question comment page, asked for when a question screen opens: kept under
 * "COMMENT_TOPIC_URL", where a question's comment link looks it up. On failure the built-in
 * address stays.
 */
public class UserInfoCallback implements NetworkCallback {

    public UserInfoCallback(BaseQuestionActivity activity) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
        if (result instanceof String && !TextUtils.isEmpty((String) result)) {
            GlobalCache.store.put("COMMENT_TOPIC_URL", (String) result);
        }
    }
}
