package com.iflytek.elpmobile.framework.plugin.vip;

import android.content.Context;

/** The page plug's (plug 4) VIP entry: launch shows the plug's VIP purchase page (showPage). */
public interface VipPlugin {

    void showPage(Context context);

    default void launch(Context context) {
        showPage(context);
    }
}
