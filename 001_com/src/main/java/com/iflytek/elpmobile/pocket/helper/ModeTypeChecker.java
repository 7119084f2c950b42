/*
 * Asks the server for a course's mode type and reports a single boolean to a listener. The result
 * is true only when the response JSON holds modeType 2; any other value, a parse error or a failed
 * request reports false. check stores the listener and queries the id set earlier with
 * setCourseId, so setCourseId has to be called before check.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.content.Context;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks.SuccessListener;
import com.iflytek.elpmobile.pocket.storage.AppEngine;

import org.json.JSONObject;

public class ModeTypeChecker {

    public static interface ModeTypeListener {

        public void onResult(boolean isVip);
    }

    /**
     * The listener is read when the response arrives, so setting a new one before then changes who
     * gets the result.
     */
    private ModeTypeListener listener;

    private Context context;

    public void setListener(ModeTypeListener listener) {
        this.listener = listener;
    }

    public ModeTypeChecker(Context context, String uid) {
        this.context = context;
    }

    private String courseId;

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * 查询 setCourseId 设置的课程的模式，结果交给 listener
     */
    public void check(ModeTypeListener listener) {
        setListener(listener);
        checkModeType(courseId);
    }

    public void checkModeType(String courseId) {
        // When a listener is set, an empty or null course id reports false at once, without a
        // network call.
        if (TextUtils.isEmpty(courseId) && listener != null) {
            listener.onResult(false);
            return;
        }
        AppEngine.getInstance().getNetworkManager().queryCourseModeType(context, null, courseId,
                new SuccessListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        // A null or non-string result produces no callback at all, so the listener
                        // does not hear back in that case.
                        if (obj != null && obj instanceof String) {
                            try {
                                JSONObject json = new JSONObject(obj.toString());
                                // optInt returns 0 for a missing or non-numeric modeType, so such
                                // a response reports false. For example, {"modeType":2} reports
                                // true and {"modeType":1} reports false.
                                int modeType = json.optInt("modeType");
                                if (modeType == 2 && listener != null) {
                                    listener.onResult(true);
                                } else if (listener != null) {
                                    listener.onResult(false);
                                }
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                                if (listener != null) {
                                    listener.onResult(false);
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailed(int error, String msg) {
                        if (listener != null) {
                            listener.onResult(false);
                        }
                    }
                });
    }
}
