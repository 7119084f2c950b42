/*
 * Vibrates the device once through the system vibrator service, caching that service in a static
 * field and reusing one static pattern array whose second slot each call overwrites.
 */
package com.iflytek.common.util.system;

import android.content.Context;
import android.os.Vibrator;

/**
 * 提供震动操作的相关功能
 *
 */
public final class VibratorUtil {


	private static final int DEFAULT_DURATION = 30;	
	/**
	 * Pattern for Vibrator.vibrate: wait 1 ms, then vibrate for pattern[1] ms; both public methods
	 * write pattern[1] before vibrating.
	 */
	private static final long[] pattern = { 1, DEFAULT_DURATION };
	private static Vibrator vibrator;
	
	private VibratorUtil() { }
	
	private static Vibrator getVibrator(Context context) {
		return context == null ? null : (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	/**
	 * 指定需要震动的时间,如果需要震动50ms，则duration=50
	 * @param context
	 * @param duration
	 */
	public static void vibrate(Context context, int duration) {
		if (context == null || duration == 0) {
			return;
		}
		
		// A negative duration falls back to 30 ms, e.g. -5 gives {1, 30}; zero already returned
		// above.
		if (duration < 0) {
			pattern[1] = DEFAULT_DURATION;
		} else {
			pattern[1] = duration;
		}
		try {
			if (vibrator == null) {
				vibrator = getVibrator(context);
			}
			// Repeat index -1 plays the pattern once; any exception is swallowed.
			vibrator.vibrate(pattern, -1);
		} catch (Exception e) {}
	}
	
	public static void vibrateFor(Context context, int t, int vibrateTime) {
		if (vibrateTime > 0) {
			try {
				if (vibrator == null) {
					vibrator = getVibrator(context);
				}
				pattern[1] = vibrateTime;
				vibrator.vibrate(pattern, -1);
			} catch (Exception e) {}
		}
	}
}
