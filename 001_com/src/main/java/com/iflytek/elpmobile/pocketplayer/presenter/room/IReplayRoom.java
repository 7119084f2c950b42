/*
 * Callback through which a replay screen receives assistant user ids.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.room;

import java.util.List;

public interface IReplayRoom {
    void setAssistantList(List<String> assistants);
}
