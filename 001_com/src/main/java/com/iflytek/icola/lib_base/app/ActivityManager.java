/*
 * Tracks the app's live activities as Android lifecycle callbacks arrive, so they can be finished
 * all together or by class, and remembers the last resumed one. Each created activity is pushed on
 * a stack and removed when destroyed. Activities extending BaseActivity are registered with
 * EventBus on creation, and any registered activity is unregistered on destroy. Saved state
 * carries the process id, so on recreation a changed pid is detected and every tracked activity is
 * finished. The single instance receives events only after it is registered as the Application's
 * lifecycle callbacks.
 */
package com.iflytek.icola.lib_base.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.iflytek.icola.lib_base.ui.activity.BaseActivity;
import com.iflytek.icola.lib_utils.MyLogUtil;

import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

/**
 * 管理activity栈
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks{

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static ActivityManager sActivityManager=new ActivityManager();

    private Stack<Activity> mActivityStack =new Stack<Activity>();

    private ActivityManager(){

    }

    public static ActivityManager getActivityManager(){

        return sActivityManager;
    }    
    
    /**
     * Set on each resume and cleared when that same activity is destroyed; it is null before the
     * first resume.
     */
    private Activity currActivity;
    public Activity getCurrActivity() {
		return currActivity;
	}
    
    /**
     * 退出应用程序
     */
    public void appExit(Context context) {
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
        // finish() only requests destruction, so the stack is cleared here in one step rather than
        // waiting for each onActivityDestroyed.
        for (int i = 0, size = mActivityStack.size(); i < size; i++) {
            if (null != mActivityStack.get(i)) {
                mActivityStack.get(i).finish();
            }
        }
        mActivityStack.clear();
    }

    /**
     * 结束指定的Activity
     */
    public void finishSpecifiedActivity(Class<? extends Activity> cls) {
        // Compares exact class names, so every tracked instance of that class is finished, but
        // subclasses are not. Entries stay on the stack until their destroy callback removes them.
        for (int i = 0, size = mActivityStack.size(); i < size; i++) {
            if (null != mActivityStack.get(i)
                    &&
                    mActivityStack.get(i).getClass().getName().equals(cls.getName())
                    ){
                mActivityStack.get(i).finish();
            }
        }
    }

    
    /**
     * 跟踪activity变化
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // getInt returns 0 when the key is missing. 0 never equals a real pid, so such a
            // bundle takes the restart branch.
            int pid = savedInstanceState.getInt("pid");
            int currPid = android.os.Process.myPid();
            MyLogUtil.d("AppManager", "pid: " + pid);
            MyLogUtil.d("AppManager", "currPid:" + currPid);
            // Activities recreated from saved state in the same process are pushed on the stack
            // and registered with EventBus.
            if (pid != currPid) {
                // 进程已重建，清空旧的activity栈后重启
                finishAllActivity();
                restartApp();
            } else {
                if (activity instanceof BaseActivity) {
                    EventBus.getDefault().register(activity);
                }
                mActivityStack.add(activity);
            }
        } else {
        	
        	if (activity instanceof BaseActivity) {
        		EventBus.getDefault().register(activity);
        	}
        	
            mActivityStack.add(activity);
        }
    }
    
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currActivity = activity;
    }
    
    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Every activity stores the pid when its state is saved.
        outState.putInt("pid", android.os.Process.myPid());
    }
    
    @Override
    public void onActivityDestroyed(Activity activity) {
    	// Checks registration first, so activities that were never registered are skipped.
    	if (EventBus.getDefault().isRegistered(activity)) {
    		EventBus.getDefault().unregister(activity);
    	}
        // Removes the first matching entry; an activity that is not on the stack is ignored.
        mActivityStack.remove(activity);
        // This is cleared only when the destroyed activity is the current one.
        if (activity == currActivity) {
            currActivity = null;
        }
    }

    public void restartApp() {
        MyLogUtil.e("AppManager", (currActivity == null) + "");
    }
    
}
