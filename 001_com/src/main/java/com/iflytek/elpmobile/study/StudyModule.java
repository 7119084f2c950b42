/*
 * Plugs the study module into the app. On app creation it registers a StudyRouter with the plug
 * manager under id 3. It then stores the application context and creates the app folder and its
 * err_note_images subfolder. The resulting paths are kept in public static fields for other code
 * to read.
 */
package com.iflytek.elpmobile.study;

import android.app.Application;
import android.content.Context;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.plugactivator.PlugLifecycle;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;

import java.io.File;

public class StudyModule implements  PlugLifecycle{
	
	private static Context appContext;
	/**
	 * Stays null until createDirs runs during onAppCreate.
	 */
	public static String errNoteImagesDir = null;
	public static String appPath = null;

	 protected void initialize(Context context) {
		setAppContext(context);
		setupDirs();
	 }

	 
	 /**
	  * 创建所有的文件夹
	  */
	private void createDirs() {
		appPath = AppInfo.APP_PATH;
		File dir = new File(appPath);
		if (dir != null & !dir.exists()) {
			dir.mkdirs();
		}
		
		// Always the app path followed by "/err_note_images".
		errNoteImagesDir = appPath + "/err_note_images";
		dir = new File(errNoteImagesDir);
		if (dir != null & !dir.exists()) {
			dir.mkdirs();
		}
	}
	
	 private void setupDirs() {
				createDirs();
	}
	    	public static Context getAppContext() {
			return appContext;
		}

		public static void setAppContext(Context appContext) {
			StudyModule.appContext = appContext;
		}

	@Override
	public void onPlugInit() {
		
	}

	@Override
	public boolean onAppCreate(Application app) {
		// The router is registered before the context is stored, so it should not need
		// StudyEngine's context during registration.
		StudyRouter plug = new StudyRouter();
		PlugManager.getInstance().registerPlug(3, plug);
		
		initialize(app);
		// Always reports success.
		return true;
	}
}
