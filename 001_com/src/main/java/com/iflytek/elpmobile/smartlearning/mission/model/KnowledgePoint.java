package com.iflytek.elpmobile.smartlearning.mission.model;

import com.google.gson.annotations.SerializedName;

/** One mission of a subject: its knowledge point and the stars earned in it. */
public class KnowledgePoint {
    private String missionId;
    @SerializedName("knowledge")
    private KnowledgeItem knowledgeItem;
    @SerializedName("scoredOne")
    private boolean firstStar;
    @SerializedName("scoredTwo")
    private boolean secondStar;
    @SerializedName("scoredThree")
    private boolean thirdStar;

    public String getMissionId() {
        return missionId;
    }

    public KnowledgeItem getKnowledgeItem() {
        return knowledgeItem;
    }

    public boolean hasFirstStar() {
        return firstStar;
    }

    public boolean hasSecondStar() {
        return secondStar;
    }

    public boolean hasThirdStar() {
        return thirdStar;
    }
}
