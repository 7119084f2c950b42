package com.iflytek.elpmobile.smartlearning.mission.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One subject of an exam's mission list ({"subjectCode", "subjectName", "paperId", "missions": [...]}). */
public class KnowledgeSummary {
    private String subjectCode;
    private String subjectName;
    private String paperId;
    @SerializedName("missions")
    private List<KnowledgePoint> missionList;

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getPaperId() {
        return paperId;
    }

    /** The subject's missions, one a knowledge point (null when none were sent). */
    public List<KnowledgePoint> getMissionList() {
        return missionList;
    }

    /** The knowledge points that the subject's cards show: its missions. */
    public List<KnowledgePoint> getKnowledgePoints() {
        return missionList;
    }
}
