// Stand-in for the Gensee live/replay SDK (not served by any registry): a plain replacement that
// lets the course player screens run; it connects to no live or replay service.
package com.gensee.common;

/** Global player options. */
public class GenseeConfig {
    /** Whether replays load their chat messages. */
    public static boolean isNeedChatMsg;
}
