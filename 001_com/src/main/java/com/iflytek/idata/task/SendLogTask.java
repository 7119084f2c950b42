/*
 * Packs the cached data into JSON and hands it to ServiceController as a salog batch with the
 * configured header parameters; forceSend decides whether the log service is started first.
 */
package com.iflytek.idata.task;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.idata.JsonFormatter;
import com.iflytek.idata.ServiceController;
import com.iflytek.idata.config.Config;

import org.json.JSONObject;

public class SendLogTask implements Runnable {

	private Context context;
	private boolean forceSend;

	public SendLogTask(Context context, boolean forceSend) {
		this.context = context;
		this.forceSend = forceSend;
	}

	@Override
	public void run() {
		try {
			JSONObject jsonObject = JsonFormatter.cacheToJson(context);

			// A null result skips saving and broadcasting entirely.
			if (jsonObject != null) {
				ServiceController.send(context, jsonObject.toString(), Config.headerParams, "salog", forceSend);
			}
		} catch (Exception ex){
			ThrowableExtension.printStackTrace(ex);
		}
	}
}
