// Stand-in for the Umeng community SDK (not served by any registry): its log helper, over android.util.Log.
package com.umeng.comm.core.utils;

public final class Log {

    private Log() {
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag == null || tag.length() == 0 ? "umeng_comm" : tag, String.valueOf(msg));
    }
}
