// Stand-in for the Tencent interactive classroom SDK (TIC / TEduBoard / BoardSDK, not served by any
// registry): a plain replacement; no classroom, whiteboard or IM service is reached.
package com.tencent.teduboard.base;

import android.util.Log;

/** Log of the whiteboard. */
public class TXCLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
