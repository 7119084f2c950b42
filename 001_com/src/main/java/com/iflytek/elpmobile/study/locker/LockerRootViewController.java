/*
 * Coordinates the locker's root view with its window, power and lock-screen helpers. The
 * constructor creates the view, registers it with the lock-screen and power helpers, and attaches
 * it through WindowHelper. Each public request method only posts a message code to a handler on
 * the main looper. Visibility changes and helper calls therefore run on the main thread, in the
 * order they were posted, whichever thread made the request. As the LockerCallbacks target, it
 * forwards unlock to LockerHelper, while dismiss and reset both dismiss the lock screen and tell
 * the power helper the locker is hidden.
 */
package com.iflytek.elpmobile.study.locker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.iflytek.elpmobile.study.locker.lockscreen.LockScreenHelper;

import java.lang.ref.WeakReference;

public class LockerRootViewController implements LockerCallbacks {

    private static final int MSG_SHOW_LOCKER_INIT = 0; //首次显示
    private static final int MSG_DRAG_START = 1;
    private static final int MSG_SETTLE = 2;
    private static final int MSG_HIDE_SCREEN_ON = 3;
    private static final int MSG_SHOW_SCREEN_ON = 4;
    private static final int MSG_SHOW_AGAIN = 5;
    private static final int MSG_HIDE_AGAIN = 6;
    private static final int MSG_RELEASE_LOCK = 7;

    private Context context;

    private WindowHelper mLockerHelper;
    private PowerHelper powerHelper;

    private ControllerHandler handler;

    /**
     * The view is held weakly; once it is collected, showView and hideView do nothing.
     */
    private WeakReference<LockerRootView> mainViewRef;


    private LockScreenHelper mLockScreenHelper;


    public LockerRootViewController(Context context) {
        this.context = context;
        // Binding the handler to the main looper keeps all view changes on the UI thread.
        this.handler = new ControllerHandler(Looper.getMainLooper(), this);
        this.mLockerHelper = WindowHelper.getInstance(context);
        this.powerHelper = new PowerHelper(context, LockerRootViewController.this);

        mLockScreenHelper = new LockScreenHelper(context,LockerRootViewController.this);

        // Must run before attach, because it is what creates the view behind mainViewRef.
        this.initMainView();
        this.mLockerHelper.attach(this.mainViewRef.get());
    }

    private void initMainView() {
        LockerRootView view = new LockerRootView(context, LockerRootViewController.this);
        this.mainViewRef = new WeakReference<>(view);
        mLockScreenHelper.attach(view);
        this.powerHelper.attach(view);
    }

    /**
     * Request showing the locker view
     */
    public void requestShow() {
        this.handler.sendEmptyMessage(MSG_SHOW_AGAIN);
    }

    /**
     * Request hiding the locker view
     */
    public void requestHide() {
        this.handler.sendEmptyMessage(MSG_HIDE_AGAIN);
    }

    /**
     * Request the initial show
     */
    public void requestInitialShow() {
        this.handler.sendEmptyMessage(MSG_SHOW_LOCKER_INIT);
    }

    public void requestDragStart() {
        this.handler.sendEmptyMessage(MSG_DRAG_START);
    }

    public void requestSettle() {
        this.handler.sendEmptyMessage(MSG_SETTLE);
    }

    public void requestHideScreenOn() {
        this.handler.sendEmptyMessage(MSG_HIDE_SCREEN_ON);
    }

    public void requestShowScreenOn() {
        this.handler.sendEmptyMessage(MSG_SHOW_SCREEN_ON);
    }

    public void requestReleaseLock() {
        this.handler.sendEmptyMessage(MSG_RELEASE_LOCK);
    }

    public void startMonitoring() {
        // Detaches the view from the window before the power helper begins monitoring.
        mLockerHelper.detach(this.mainViewRef.get());
        powerHelper.startMonitoring();
    }


    private static class ControllerHandler extends Handler {

        /**
         * The controller is held weakly, so a message still pending after the controller is
         * collected is dropped instead of keeping it alive.
         */
        private WeakReference<LockerRootViewController> controllerRef;

        public ControllerHandler(Looper looper, LockerRootViewController controller) {
            super(looper);
            this.controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            LockerRootViewController controller = controllerRef.get();
            if (controller == null) {
                return;
            }
            switch (msg.what) {
                // On the first show, the view becomes visible before the power helper initialises
                // and the system lock screen is activated.
                case MSG_SHOW_LOCKER_INIT:
                    controller.showView();
                    controller.powerHelper.onInit();
                    controller.mLockScreenHelper.activate();// 激活系统 锁屏
                    break;
                case MSG_DRAG_START:
                    controller.powerHelper.onDragStart();
                    break;
                case MSG_SETTLE:
                    // Settling hides the view first, then notifies the power helper.
                    controller.hideView();
                    controller.powerHelper.onSettle();
                    break;
                case MSG_HIDE_SCREEN_ON:
                    controller.hideView();
                    break;
                case MSG_SHOW_SCREEN_ON:
                    controller.showView();
                    break;
                case MSG_SHOW_AGAIN:
                    controller.showView();
                    break;
                case MSG_HIDE_AGAIN:
                    controller.hideView();
                    break;
                // There is no break here, but the default case only breaks, so nothing else runs.
                case MSG_RELEASE_LOCK:
                    controller.releaseKeyguard();

                default:
                    break;
            }
        }
    }

    /**
     * 显示锁屏视图
     */
    private void showView() {
        LockerRootView view = this.mainViewRef.get();
        // The visibility check means onShow fires only on a change from hidden to visible, not on
        // repeated show requests.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            this.powerHelper.onShow();
        }
    }


    /**
     * 释放锁屏
     */
    private void releaseKeyguard() {

        mLockerHelper.release();
    }

    /**
     * 隐藏锁屏视图
     */
    private void hideView() {
        LockerRootView view = this.mainViewRef.get();
        if (view != null && view.getVisibility() == View.VISIBLE) {
            // Hiding does not notify the power helper; only the settle message calls onSettle,
            // after hideView.
            view.setVisibility(View.GONE);

        }
    }

    /**
     * Unlock Screen
     */
    @Override
    public void onUnlock() {
        LockerHelper.unlock(context);
    }

    /**
     * dismiss locker
     */
    @Override
    public void onDismiss() {
        mLockScreenHelper.dismiss();
        this.powerHelper.onHide();
    }

    @Override
    public void onReset() {
        // Reset performs the same steps as onDismiss.
        mLockScreenHelper.dismiss();
        this.powerHelper.onHide();
    }

}
