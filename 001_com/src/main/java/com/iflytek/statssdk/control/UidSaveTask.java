/*
 * A Runnable, run through ThreadManager, that writes its uid field to external storage under
 * "ifly_uid" using the given Context, away from the calling thread.
 */
package com.iflytek.statssdk.control;

import android.content.Context;

import com.iflytek.statssdk.storage.ExternalSettings;

final class UidSaveTask implements Runnable {

	final UidManager manager;
	final Context context;
	final String uid;

	UidSaveTask(UidManager manager, Context context) {
		this.manager = manager;
		this.context = context;
		this.uid = null;
	}

	@Override
	public void run() {
		ExternalSettings.writeExternalSetting(context, "ifly_uid", uid);
	}

}
