/*
 * Polls a refresh endpoint while a course or live room is open to check the single-login state,
 * and closes the page when the server reports a kick. start posts a check message to a Handler,
 * and each check runs a RefreshRequest. A success, or any failure other than code 10004, schedules
 * the next check checkInterval later, so each check waits for the previous reply. Code 10004 posts
 * a kick message instead: it calls the listener, finishes the activity and shows a toast 200 ms
 * later. stop and release end the loop by clearing the running flag and the pending messages.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;

/**
 * 类描述：检测单点登录的对象.
 *
 */
public class SingleLoginChecker implements Handler.Callback, BaseRequest.RequestListener {
  /** 请求消息 */
  private static final int MSG_CHECK = 200;

  /** 踢出消息，弹Toast,结束页面 */
  private static final int MSG_KICKED = 400;

  /** 检测时间间隔 */
  private long checkInterval = 0;

  /** Handler对象 */
  private Handler handler;

  /** 检测请求对象 */
  private RefreshRequest refreshRequest;

  /** 是否处于执行状态 */
  private boolean running = true;

  private WeakReference<Activity> activityRef;

  /** 用户登录监听， 被踢出后回调 */
  private LoginCheckListener listener;

  /**
   * The activity is held only weakly, so a pending message does not keep a finished activity
   * alive. setListener must be called before start, because the kick path calls the listener
   * directly.
   */
  public SingleLoginChecker(final Activity activity, String liveId, String courseId, boolean isCourseLive) {
    activityRef = new WeakReference<>(activity);
    handler = new Handler(this);
    refreshRequest = new RefreshRequest(liveId, courseId, isCourseLive);
    refreshRequest.setListener(this);
    refreshRequest.setShowFailureToast(false);
    refreshRequest.setShowLoading(false);
    checkInterval = PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME;
  }

  /**
   * 设置时间间隔
   */
  public void setCheckInterval(long milion) {
    this.checkInterval = milion;
  }

  /**
   * Sends the first check immediately. Later checks are chained from request replies, not from a
   * repeating timer.
   */
  public void start() {
    running = true;
    handler.sendEmptyMessage(MSG_CHECK);
  }

  /**
   * Removes only the queued check. A request already in flight still queues one more message when
   * it replies, and handleMessage drops it because running is false.
   */
  public void stop() {
    running = false;
    handler.removeMessages(MSG_CHECK);
  }

  /**
   * After release the handler is null, so late replies schedule nothing and the checker cannot be
   * started again.
   */
  public void release() {
    stop();
    handler.removeCallbacksAndMessages(null);
    refreshRequest = null;
    handler = null;
  }

  private void requestCheck() {
    refreshRequest.execute();
  }

  @Override
  public void onRequestSuccess(BaseRequest request, String result) {
    if (handler != null) {
      handler.sendEmptyMessageDelayed(MSG_CHECK, checkInterval);
    }
  }

  @Override
  public void onRequestFailure(BaseRequest request, int errorCode, String msg) {
    if (handler != null) {
      // 10004 is the only error code that ends polling; any other failure is retried after the
      // normal interval.
      if (errorCode == 10004) {
        handler.sendEmptyMessage(MSG_KICKED);
      } else {
        handler.sendEmptyMessageDelayed(MSG_CHECK, checkInterval);
      }
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    final Activity activity = activityRef.get();
    // Returning false once the activity is gone schedules nothing further, so polling stops by
    // itself.
    if (activity == null) return false;
    switch (msg.what) {
      case MSG_CHECK: {
        if (running) {
          // A zero or negative interval turns checking off: no request is made and the queued
          // check is removed.
          if (checkInterval > 0) {
            requestCheck();
          } else {
            handler.removeMessages(MSG_CHECK);
          }
        } else {
          handler.removeMessages(MSG_CHECK);
        }
        break;
      }
      case MSG_KICKED:
        if (running) {
          listener.onSingleLogin();
          // The toast is posted 200 ms after finishing, using the activity reference captured
          // before finish was called.
          activity.finish();
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              CommonUtils.showToastRes(activity, R.string.str_toast_single_login);
            }
          }, 200);
        }
        break;
    }
    return true;
  }

  /**
   * 类描述：刷新的Request对象
   */
  private static class RefreshRequest extends BaseRequest {

    /**
     * The parameters are built once in the constructor, so the user id and device id stay fixed
     * for the checker's lifetime. A null or empty user id is sent as an empty string.
     */
    private RequestParams requestParams = new RequestParams();

    public RefreshRequest(String roomId, String lessonId, boolean isLiveCheck) {
      String userId = UserManager.getInstance().getUserId();
      requestParams.put("userId", TextUtils.isEmpty(userId) ? "" : userId);
      requestParams.put("IMEI", AppInfo.DEVICEID);
      requestParams.put("roomId", roomId);
      requestParams.put("lessionId", lessonId);
      requestParams.put("isLive", isLiveCheck);
    }

    @Override
    public void execute() {
      super.execute(requestParams);
    }

    @Override
    protected String getApiPath() {
      return "https://www.pocket.example/apppocket/course/user/refresh?";
    }
  }

  /**
   * 类描述：用户登录监听器.
   */
  public interface LoginCheckListener {
    void onSingleLogin();
  }

  public void setListener(LoginCheckListener listener) {
    this.listener = listener;
  }
}
