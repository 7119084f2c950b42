package com.iflytek.elpmobile.smartlearning.mission.model;

import java.util.List;

public class KnowledgeSummary {
    public int getMissionList() {
        return 0;
    }

    public List<KnowledgePoint> getKnowledgePoints() {
        return null;
    }
}
