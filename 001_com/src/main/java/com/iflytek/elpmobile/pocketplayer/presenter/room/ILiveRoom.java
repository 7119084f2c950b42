/*
 * Callbacks a live room screen gets from the presenter: room details, the first answer-status
 * entry, assistant user ids, oral scoring rows, sign-in result codes and a shutup status string.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.room;

import com.iflytek.elpmobile.pocketplayer.domain.OralInfo;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTRoomInfo;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTStudentInit;

import java.util.List;

public interface ILiveRoom {
    void setup(KDKTStudentInit.Result.AnswerStatus answerStatus);

    void setRoomInfo(KDKTRoomInfo kdktRoomInfo);

    void setAssistantList(List<String> assistants);

    void handleResult(int result);

    void setOralResult(List<OralInfo> oralInfos);

    void setShutUpStatus(String shutupStatus);
}
