// Stand-in for the Tencent real-time audio/video SDK (TRTC / LiteAV, not served by any registry): a plain
// replacement that shows no video and plays no sound.
package com.tencent.liteav.basic.log;

import android.util.Log;

/** Log of the audio/video SDK. */
public class TXCLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
