// Stand-in for the Tinker hot-fix framework (not served by any registry): no patch is ever loaded or
// installed; the application class hands its life cycle on to the ApplicationLike delegate, as Tinker does.
package com.tencent.tinker.lib.util;

import android.util.Log;

public final class TinkerLog {

    /** Where Tinker's log lines go. */
    public interface TinkerLogImp {
        void v(String tag, String msg, Object... args);

        void i(String tag, String msg, Object... args);

        void w(String tag, String msg, Object... args);

        void e(String tag, String msg, Object... args);
    }

    private static volatile TinkerLogImp impl;

    private TinkerLog() {
    }

    public static void setTinkerLogImp(TinkerLogImp imp) {
        impl = imp;
    }

    public static void i(String tag, String msg, Object... args) {
        TinkerLogImp imp = impl;
        if (imp != null) {
            imp.i(tag, msg, args);
        } else {
            Log.i(tag, format(msg, args));
        }
    }

    public static void w(String tag, String msg, Object... args) {
        TinkerLogImp imp = impl;
        if (imp != null) {
            imp.w(tag, msg, args);
        } else {
            Log.w(tag, format(msg, args));
        }
    }

    static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }
}
