// Stand-in for the Tinker hot-fix framework (not served by any registry): no patch is ever loaded or
// installed; the application class hands its life cycle on to the ApplicationLike delegate, as Tinker does.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public final class Tinker {

    private static Tinker sInstance;

    private final Context context;

    private Tinker(Context context) {
        this.context = context;
    }

    public static synchronized Tinker with(Context context) {
        if (sInstance == null) {
            sInstance = new Tinker(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }
}
