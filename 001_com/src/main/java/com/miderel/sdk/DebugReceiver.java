/*
 * Handles two debug broadcasts: one makes PatchManager check for a patch and the other starts
 * RestartService, and each runs only when the extra under PACKAGE_KEY equals this app's package
 * name.
 */
package com.miderel.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class DebugReceiver extends BroadcastReceiver {


    private static final String PATCH_ACTION = "com.miderel.sdk.DebugReceiver.PATCH";

    private static final String RESTART_ACTION = "com.miderel.sdk.DebugReceiver.RESTART";

    private static final String PACKAGE_KEY = "com.iflytek.elpmobile.smartlearning";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A missing bundle or extra never equals the package name, so such broadcasts, and those
        // with any other action, do nothing.
        if (bundle != null && TextUtils.equals(bundle.getString(PACKAGE_KEY), context.getPackageName())) {
            String action = intent.getAction();
            if (PATCH_ACTION.equals(action)) {
                PatchManager.getInstance().checkPatch();
            } else if (RESTART_ACTION.equals(action)) {
                RestartService.start(context);
            }
        }
    }
}
