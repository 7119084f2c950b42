package com.iflytek.elpmobile.smartlearning;

import com.tencent.tinker.loader.app.TinkerApplication;

public class ThisApplication extends TinkerApplication {

	/**
	 * The app's folders and context under the names older classes read them by: all the app's
	 * storage folder (AppInfo.APP_PATH), photos in its "photo" folder.
	 */
	public static final String appRootPath = com.iflytek.elpmobile.framework.core.AppInfo.APP_PATH;
	public static final String rootPath = appRootPath;
	public static final String appStorageDir = appRootPath;
	public static final String appDir = appRootPath;
	public static final String photoDir = appRootPath + "/photo";

	public static android.content.Context getContext() {
		return com.iflytek.elpmobile.framework.core.ManagerRegistry.getInstance().getContext();
	}

	public ThisApplication() {
	super(7, "com.iflytek.elpmobile.smartlearning.ThisApplicationLike",
			"com.tencent.tinker.loader.TinkerLoader", false);
	}
}
