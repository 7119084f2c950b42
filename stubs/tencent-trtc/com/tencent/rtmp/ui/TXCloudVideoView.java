// Stand-in for the Tencent real-time audio/video SDK (TRTC / LiteAV, not served by any registry): a plain
// replacement that shows no video and plays no sound.
package com.tencent.rtmp.ui;

public class TXCloudVideoView extends android.widget.FrameLayout {
}
