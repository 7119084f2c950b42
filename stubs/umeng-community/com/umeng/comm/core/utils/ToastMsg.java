// Stand-in for the Umeng community SDK (not served by any registry): shows a short toast of a string
// resource named by the caller.
package com.umeng.comm.core.utils;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

public final class ToastMsg {

    private static Context sContext;

    private ToastMsg() {
    }

    public static void showShortMsgByResName(String resName) {
        Context context = appContext();
        if (context == null || resName == null) {
            return;
        }
        int id = context.getResources().getIdentifier(resName, "string", context.getPackageName());
        Toast.makeText(context, id != 0 ? context.getString(id) : resName, Toast.LENGTH_SHORT).show();
    }

    private static Context appContext() {
        if (sContext == null) {
            try {
                sContext = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
            }
        }
        return sContext;
    }
}
