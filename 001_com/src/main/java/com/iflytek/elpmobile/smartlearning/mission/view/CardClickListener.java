package com.iflytek.elpmobile.smartlearning.mission.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.mission.MissionStudyActivity;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgePoint;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeSummary;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;

/**
 * A card tapped where it offers no pass (a report's knowledge points): opens the knowledge point's study page
 * for that exam (mode 2, from the exam report).
 */
public class CardClickListener implements View.OnClickListener {
    private final KnowledgePointCardView cardView;
    private final KnowledgePoint point;
    private final KnowledgeSummary summary;
    private final TSubjectInfor subjectInfo;

    public CardClickListener(KnowledgePointCardView cardView, KnowledgePoint point, KnowledgeSummary summary,
                             TSubjectInfor subjectInfo) {
        this.cardView = cardView;
        this.point = point;
        this.summary = summary;
        this.subjectInfo = subjectInfo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(cardView.getContext(), MissionStudyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("missionId", point.getMissionId());
        bundle.putSerializable("knowledge", point.getKnowledgeItem());
        bundle.putString("subjectId", summary.getSubjectCode());
        bundle.putString("subjectName", summary.getSubjectName());
        bundle.putString("examId", subjectInfo.getExamId());
        bundle.putString("paperId", summary.getPaperId());
        bundle.putInt("mode", 2);
        intent.putExtras(bundle);
        cardView.getContext().startActivity(intent);
    }
}
