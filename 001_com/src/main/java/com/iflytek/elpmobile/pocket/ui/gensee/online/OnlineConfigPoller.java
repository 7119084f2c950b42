/*
 * Polls a server config for the current course and lesson and passes each result to the registered
 * listeners. One poll is a loop through the handler: a MSG_POLL message triggers the request, and
 * the success or failure callback schedules the next MSG_POLL after the config's callback time. A
 * successful response with no usable callback time ends the loop until startPolling is called
 * again; a failure keeps the loop going. After destroy the handler is null and late responses are
 * dropped.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.online;

import android.app.Activity;
import android.content.Intent;
import android.database.Observable;
import android.os.Handler;
import android.os.Message;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.model.OnlineConfig;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;

/**
 * 在线直播配置轮询
 */
public class OnlineConfigPoller extends Observable<OnlineConfigPoller.ConfigListener> implements
        Handler.Callback, BaseRequest.RequestListener {
    private static final int MSG_POLL = 200;
    private OnlineConfig config;
    private long callbackTime = 0;
    /**
     * Checked on each MSG_POLL; stopPolling clears it so a message already in flight ends the
     * loop.
     */
    private boolean polling = true;
    private WeakReference<Activity> activityRef;
    private Handler handler;
    private ConfigRequest request;

    /**
     * The SDK-style register and unregister calls are routed through methods that catch the
     * exceptions the base Observable throws for a null or duplicate observer.
     */
    @Override
    public void registerObserver(ConfigListener observer) {
        registerListener(observer);
    }

    @Override
    public void unregisterObserver(ConfigListener observer) {
        unregisterListener(observer);
    }

    /**
     * Course and lesson IDs are read once from the activity's intent extras, so later intents are
     * not seen.
     */
    public OnlineConfigPoller(Activity activity) {
        activityRef = new WeakReference<>(activity);
        Intent intent = activity.getIntent();
        handler = new Handler(this);
        request = new ConfigRequest(intent.getStringExtra("courseId"),
                intent.getStringExtra("lessionId"));
        request.setListener(this);
        request.setShowFailureToast(false);
        request.setShowLoading(false);
        callbackTime = PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME;
    }

    public void startPolling() {
        polling = true;
        // A success with no callback time leaves callbackTime at 0, which would make handleMessage
        // drop the first poll, so it is reset here.
        if (callbackTime <= 0) {
            callbackTime = PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME;
        }
        if (!CommonUtils.isStudentOnlyApp()) {
            handler.sendEmptyMessage(MSG_POLL);
        }
    }

    public void stopPolling() {
        polling = false;
        handler.removeMessages(MSG_POLL);
    }

    /**
     * Listeners are removed first so nothing is notified after this; nulling the handler is what
     * makes the request callbacks return early.
     */
    public void destroy() {
        unregisterAll();
        stopPolling();
        handler.removeCallbacksAndMessages(null);
        request = null;
        handler = null;
    }

    private void requestConfig() {
        if (!CommonUtils.isStudentOnlyApp()) {
            request.execute();
        }
    }

    @Override
    public void onRequestSuccess(BaseRequest request, String result) {
        if (handler == null) {
            return;
        }

        try {
            // If parsing throws, config keeps its previous value, and the finally block
            // reschedules with that value's callback time.
            config = new Gson().fromJson(result, OnlineConfig.class);
            for (ConfigListener listener : mObservers) {
                listener.onConfigChanged(config);
            }
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // A null config, such as from an empty response, gives 0 and so no further poll; a
            // config with a callback time of 5000 polls again after 5 s.
            callbackTime = config == null ? 0 : config.getCallbackTime();
            if (callbackTime > 0) {
                handler.sendEmptyMessageDelayed(MSG_POLL, callbackTime);
            }
        }
    }

    @Override
    public void onRequestFailure(BaseRequest request, int errorCode, String message) {
        if (handler == null) {
            return;
        }
        // Listeners get the last config that was parsed, which may be null, so they see no change
        // on a failed request.
        for (ConfigListener listener : mObservers) {
            listener.onConfigChanged(config);
        }

        if (callbackTime > 0) {
            handler.sendEmptyMessageDelayed(MSG_POLL, callbackTime);
        } else {
            // With no known interval, a failure retries after 3 s.
            handler.sendEmptyMessageDelayed(MSG_POLL, 3000);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        Activity activity = activityRef.get();
        boolean consumed;
        // Once the activity is collected the message is ignored and nothing is rescheduled, which
        // ends the loop.
        if (activity == null) {
            consumed = false;
        } else {
            switch (msg.what) {
                case MSG_POLL:
                    if (polling && callbackTime > 0) {
                        requestConfig();
                    } else {
                        handler.removeMessages(MSG_POLL);
                    }
                    break;
            }
            consumed = true;
        }
        return consumed;
    }

    public void registerListener(ConfigListener listener) {
        try {
            super.registerObserver(listener);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void unregisterListener(ConfigListener listener) {
        try {
            super.unregisterObserver(listener);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public interface ConfigListener {
        void onConfigChanged(OnlineConfig config);
    }

    /**
     * Sends the course and lesson IDs under the experience parameter names; the same params object
     * is reused for every poll.
     */
    private static class ConfigRequest extends BaseRequest {
        private RequestParams params = new RequestParams();

        public ConfigRequest(String courseId, String lessionId) {
            params.put("experienceCourseId", courseId);
            params.put("experienceLessonId", lessionId);
        }

        @Override
        protected String getApiPath() {
            return "https://service.example/apppocket/limitedDiscount/discountDetail";
        }

        @Override
        public void execute() {
            super.execute(params);
        }
    }
}
