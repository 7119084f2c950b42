package com.iflytek.elpmobile.smartlearning.mission.model;

public class KnowledgePoint {
    public Object getKnowledgeItem() {
        return null;
    }

    public boolean hasFirstStar() {
        return false;
    }

    public boolean hasSecondStar() {
        return false;
    }

    public boolean hasThirdStar() {
        return false;
    }
}
