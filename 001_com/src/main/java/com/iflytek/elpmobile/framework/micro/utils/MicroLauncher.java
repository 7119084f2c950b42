package com.iflytek.elpmobile.framework.micro.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;

/**
 * Opens a micro lecture by its address (activityType: the page it is opened from): the lecture
 * (an address ending in "ebg", as its callers hand them on) or any other video is handed to the
 * homework plug (plug 2), which plays it in the app's video player.
 */
public class MicroLauncher {

    public static void launch(Context context, String url, String activityType) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        MessageService player = PlugManager.getInstance().getPlug(2, MessageService.class);
        if (player != null) {
            player.sendText(context, url);
        }
    }

    public static void launchByUrl(Context context, String url, String activityType) {
        launch(context, url, activityType);
    }

    public static void openMicroVideo(Context context, String url, String activityType) {
        launch(context, url, activityType);
    }

    public static void startPlay(Context context, String url, String activityType) {
        launch(context, url, activityType);
    }

    public static void launchMicroVideo(Context context, String url, String activityType) {
        launch(context, url, activityType);
    }
}
