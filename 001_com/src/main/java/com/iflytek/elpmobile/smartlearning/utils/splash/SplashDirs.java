/*
 * Creates the app folder and its "splash" subfolder whenever they are missing, and hands out the
 * splash folder's absolute path. Every call re-checks both folders, so a deleted folder is made
 * again on the next request.
 */
package com.iflytek.elpmobile.smartlearning.utils.splash;

import com.iflytek.elpmobile.framework.core.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SplashDirs {
	
	private static void ensureAppDir() {
		List<String> dirs = new ArrayList<String>();
		dirs.add(AppInfo.APP_PATH);
		
		for (String dir : dirs) {
			File f = new File(dir);
			if (f != null && !f.exists()) {
				f.mkdirs();
			}
		}
	}

	public static String getSplashDir() {
		ensureAppDir();
		// The result is AppInfo.APP_PATH joined to "splash" with the platform separator.
		String dir = AppInfo.APP_PATH + File.separator + "splash";
		File f = new File(dir);
		if (f == null || f.exists()) {
			// pass
		} else {
			f.mkdirs();
		}
		
		return f.getAbsolutePath();
	}
}
