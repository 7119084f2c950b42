/*
 * Groups independent static helpers for launching activities, UI feedback, preferences,
 * reflection, web views and files; no state is kept between calls. Several wrap their work in a
 * try block and, when anything fails, return a default such as false or null or simply do nothing.
 * As a result, callers cannot tell a failure from a negative answer.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.aliyun.OSSUtil;
import com.iflytek.elpmobile.aliyun.model.OSSAppId;
import com.iflytek.elpmobile.aliyun.model.OSSPathType;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.view.WebViewEx;
import com.iflytek.elpmobile.pocketplayer.view.bridge.AppInterface;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Utils {

	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK to the caller's intent so a non-activity context can launch it;
	 * any failure, such as no matching activity, is printed and dropped.
	 */
	public static void safeStartActivity(Context context, Intent intent) {
		try {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	public static void show(Context context, int resid) {
		Toast.makeText(context, resid, Toast.LENGTH_LONG).show();
	}
	
	public static void show(Context context, String msg){
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/** * 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5 = 28.
		return (int) (dpValue * scale + 0.5f);
	}

	static public int getScreenWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	static public int getScreenHeightPixels(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static void showSoftInput(final EditText editText) {
		final InputMethodManager imm = (InputMethodManager) editText
				.getContext().getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		editText.requestFocus();
		editText.postDelayed(new Runnable() {

			@Override
			public void run() {
				imm.showSoftInput(editText, 0);
			}
		}, 100);
	}

	public static void hideSoftInput(EditText editText) {
		final InputMethodManager imm = (InputMethodManager) editText
				.getContext().getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static boolean getBooleanValuePrivate(Context context, String file, String key, boolean defvalue){
		return  context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE)
				.getBoolean(key, defvalue);

	}

	public static boolean setBooleanValuePrivate(Context context, String file, String key, boolean value){
		SharedPreferences sf = context.getApplicationContext()
				.getSharedPreferences(file, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sf.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously and its success flag is passed back to the caller.
		return editor.commit();

	}


	public static boolean isNetworkConnected(Context context){
		ConnectivityManager connectivity = (ConnectivityManager)context.getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	public static boolean isRecordAudioEnabled(Context context){

		boolean res = false;
		try{
			AppOpsManager aom = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			ApplicationInfo info = context.getApplicationInfo();
			String pkg = context.getApplicationContext().getPackageName();
			int uid = info.uid;

			// The op constant and checkOpNoThrow are reached by reflection; the constant is a
			// static field, so the argument to get is ignored. Any exception leaves the result
			// false.
			Class appOpsClass = Class.forName("android.app.AppOpsManager");
			Method checkOp = appOpsClass.getMethod("checkOpNoThrow",
					new Class[]{int.class, int.class, String.class});

			Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_RECORD_AUDIO");

			int value = (int) opPostNotificationValue.get(Integer.class);
			res = ((int) checkOp.invoke(aom, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

		}
		catch (Exception e){

		}
		return res;

	}
	public static Object invokeMethodAll(Object obj,
			String methodName, Object... args) throws Exception {
		Method method = null;
		Class clsss = obj.getClass();
		Class[] argCls = null;
		// When args is null or empty, argCls stays null, which getDeclaredMethod treats as a
		// no-argument lookup.
		if (args != null && args.length > 0) {
			argCls = new Class[args.length];
			int len = args.length;
			for (int k = 0; k < len; k++) {
				// Integer, Float and Double map to int, float and double, and AppInterface to
				// Object. Every other argument is matched by its exact runtime class, so a
				// parameter declared as a supertype or interface will not match. A null element
				// throws at getClass.
				if (args[k].getClass() == Integer.class) {
					argCls[k] = int.class;
				} else if (args[k].getClass() == Float.class) {
					argCls[k] = float.class;
				} else if (args[k].getClass() == Double.class) {
					argCls[k] = double.class;
				}else if (args[k].getClass() == AppInterface.class) {
					argCls[k] = Object.class;
				}
				else {
					argCls[k] = args[k].getClass();
				}
			}
		}
		// Walks from the runtime class up through its superclasses, so private methods declared in
		// a parent are found; the first class declaring a match wins.
		while (clsss != Object.class) {
			try {
				method = clsss.getDeclaredMethod(methodName, argCls);
				if (method != null) {
					break;
				}
			} catch (Exception e) {
				// Ignore
			}
			clsss = clsss.getSuperclass();

		}
		method.setAccessible(true);
		Object res = method.invoke(obj, args);
		return res;
	}

	public static View newTbsWebView(Context context){
		View webView = null;

		// Without a configured class, this returns null so newWebView falls back to WebViewEx.
		if (KDKTConfig.getWebClass() == null){
			return null;
		}

		try{
			Class data = KDKTConfig.getWebClass();
			Class[] argCls = new Class[]{Context.class};
			// Needs a public constructor taking exactly a Context. On failure the exception is
			// printed and the view built so far is returned, which is null unless construction
			// itself succeeded.
			Constructor cls = data.getConstructor(argCls);
			Object[] objs = new Object[]{context};
			cls.setAccessible(true);
			webView = (View) cls.newInstance(objs);

			new AppInterface(webView);
		}
		catch (Exception e){
			ThrowableExtension.printStackTrace(e);
		}
		return webView;
	}

	public static View newWebView(Context context){
		View webView = newTbsWebView(context);
		if (webView != null){
			return webView;
		}

		return new WebViewEx(context);
	}

	public static void uploadFileToOSS(String filepath, OSSUtil.OSSHandler callback) {
		Application application =
				(Application) KdktSdkPluginManager.getInstance().getApplicationContext();
		// A path without a usable extension is uploaded with the extension "temp"; the object goes
		// under the zbpt/oral/ prefix with a name generated by OSSUtil.
		String extensionName = getExtensionName(filepath);
		if(TextUtils.isEmpty(extensionName)){
			extensionName = "temp";
		}
		String fileName = OSSUtil.getInstance(application).createFileName(extensionName);
		String ossFilePath = String.format("%s/%s", "zbpt/oral/", fileName);
		OSSUtil.getInstance(application).asyncPutObjectFromLocalFile(OSSAppId.ZX_APP, OSSPathType.KDKT,
				ossFilePath, filepath, callback);
	}

	/**
	 * Deletes the files directly in dirPath that were last changed more than days days ago;
	 * sub-folders are left alone.
	 */
	public static void deleteFilesBeforeDays(int days, String dirPath) {
		if (TextUtils.isEmpty(dirPath)) {
			return;
		}
		java.io.File[] files = new java.io.File(dirPath).listFiles();
		// A missing path or one that is not a directory makes listFiles return null, and nothing
		// is deleted.
		if (files == null) {
			return;
		}
		// 24L forces long arithmetic, so large day counts do not overflow int: 30 days is
		// 2,592,000,000 ms, beyond the int range.
		long limit = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
		for (java.io.File file : files) {
			if (file.isFile() && file.lastModified() < limit) {
				file.delete();
			}
		}
	}

	public static String getExtensionName(String filename) {
		if (!TextUtils.isEmpty(filename)) {
			int dot = filename.lastIndexOf('.');
			// "track.mp3" gives "mp3" and ".wav" gives "wav", while "track." and "track" give
			// null, as does an empty or null name.
			if ((dot > -1) && (dot < (filename.length() - 1))) {
				return filename.substring(dot + 1);
			}
		}
		return null;
	}

	public static void writeStringToFile(String path, String context){

		try {
			File file = new File(path);
			// Missing parent directories are created first. FileWriter without append replaces any
			// existing content, and println adds a line separator. Any exception, including one
			// from a path with no parent, is swallowed and nothing is written.
			if (!file.getParentFile().exists()){
				file.getParentFile().mkdirs();
			}
			PrintWriter writer = new PrintWriter(new FileWriter(file), true);
			writer.println(context);
			writer.close();

		}
		catch (Exception e){

		}

	}

}
