/*
 * Starts LockerService after the device finishes booting, but only when the LOCKER_SWITCH_ON
 * preference is true; any other broadcast, or a null intent, is ignored.
 */
package com.iflytek.elpmobile.smartlearning.locker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.iflytek.elpmobile.smartlearning.preference.PreferenceHelper;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {

            boolean isLockerOn = PreferenceHelper.getInstance().getBoolean("LOCKER_SWITCH_ON");
            Log.d("BootReceiver", "android.intent.action.BOOT_COMPLETED isLockerSwitchOn = " + isLockerOn);
			if (isLockerOn && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

				Intent i = new Intent(context, LockerService.class);
				// This action string matches the REQ_AFTER_BOOT branch of
				// LockerService.onStartCommand, which acts only while the service's lockerStatus
				// is still Bogus.
				i.setAction("LockerServiceIntentManager.REQ_AFTER_BOOT");
				context.startService(i);

			}
		}
	}
}
