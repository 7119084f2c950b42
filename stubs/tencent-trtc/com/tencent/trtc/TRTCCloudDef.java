// Stand-in for the Tencent real-time audio/video SDK (TRTC / LiteAV, not served by any registry): a plain
// replacement that shows no video and plays no sound.
package com.tencent.trtc;

/** Constants of the audio/video SDK. */
public class TRTCCloudDef {
    public static final int TRTC_AUDIO_ROUTE_SPEAKER = 0;
}
