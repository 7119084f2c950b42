/*
 * Does the same registration, loading-dialog, cache, finish-animation, double-back-exit and
 * foreground-tracking work as BaseActivity, but on AppCompatActivity and without method tracing.
 * onCreateActivity runs last in onCreate, after the dialog exists, so subclasses may use the
 * dialog there. In onDestroy the cleanup and onDestroyActivity run before super.onDestroy, whereas
 * the resume and pause hooks run after their super calls.
 */
package com.iflytek.elpmobile.framework.ui.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.message.MessageHandler;
import com.iflytek.elpmobile.framework.cache.CacheManager;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.callback.ActivityLifecycle;
import com.iflytek.elpmobile.framework.ui.callback.FragmentMessageListener;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.List;

/**
 * Base Activity Class extends Support-V7 AppCompat Library.
 * <p>
 * Forwards the Activity lifecycle to the {@link ActivityLifecycle} methods
 * and provides a LoadingDialog.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity
        implements MessageHandler, ActivityLifecycle, FragmentMessageListener, LoadingDialog.OnDismissListener {

    /**
     * whether finish() plays the exit animation, enabled by default.
     */
    protected boolean finishAnimEnabled = true;

    /**
     * if activity can be click back to exit.
     */
    protected boolean backToExit = false;

    /**
     * Dialog widget
     */
    protected LoadingDialog loadingDialog;

    /**
     * firstClickTime 0 means no pending back press; doubleClick checks the gap between the two
     * times against MAX_CLICK_TIME.
     */
    private long firstClickTime;
    private long secondClickTime;

    /**
     * Window in milliseconds within which a second back press exits.
     */
    private final long MAX_CLICK_TIME = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the plugin acts ahead of the window setup.
        if (PlugManager.getInstance().getExtPlug() != null) {
            PlugManager.getInstance().getExtPlug().beforeActivityCreate();
        }
        super.onCreate(savedInstanceState);
        ManagerRegistry.getInstance().getDefaultManager().addActivity(this);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setDismissListener(this);
        //init activity
        onCreateActivity(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        //invoke activity lifecycle
        onResumeActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //invoke activity lifecycle
        onPauseActivity();

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and the activity unregistered before the subclass hook and
        // before super.onDestroy.
        loadingDialog.dismiss();
        ManagerRegistry.getInstance().getDefaultManager().removeActivity(this);
        //invoke activity lifecycle
        onDestroyActivity();
        super.onDestroy();
    }

    protected void finishByAnim() {
        finish();
        // Forces the back animation even when finishAnimEnabled is false.
        overridePendingTransition(R.anim.window_back_in_anim, R.anim.window_back_out_anim);

    }

    @Override
    public void finish() {
        super.finish();
        if (finishAnimEnabled) {
            overridePendingTransition(R.anim.window_back_in_anim, R.anim.window_back_out_anim);
        }
    }

    @Override
    public void onBackPressed() {
        if (backToExit) {
            doubleClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDismiss(int msgType) {
        // Only types 1 and 2 cancel a network request, each cancelling its own type.
        if (msgType == 2) {
            ManagerRegistry.getInstance().getNetworkManager().cancelRequest(msgType);
        } else if (msgType == 1) {
            ManagerRegistry.getInstance().getNetworkManager().cancelRequest(msgType);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader2.clearCache();
        CacheManager.getInstance().clear();
    }

    private void doubleClick() {
        // Presses 2000 ms apart log out and finish; presses 4000 ms apart restart the window from
        // the second press.
        if (0 == firstClickTime) {
            firstClickTime = System.currentTimeMillis();
            // A NoClassDefFoundError from the toast on the first press is swallowed, so the
            // timestamp is still recorded; the later toast call has no such guard.
            try {
                CustomToast.showToast(this, "再次点击退出", 3000);
            }catch (NoClassDefFoundError e){
            }
        } else {
            secondClickTime = System.currentTimeMillis();
            if (secondClickTime - firstClickTime > MAX_CLICK_TIME) {
                firstClickTime = secondClickTime;
                CustomToast.showToast(this, "再次点击退出", 3000);
            } else {
                ManagerRegistry.getInstance().logout();
                finish();
            }
        }
    }

    /**
     * Starts true so no report is sent on the first onStart.
     */
    private boolean isCurrentRunningForeground = true;

    @Override
    protected void onStart() {
        super.onStart();
        // False only when the last onStop found the app process out of the foreground, so this
        // branch marks a return from the background.
        if (!isCurrentRunningForeground) {
            Logger.info("test", "Backround to Foreground");
            if(UserManager.getInstance().isLogin()){
                LogInfoClient.getInstance().report(LogModule.Module.OTHERS.name, "1001", null);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isCurrentRunningForeground = isRunningForeground();
    }

    public boolean isRunningForeground() {
        // Scans running processes for one with foreground importance whose name equals this
        // application's process name.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcessInfo.processName.equals(getApplicationInfo().processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
