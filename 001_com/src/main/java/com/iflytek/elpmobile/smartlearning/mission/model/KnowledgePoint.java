package com.iflytek.elpmobile.smartlearning.mission.model;

public class KnowledgePoint {
    private KnowledgeItem knowledgeItem;
    private boolean firstStar;
    private boolean secondStar;
    private boolean thirdStar;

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
