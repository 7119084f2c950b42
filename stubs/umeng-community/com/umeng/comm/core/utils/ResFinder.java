// Stand-in for the Umeng community SDK (not served by any registry): looks up the app's string resources by name.
package com.umeng.comm.core.utils;

import android.app.Application;
import android.content.Context;

public final class ResFinder {

    private ResFinder() {
    }

    /** The string resource of that name, or the name itself when there is none. */
    public static String getString(String name) {
        Context context = appContext();
        if (context == null || name == null) {
            return name;
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : name;
    }

    private static Context appContext() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
