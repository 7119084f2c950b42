package com.iflytek.elpmobile.smartlearning.mission.view;

import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgePoint;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeSummary;

public class AskClickListener {
    public AskClickListener(KnowledgePointCardView arg0, KnowledgePoint arg1, KnowledgeSummary arg2) {
    }
}
