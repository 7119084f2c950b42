package com.iflytek.elpmobile.smartlearning.mission.model;

import java.util.List;

public class KnowledgeSummary {
    private List<MissionPassingInfo> missionList;
    private List<KnowledgePoint> knowledgePoints;

    /** The users who passed this knowledge group (null when none were sent). */
    public List<MissionPassingInfo> getMissionList() {
        return missionList;
    }

    public List<KnowledgePoint> getKnowledgePoints() {
        return knowledgePoints;
    }
}
