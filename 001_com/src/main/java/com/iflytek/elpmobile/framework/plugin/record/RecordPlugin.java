package com.iflytek.elpmobile.framework.plugin.record;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * The record page of done questions that the app plug (plug 1) would open. No plug of this app has
 * that page: the user is told it is not available (as the page plug does for pages it lacks).
 */
public class RecordPlugin {

    public static void launch(FragmentActivity activity) {
        if (activity != null) {
            Toast.makeText(activity.getApplicationContext(), "暂不支持此功能", Toast.LENGTH_SHORT).show();
        }
    }
}
