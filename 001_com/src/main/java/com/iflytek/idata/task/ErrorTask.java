/*
 * Writes one error entity to the local cache on a background thread, logging instead of throwing
 * if the write fails.
 */
package com.iflytek.idata.task;

import android.content.Context;

import com.iflytek.idata.CacheStore;
import com.iflytek.common.util.log.Logger;
import com.iflytek.idata.entity.ErrorEntity;

/**
 * 记录错误异常类
 */
public class ErrorTask implements Runnable {

    private Context context;
	private ErrorEntity entity;

	public ErrorTask(Context context, ErrorEntity entity) {
		this.context   = context;
		this.entity = entity;
	}

	@Override
	public void run() {
		try {
			// Catching here keeps a failed write from ending the thread that runs this task.
			saveError();
		} catch (Exception e) {
			Logger.error( "Collector","call onError error:" + e);
		}
	}

    /**
     * 写入本地缓存
     */
	private void saveError(){
		CacheStore.addError(context, entity);
	}
}
