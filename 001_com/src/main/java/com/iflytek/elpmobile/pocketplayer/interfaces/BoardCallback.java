package com.iflytek.elpmobile.pocketplayer.interfaces;

import com.iflytek.elpmobile.pocketplayer.activity.KDKTLiveRoomActivity;
import com.tencent.teduboard.TEduBoardController;

import java.lang.ref.WeakReference;

/**
 * Whiteboard callback of the live room; holds the room weakly so the whiteboard does not keep it
 * alive.
 */
public class BoardCallback implements TEduBoardController.TEduBoardCallback {

    private final WeakReference<KDKTLiveRoomActivity> roomRef;

    public BoardCallback(KDKTLiveRoomActivity room) {
        this.roomRef = new WeakReference<KDKTLiveRoomActivity>(room);
    }
}
