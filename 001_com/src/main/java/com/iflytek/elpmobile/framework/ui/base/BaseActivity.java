/*
 * Abstract base activity that registers itself with the default manager and owns a LoadingDialog
 * whose dismissal cancels network requests. It also clears caches on low memory and plays a back
 * animation when finishing. onCreate, onResume, onPause and onDestroy each bracket their work in a
 * MethodTraceMachine enter/exit pair. When mBackToExit is set, back must be pressed twice within
 * three seconds to log out and finish. onStop records whether the app process is still in the
 * foreground, so the next onStart can report a return from the background.
 */
package com.iflytek.elpmobile.framework.ui.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.message.MessageHandler;
import com.iflytek.elpmobile.framework.cache.CacheManager;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.mobileapm.agent.tracing.MethodTraceMachine;

import java.util.List;

public abstract class BaseActivity extends Activity implements MessageHandler,
		LoadingDialog.OnDismissListener {

	private boolean mAddToMessageCenter = false;

	/**
	 * When true, finish() replaces the default transition with the back animation.
	 */
	public boolean mNeedFinishFinishAnim = true;
	protected boolean mBackToExit = false;
	protected LoadingDialog mLoadingDialog;
	/**
	 * A firstClickTime of 0 means no back press has been counted yet.
	 */
	private long firstClickTime, secondClickTime;
	private final long MAX_CLICK_TIME = 3000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Each enterMethod is matched by an exitMethod at the end of the same method.
		MethodTraceMachine.enterMethod("com/iflytek/elpmobile/framework/ui/base/BaseActivity#onCreate");
		// The plugin hook runs before super.onCreate, ahead of any window setup.
		if (PlugManager.getInstance().getExtPlug() != null) {
			PlugManager.getInstance().getExtPlug().beforeActivityCreate();
		}
		super.onCreate(savedInstanceState);
		ManagerRegistry.getInstance().getDefaultManager().addActivity(this);
		mLoadingDialog = new LoadingDialog(this);
		// The dialog reports its dismissal to onDismiss below.
		mLoadingDialog.setDismissListener(this);
		MethodTraceMachine.exitMethod();
	}

	@Override
	protected void onResume() {
		MethodTraceMachine.enterMethod("com/iflytek/elpmobile/framework/ui/base/BaseActivity#onResume");
		super.onResume();
		MethodTraceMachine.exitMethod();
	}

	@Override
	protected void onPause() {
		MethodTraceMachine.enterMethod("com/iflytek/elpmobile/framework/ui/base/BaseActivity#onPause");
		super.onPause();
		MethodTraceMachine.exitMethod();
	}

	@Override
	protected void onDestroy() {
		MethodTraceMachine.enterMethod("com/iflytek/elpmobile/framework/ui/base/BaseActivity#onDestroy");
		super.onDestroy();
		mLoadingDialog.dismiss();
		// Undoes the registration made in onCreate.
		ManagerRegistry.getInstance().getDefaultManager().removeActivity(this);
		MethodTraceMachine.exitMethod();
	}

	protected void finishByAnim() {
		finish();
		// Sets the back animation even when mNeedFinishFinishAnim is false.
		overridePendingTransition(R.anim.window_back_in_anim, R.anim.window_back_out_anim);

	}

	@Override
	public void finish() {
		super.finish();
		if (mNeedFinishFinishAnim) {
			overridePendingTransition(R.anim.window_back_in_anim, R.anim.window_back_out_anim);
		}
	}
	
	
	public void onPhoneCall() {

	}
	public void onHangUp() {

	}
	@Override
	public boolean onMessage(Message msg) {
		return false;
	}

	@Override
	public void onBackPressed() {
		if (mBackToExit) {
			doubleClick();
		} else {
			super.onBackPressed();
		}
	}

	// 处理从mLoadingDialog中发过来的消息
	@Override
	public void onDismiss(int msgType) {
		// Types 1 and 2 cancel the network request of that type; any other value is ignored.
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
		// Presses at 1000 ms and 3500 ms are 2500 ms apart, within MAX_CLICK_TIME, so the user is
		// logged out. Presses at 1000 ms and 5000 ms are 4000 ms apart, so the second becomes the
		// new first press and the toast shows again.
		if (0 == firstClickTime) {
			firstClickTime = System.currentTimeMillis();
			CustomToast.showToast(this, "再次点击退出", 3000);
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
	 * Starts true so the first onStart after creation reports nothing.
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
		// If another activity of this app covers this one, the process is still in the foreground,
		// and no report follows on return.
		isCurrentRunningForeground = isRunningForeground();
	}

	public boolean isRunningForeground() {
		// True only if some running process has foreground importance and the same process name as
		// this application.
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager
				.getRunningAppProcesses();
		// 枚举进程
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
