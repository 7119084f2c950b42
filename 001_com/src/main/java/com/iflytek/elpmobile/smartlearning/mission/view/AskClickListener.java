package com.iflytek.elpmobile.smartlearning.mission.view;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.MessageEngine;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgePoint;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeSummary;

/**
 * A card's pass button: tells the mission list (activity id 50, message 28) which mission to study; the list
 * adds its exam and mode and opens the mission's study page.
 */
public class AskClickListener implements View.OnClickListener {
    private final KnowledgePointCardView cardView;
    private final KnowledgePoint point;
    private final KnowledgeSummary summary;

    public AskClickListener(KnowledgePointCardView cardView, KnowledgePoint point, KnowledgeSummary summary) {
        this.cardView = cardView;
        this.point = point;
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        Message message = Message.obtain();
        message.what = 28;
        Bundle bundle = new Bundle();
        bundle.putString("missionId", point.getMissionId());
        bundle.putSerializable("knowledge", point.getKnowledgeItem());
        bundle.putString("subjectId", summary.getSubjectCode());
        bundle.putString("subjectName", summary.getSubjectName());
        bundle.putString("paperId", summary.getPaperId());
        message.setData(bundle);
        ((MessageEngine) EngineManager.getInstance().getEngine((byte) 0)).sendMessage((byte) 50, message);
    }
}
