// Stand-in for the Gensee live/replay SDK (not served by any registry): a plain replacement that
// lets the course player screens run; it connects to no live or replay service.
package com.gensee.player;

import com.gensee.entity.ChatMsg;

/** Chat events of a live room. */
public interface OnChatListener {
    void onChatWithPerson(ChatMsg msg);
    void onChatWithPublic(ChatMsg msg);
    void onChatcensor(String type, String text);
    void onMute(boolean mute);
    void onRoomMute(boolean mute);
    void onPublish(boolean publish);
    void onReconnection();
}
