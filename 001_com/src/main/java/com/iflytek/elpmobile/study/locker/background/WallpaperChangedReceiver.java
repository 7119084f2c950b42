/*
 * Rate-limits wallpaper-changed broadcasts and forwards the ones that pass to the WallpaperLoader
 * for this context. The time of the last forwarded broadcast is kept in a static field, so the
 * limit holds across receiver instances in one process.
 */
package com.iflytek.elpmobile.study.locker.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class WallpaperChangedReceiver extends BroadcastReceiver {

	private static String TAG = "WallpaperChangedReceiver";

	private static long lastReceiveTime = 0;
	private static long minIntervalMillis = 1000;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		long currentTime = 0;
		String intentAction = null; 

		intentAction = intent.getAction();
		
		if (Intent.ACTION_WALLPAPER_CHANGED.equals(intentAction)) {
			// elapsedRealtime keeps counting regardless of wall-clock changes, so changing the
			// system time cannot bypass or stall the limit.
			currentTime = SystemClock.elapsedRealtime();
			
			// 按 minIntervalMillis 的间隔限制通知更新的频率
			if (currentTime - getLastReceiveTime() >= getMinIntervalMillis()) {
				setLastReceiveTime(currentTime);
				WallpaperLoader.getInstance(context).onWallpaperChanged();
			}
		}
	}

	private static long getLastReceiveTime() {
		return WallpaperChangedReceiver.lastReceiveTime;
	}

	private static void setLastReceiveTime(long lastReceiveTime) {
		WallpaperChangedReceiver.lastReceiveTime = lastReceiveTime;
	}

	private static long getMinIntervalMillis() {
		return WallpaperChangedReceiver.minIntervalMillis;
	}
}
