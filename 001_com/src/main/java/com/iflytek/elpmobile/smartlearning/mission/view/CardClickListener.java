package com.iflytek.elpmobile.smartlearning.mission.view;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgePoint;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeSummary;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;

public class CardClickListener implements View.OnClickListener {
    public CardClickListener(KnowledgePointCardView arg0, KnowledgePoint arg1, KnowledgeSummary arg2, TSubjectInfor arg3) {
    }

    @Override
    public void onClick(View v) {
    }
}
