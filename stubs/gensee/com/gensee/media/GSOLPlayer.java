// Stand-in for the Gensee live/replay SDK (not served by any registry): a plain replacement that
// lets the course player screens run; it connects to no live or replay service.
package com.gensee.media;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;

import java.util.List;

/** Replay player contract. */
public interface GSOLPlayer {

    /** Events of a replay. */
    interface OnOLPlayListener {
        void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos);
        void onPlayStop();
        void onPlayPause();
        void onPlayResume();
        void onPosition(int position);
        void onSeek(int position);
        void onVideoSize(int width, int height, int rotate);
        void onVideoStart();
        void onAudioLevel(int level);
        void onCaching(boolean caching);
        void onChat(List<ChatMsg> chatList);
        void onChatCensor(String type, String text);
        void onDocInfo(List<DocInfo> docInfos);
        void onError(int errCode);
        void onPageSize(int pageId, int width, int height);
    }
}
