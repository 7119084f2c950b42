package com.iflytek.elpmobile.smartlearning.mission.model;

import java.util.List;

public class KnowledgeSummary {
    private int missionList;
    private List<KnowledgePoint> knowledgePoints;

    public int getMissionList() {
        return missionList;
    }

    public List<KnowledgePoint> getKnowledgePoints() {
        return knowledgePoints;
    }
}
