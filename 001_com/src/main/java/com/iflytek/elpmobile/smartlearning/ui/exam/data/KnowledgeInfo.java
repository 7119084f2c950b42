package com.iflytek.elpmobile.smartlearning.ui.exam.data;

import com.iflytek.elpmobile.smartlearning.ui.exam.model.KnowledgePointItem;

import java.util.List;

public class KnowledgeInfo {
    private List<KnowledgePointItem> points;

    public List<KnowledgePointItem> getPoints() {
        return points;
    }

    public void setPoints(List<KnowledgePointItem> points) {
        this.points = points;
    }
}
