// Stand-in for the Tencent real-time audio/video SDK (TRTC / LiteAV, not served by any registry): a plain
// replacement that shows no video and plays no sound.
package com.tencent.trtc;

import com.tencent.rtmp.ui.TXCloudVideoView;

/** Audio/video of a room: the stand-in has no room, so nothing is captured, sent or shown. */
public class TRTCCloud {
    public void exitRoom() {
    }

    public void setAudioRoute(int route) {
    }

    public void startLocalAudio() {
    }

    public void stopLocalAudio() {
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteSubStreamView(String userId) {
    }

    public void stopAllRemoteView() {
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void stopBGM() {
    }

    public void stopPublishCDNStream() {
    }
}
