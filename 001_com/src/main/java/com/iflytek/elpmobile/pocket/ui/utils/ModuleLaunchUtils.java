package com.iflytek.elpmobile.pocket.ui.utils;

import android.content.Context;

/**
 * Opens other modules of the app from the course pages.
 */
public class ModuleLaunchUtils {

    /**
     * Opens the listening-and-speaking module at the given deeplink (a homework JSON or a link);
     * see CommonUtils.openListenModuleWith.
     */
    public static void openListenModuleWith(Context context, String deeplink) {
        CommonUtils.openListenModuleWith(context, deeplink);
    }
}
