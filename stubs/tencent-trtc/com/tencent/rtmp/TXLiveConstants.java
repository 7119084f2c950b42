// Stand-in for the Tencent real-time audio/video SDK (TRTC / LiteAV, not served by any registry): a plain
// replacement that shows no video and plays no sound.
package com.tencent.rtmp;

/** Constants of the live player. */
public class TXLiveConstants {
    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;
}
