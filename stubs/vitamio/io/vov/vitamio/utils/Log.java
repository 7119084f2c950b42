// Stand-in for the Vitamio video player library (io.vov.vitamio, not served by any registry): its
// logger, handing on to android.util.Log.
package io.vov.vitamio.utils;

public final class Log {

    private Log() {
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
