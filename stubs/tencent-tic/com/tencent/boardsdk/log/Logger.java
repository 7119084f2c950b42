// Stand-in for the Tencent interactive classroom SDK (TIC / TEduBoard / BoardSDK, not served by any
// registry): a plain replacement; no classroom, whiteboard or IM service is reached.
package com.tencent.boardsdk.log;

import android.util.Log;

/** Log of the whiteboard. */
public class Logger {
    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
