package com.iflytek.elpmobile.framework.micro.utils;

import android.content.Context;

/** Plays a micro lecture by its address (see MicroLauncher). */
public class MicroVideoUtils {

    public static void playVideo(Context context, String url, String activityType) {
        MicroLauncher.launch(context, url, activityType);
    }
}
