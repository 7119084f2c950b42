package com.iflytek.elpmobile.framework.micro.utils;

import android.content.Context;

/** Opens a micro lecture by its address (see MicroLauncher). */
public class MicroVideoLauncher {

    public static void launch(Context context, String url, String activityType) {
        MicroLauncher.launch(context, url, activityType);
    }
}
