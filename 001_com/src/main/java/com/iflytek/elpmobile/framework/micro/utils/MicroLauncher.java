package com.iflytek.elpmobile.framework.micro.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;

/**
 * Opens a micro lecture by its address (activityType: the page it is opened from). A lecture in
 * the micro-lecture player's own format (address ending in "ebg") needs that player, which the app
 * does not hold: the user is told it can't be played. Any other address is a plain video, handed
 * to the homework plug (plug 2), which plays videos.
 */
public class MicroLauncher {

    public static void launch(Context context, String url, String activityType) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (url.trim().endsWith("ebg")) {
            Toast.makeText(context, "暂不支持播放该微课", Toast.LENGTH_SHORT).show();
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
