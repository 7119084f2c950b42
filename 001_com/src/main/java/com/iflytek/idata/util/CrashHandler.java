/*
 * Installs a single process-wide handler for uncaught exceptions that keeps the previously
 * installed default handler and passes each crash on to it. When a thread dies and crash
 * collection is enabled in Config, the handler turns the stack trace and device readings into an
 * ErrorEntity and stores it through CacheStore. It then runs PauseTask and SendLogTask
 * synchronously on the dying thread. Only after that does it call the earlier handler.
 */
package com.iflytek.idata.util;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.idata.CacheStore;
import com.iflytek.idata.config.Config;
import com.iflytek.idata.entity.ErrorEntity;
import com.iflytek.idata.task.PauseTask;
import com.iflytek.idata.task.SendLogTask;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常监控
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultHandler;
	private static CrashHandler instance;
	private Context appContext;

	/**
	 * 启用未捕获异常监控
	 * 
	 * @param ctx
	 */
	private CrashHandler(Context ctx) {
		// The application context is kept rather than the caller's context, so the handler does
		// not hold an Activity alive for the rest of the process.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
			appContext = ctx.getApplicationContext();
		}
	}

	/**
	 * 安装未捕获异常监控
	 *
	 * @param ctx
	 */
	public static void install(Context ctx) {
		// Later calls do nothing, so the handler never wraps itself and is never chained twice.
		if (instance == null) {
			instance = new CrashHandler(ctx);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (Config.crashCollectEnabled) {
			String errorMsg = stackTraceToString(ex);
			ErrorEntity emErrorEntity = new ErrorEntity();
			emErrorEntity.sid = Config.sessionId;
			emErrorEntity.msg = DeviceInfo.stripSpecialChars(errorMsg);
			emErrorEntity.startTp = System.currentTimeMillis();
			emErrorEntity.errorType = "crash";
			emErrorEntity.appver = DeviceInfo.getAppVersionName(appContext);
			emErrorEntity.ramSize = DeviceInfo.getMemoryInfo(appContext);
			emErrorEntity.romSize = DeviceInfo.getStorageInfo(appContext);

			CacheStore.addError(appContext, emErrorEntity);

		}

		// Both tasks run on the crashing thread before delegation, so the pause bookkeeping and
		// the send attempt finish before the previous handler gets control.
		PauseTask pauseTask = new PauseTask(appContext);
		pauseTask.run();

		SendLogTask sendLogTask = new SendLogTask(appContext, false);
		sendLogTask.run();
		// This is null when no default handler existed before install.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}

	}

	private String stackTraceToString(Throwable e) {
		// A null throwable, or a failure while printing, returns null; stripSpecialChars then
		// catches the resulting exception and the stored message becomes "".
		String content = null;
		if (e != null) {
			try {
				StringWriter stackTraceWriter = new StringWriter();
				PrintWriter printWriter = new PrintWriter(stackTraceWriter);
				ThrowableExtension.printStackTrace(e, printWriter);
				printWriter.close();
				content = stackTraceWriter.toString();
			} catch (Exception ex) {
				ThrowableExtension.printStackTrace(ex);
			}
		}
		return content;
	}
}
