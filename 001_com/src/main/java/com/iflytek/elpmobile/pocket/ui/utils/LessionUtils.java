package com.iflytek.elpmobile.pocket.ui.utils;

import com.iflytek.elpmobile.pocket.ui.model.Lession;

/**
 * Facts about a lesson. liveStatus: 0 not started, 1 live, 2 over, 3 about to start.
 */
public class LessionUtils {

    /** The lesson's room type (which live platform plays it), -1 when it has no room. */
    public static int getLessionType(Lession lession) {
        return lession == null || lession.getRoomInfo() == null ? -1 : lession.getRoomInfo().getType();
    }

    /** A live room can be entered while the lesson is live or about to start. */
    public static boolean canEnterLiveRoom(Lession lession) {
        return lession != null && (lession.getLiveStatus() == 1 || lession.getLiveStatus() == 3);
    }
}
