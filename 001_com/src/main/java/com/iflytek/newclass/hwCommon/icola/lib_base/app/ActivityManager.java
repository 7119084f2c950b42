/*
 * Tracks the app's activities as Application lifecycle callbacks. It keeps a stack of live
 * activities in creation order, adding each in onActivityCreated and removing it in
 * onActivityDestroyed, and remembers the most recently resumed one. Saved state carries the
 * process id, and when an activity is recreated from a bundle written by another process, every
 * tracked activity is finished. BaseActivity instances are registered with the default EventBus on
 * creation, and any registered activity is unregistered on destroy.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseActivity;
import com.iflytek.icola.lib_utils.MyLogUtil;

import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity 堆栈式管理
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Created eagerly; with the private constructor this is the only instance, shared through
     * getActivityManager.
     */
    private static ActivityManager sActivityManager = new ActivityManager();
    // 当前Activity
    private Activity currActivity;

    /**
     * Entries leave only through onActivityDestroyed or the clear in finishAllActivity.
     */
    private Stack<Activity> mActivityStack;

    private ActivityManager() {
        mActivityStack = new Stack<>();
    }

    public static ActivityManager getActivityManager() {
        return sActivityManager;
    }

    public Activity getCurrActivity(){
        return currActivity;
    }

    /**
     * 退出应用程序
     */
    public void appExit(Context context) {
        // Finishes the tracked activities, then ends the process; any exception is swallowed.
        try {
            finishAllActivity();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // finish() only schedules destruction, so the stack is not shrunk inside this loop and
        // indexing by the captured size stays valid.
        for (int i = 0, size = mActivityStack.size(); i < size; i++) {
            if (null != mActivityStack.get(i)) {
                mActivityStack.get(i).finish();
            }
        }
        // After the clear, the later destroy callbacks of these activities find nothing to remove.
        mActivityStack.clear();
    }

    /**
     * 结束指定的Activity
     */
    public void finishSpecifiedActivity(Class<? extends Activity> cls) {
        // Compares exact class names, so subclasses of cls are skipped; every matching instance is
        // finished, and its stack entry is dropped later in onActivityDestroyed.
        for (int i = 0, size = mActivityStack.size(); i < size; i++) {
            if (null != mActivityStack.get(i)
                    && mActivityStack.get(i).getClass().getName().equals(cls.getName())) {
                mActivityStack.get(i).finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A bundle without the key yields 0 here, so it also counts as a process change.
            int pid = savedInstanceState.getInt("pid");
            int currPid = android.os.Process.myPid();
            MyLogUtil.d("AppManager", "pid: " + pid);
            MyLogUtil.d("AppManager", "currPid:" + currPid);
            //进程已变化（进程被系统重建）
            if (pid != currPid) {
                //关闭所有的界面
                finishAllActivity();
                // Only logs whether a current activity is set.
                restartApp();
            }
        }
        // The isRegistered check stops a second register call, which EventBus rejects with an
        // exception.
        if (activity instanceof BaseActivity && !EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().register(activity);
        }
        // Added after finishAllActivity, so the activity being recreated is not finished and stays
        // tracked.
        mActivityStack.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Pausing does not clear this, so it stays the last resumed activity until another resumes
        // or it is destroyed.
        this.currActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }


    /**
     * 记录系统销毁应用程序时
     * 应用程序当前的进程ID
     **/
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Every activity records the pid that onActivityCreated later compares.
        int pid = android.os.Process.myPid();
        outState.putInt("pid", pid);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Unregisters any activity type, not only BaseActivity, as long as it is registered.
        if (EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().unregister(activity);
        }
        mActivityStack.remove(activity);
        // Cleared only when the current activity is destroyed. getCurrActivity returns null
        // until the next resume.
        if (currActivity == activity) {
            currActivity = null;
        }
    }

    public void restartApp() {
        MyLogUtil.e("AppManager", (currActivity == null) + "");
    }
}
