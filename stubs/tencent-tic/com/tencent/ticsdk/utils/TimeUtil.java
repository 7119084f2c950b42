// Stand-in for the Tencent interactive classroom SDK (TIC / TEduBoard / BoardSDK, not served by any
// registry): a plain replacement; no classroom, whiteboard or IM service is reached.
package com.tencent.ticsdk.utils;

/** Time stamps of the classroom SDK. */
public class TimeUtil {
    /** Current time in milliseconds, as the audio/video SDK stamps its events. */
    public static long getAVSDKTimestampV2() {
        return System.currentTimeMillis();
    }
}
