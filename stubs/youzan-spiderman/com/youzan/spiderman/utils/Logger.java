// Stand-in for the Youzan SDK's web-resource cache module (spiderman; not served by any registry): its logger, over android.util.Log.
package com.youzan.spiderman.utils;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
