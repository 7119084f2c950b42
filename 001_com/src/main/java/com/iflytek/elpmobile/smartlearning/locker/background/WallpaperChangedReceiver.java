/*
 * Forwards wallpaper-changed broadcasts to WallpaperChangeHandler, throttled by a static timestamp
 * that every receiver instance in the process shares.
 */
package com.iflytek.elpmobile.smartlearning.locker.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class WallpaperChangedReceiver extends BroadcastReceiver {

	private static String TAG = "WallpaperChangedReceiver";
	
	private static long minIntervalMs = 1000;
	private static long lastChangeTime;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_WALLPAPER_CHANGED.equals(intent.getAction())) {
			long nowTime = SystemClock.elapsedRealtime();
			// The interval is measured from the last forwarded event, not the last received one:
			// after a forward at 5000 ms, an event at 5600 is dropped and one at 6000 passes.
			if (nowTime - lastChangeTime >= minIntervalMs) {
				lastChangeTime = nowTime;
				WallpaperChangeHandler.getInstance(context).onWallpaperChanged();
			}
		}
	}
	
}
