/*
 * Base activity that connects each screen to shared app services and turns the Android lifecycle
 * into subclass hooks: onCreateActivity, onResumeActivity, onPauseActivity and onDestroyActivity.
 * onCreate runs an optional plugin pre-create step before super.onCreate. It then registers the
 * activity with the registry's default manager and builds a loading dialog whose dismissal can
 * cancel network requests; onDestroy undoes the registration. Setting mBackToExit turns back
 * presses into a double-press-to-exit. onStop records whether the app process is still in the
 * foreground, and the next onStart uses that flag to report a background-to-foreground event for
 * logged-in users.
 */
package com.iflytek.elpmobile.framework.ui.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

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
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;

import java.util.List;

public abstract class BaseFragmentActivity extends FragmentActivity
        implements MessageHandler, ActivityLifecycle, FragmentMessageListener, LoadingDialog.OnDismissListener {

    protected LoadingDialog mLoadingDialog;
    /**
     * When true, every finish() call applies the back transition animations; a subclass clears it
     * to keep the platform's default transition.
     */
    protected boolean mNeedFinishFinishAnim = true;
    /**
     * When true, onBackPressed goes to doubleClick: two presses within MAX_CLICK_TIME log out and
     * finish, instead of the normal back behaviour.
     */
    protected boolean mBackToExit = false;
    /**
     * Zero means no press has been recorded yet. Nothing sets it back to zero, so after the first
     * press every later press goes to the time comparison.
     */
    private long firstClickTime;
    private long secondClickTime;

    /**
     * Longest gap in milliseconds (3000) allowed between the two back presses.
     */
    private final long MAX_CLICK_TIME = 3 * 1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The plugin hook runs before super.onCreate, so its setup is done before the activity
        // itself is created.
        if(PlugManager.getInstance().getExtPlug() != null) {
            PlugManager.getInstance().getExtPlug().onPreCreate();
        }
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        ManagerRegistry.getInstance().getDefaultManager().register(this);
        // Created before onCreateActivity so subclass setup code can already use mLoadingDialog.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setDismissListener(this);
        onCreateActivity(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseActivity();
    }

    @Override
    protected void onDestroy() {
        // Dismissed first so the dialog window does not outlive the activity.
        mLoadingDialog.dismiss();
        ManagerRegistry.getInstance().getDefaultManager().unregister(this);
        onDestroyActivity();
        super.onDestroy();
    }

    protected void finishByAnim() {
        finish();
        // finish() already applies this transition when mNeedFinishFinishAnim is true; calling it
        // here applies it even when that flag is false.
        overridePendingTransition(R.anim.window_back_in_anim, R.anim.window_back_out_anim);
    }

    @Override
    public void finish() {
        super.finish();
        if (mNeedFinishFinishAnim) {
            overridePendingTransition(R.anim.window_back_in_anim, R.anim.window_back_out_anim);
        }
    }

    @Override
    public void onBackPressed() {
        if (mBackToExit)
            doubleClick();
        else
            super.onBackPressed();
    }

    @Override
    public void onDismiss(int type) {
        // Only dismiss types 1 and 2 cancel network work, and the type itself is passed to cancel;
        // any other type does nothing.
        if (type == 2 || type == 1) {
            ManagerRegistry.getInstance().getNetworkManager().cancel(type);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // On low memory, both the image memory cache and the CacheManager contents are cleared.
        ImageLoader2.clearMemoryCache();
        CacheManager.getInstance().clear();
    }


    /**
     * Example trace: a first press at t=10000 ms records the time and shows the toast. A press at
     * 12000 gives a gap of 2000, which is not above 3000, so the user is logged out and the
     * activity finishes. A press at 14000 instead gives 4000, which becomes the new first press
     * and shows the toast again.
     */
    private void doubleClick() {
        if (firstClickTime == 0) {
            firstClickTime = System.currentTimeMillis();
            try {
                // A NoClassDefFoundError from showing the toast is caught and ignored, so the
                // press time stays recorded.
                CustomToast.showToast(this, "再次点击退出", 3000);
            } catch (NoClassDefFoundError e) {
            }
        } else {
            secondClickTime = System.currentTimeMillis();
            if ((secondClickTime - firstClickTime) > MAX_CLICK_TIME) {
                firstClickTime = secondClickTime;
                CustomToast.showToast(this, "再次点击退出", 3000);
            } else {
                // Logout runs before finish.
                ManagerRegistry.getInstance().logout();
                finish();
            }
        }
    }

    /**
     * 判断应用状态，从后台进入前台时，上报日志
     */
    private boolean isCurrentRunningForeground = true;

    /**
     * isCurrentRunningForeground starts as true, so the first onStart reports nothing. A report is
     * sent only when the previous onStop found the process no longer in the foreground and a user
     * is logged in.
     */
    @Override
    protected void onStart() {
        super.onStart();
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
        // Moving to another activity of the same app leaves the process in the foreground, so this
        // stays true and the next onStart sends no report.
        isCurrentRunningForeground = isRunningForeground();
    }

    /**
     * Returns true only if some running process has IMPORTANCE_FOREGROUND and the same process
     * name as this app. A null or empty process list gives false.
     */
    public boolean isRunningForeground() {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null || appProcesses.isEmpty()) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

}
