/*
 * Creates the lock-screen clock and keeps it current. attachTo adds a TimeZone to the main view
 * and keeps only a weak reference to it. register subscribes to minute ticks and to time and
 * time-zone changes, each of which calls refresh to redraw the clock. refresh does nothing before
 * attachTo has run or once the view has been collected, and destroy only unregisters.
 */
package com.iflytek.elpmobile.study.locker.timezone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.study.locker.LockerMainView;
import com.iflytek.elpmobile.study.locker.support.ViewIds;

import java.lang.ref.WeakReference;

public class TimeZoneController {
	private Context context;
	private TimeChangeReceiver timeReceiver;
	private IntentFilter filter;
	private WeakReference<TimeZone> zoneRef;

	public TimeZoneController(Context context) {
		this.context = context;

		timeReceiver = new TimeChangeReceiver();
		filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
	}

	public void attachTo(LockerMainView mainView) {
		TimeZone zone = new TimeZone(context);
		zone.setId(ViewIds.idFor("LockerViewNameManager.TimeZoneView"));
		zone.setPadding(0, DensityUtils.dpToPx(context, 40.0F), 0, 0);
		mainView.addView(zone, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// A weak reference does not keep the view alive; refresh checks whether it has been
		// cleared.
		this.zoneRef = new WeakReference<TimeZone>(zone);
		refresh();
	}

	public void register() {
		context.registerReceiver(timeReceiver, filter);
		// Redraws at once instead of waiting up to a minute for the next tick.
		refresh();
	}

	public void unregister() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so unregistering twice or before register is silently ignored.
		try {
			context.unregisterReceiver(timeReceiver);
		} catch (IllegalArgumentException e) {
		}
	}

	public void refresh() {
		if (zoneRef != null) {
			TimeZone zone = zoneRef.get();
			if (zone != null) {
				zone.updateTime2();
			}
		}
	}

	public void destroy() {
		unregister();
	}

	class TimeChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the three registered actions lead to a refresh; any other action is ignored.
			if (Intent.ACTION_TIME_TICK.equals(action)
					|| Intent.ACTION_TIME_CHANGED.equals(action)
					|| Intent.ACTION_TIMEZONE_CHANGED.equals(action)
			) {
				refresh();
			}
		}

	}
}
