package com.iflytek.elpmobile.smartlearning.mission.view;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgePoint;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeSummary;

public class AskClickListener implements View.OnClickListener {
    public AskClickListener(KnowledgePointCardView arg0, KnowledgePoint arg1, KnowledgeSummary arg2) {
    }

    @Override
    public void onClick(View v) {
    }
}
