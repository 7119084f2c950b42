// Stand-in for the Umeng feedback SDK's log helper (not served by any registry): writes to the
// Android log.
package com.umeng.fb.util;

public class Log {

    public static void d(String tag, String msg, Throwable tr) {
        android.util.Log.d(tag, msg, tr);
    }
}
