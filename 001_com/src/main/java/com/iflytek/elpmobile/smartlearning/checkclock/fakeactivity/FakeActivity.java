/*
 * Full-screen, empty activity that can show over the lock screen and dismiss the keyguard. It
 * tracks whether it is in the foreground through a synchronized static flag. On each resume it
 * does one of two things: it finishes at once when FakeActivityController reports a destroy
 * request, or it notifies the controller and asks LockerService to check its locker view. A
 * receiver registered in onCreate and unregistered in onDestroy listens for a finish action and
 * for the system-dialog close broadcast.
 */
package com.iflytek.elpmobile.smartlearning.checkclock.fakeactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.smartlearning.locker.LockerService;

public class FakeActivity extends Activity
{
	// log信息的标识
	private static final String LOG_TAG = "FakeActivity";
	
	/**
	 * Public, but also read and written through synchronized getActive/setActive. It becomes true
	 * in onResume and is cleared only in onDestroy, not in onPause.
	 */
	public static boolean active = false;
	
	private static boolean destroyed = false;
	
	private RelativeLayout rootLayout;
	
	// 接收FakeActivity结束及关闭系统对话框的广播
	private BroadcastReceiver finishReceiver = new FakeActivityFinishReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.i(LOG_TAG, LOG_TAG + " -- > onCreate() runs:" + hashCode());
		
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView below, or the window throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		
		rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(rootLayout);
		
		// 注册广播
		IntentFilter filter = new IntentFilter();
		// The receiver is registered here and released in onDestroy, so it stays registered for
		// the life of this instance.
		filter.addAction("LockerConstant.ACTION_FAKE_ACTIVITY_FINISH");
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(finishReceiver, filter);
	}
	
	@Override
	protected void onResume()
	{
		Log.i(LOG_TAG, LOG_TAG + " -- > onResume() runs:" + hashCode());
		
		super.onResume();
		// Set on every resume, before the destroy check, so the flag is true on both paths.
		setActive(true);
		
		// DestroyFakeActivity事件激发时，finish自身并返回。
		if (FakeActivityController.isDestroyFakeActivity())
		{
			Log.i(LOG_TAG, LOG_TAG + " -- > onResume() DistroyFakeActivity.");
			
			finish();
			return;
		}
		
		// Reached only when no destroy request is pending.
		FakeActivityController.onFakeActivityResume();
		
		// 请求LockerService检查锁屏视图
		Context context = getApplicationContext();
		Log.i("LockerServiceHelper", "checkLockerViewWhenFakeOnResume() runs");
		Intent intent = new Intent(context, LockerService.class);
		// This action string is what the service receives as the check request; it is started
		// through the application context.
		intent.setAction("LockerServiceIntentManager.REQ_CHECK_LOCKER_VIEW");
		context.startService(intent);
	}
	
	@Override
	protected void onPause()
	{
		Log.i(LOG_TAG, LOG_TAG + " -- > onPause() runs:" + hashCode());
		
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		Log.i(LOG_TAG, LOG_TAG + " -- > onDestroy() runs:" + hashCode());
		
		super.onDestroy();
		// Cleared after super.onDestroy; since onPause leaves the flag alone, getActive stays true
		// while this activity is paused but not yet destroyed.
		setActive(false);
		
		unregisterReceiver(finishReceiver);
	}
	
	public static synchronized boolean getActive()
	{
		return active;
	}
	
	public static synchronized void setActive(boolean state)
	{
		active = state;
	}
	
	public synchronized static boolean getDestroyed()
	{
		return destroyed;
	}
	
	public synchronized static void setDestroyed(boolean state)
	{
		destroyed = state;
	}
}
