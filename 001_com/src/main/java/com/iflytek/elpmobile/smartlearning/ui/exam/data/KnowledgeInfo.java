package com.iflytek.elpmobile.smartlearning.ui.exam.data;

import java.util.List;

public class KnowledgeInfo {
    private List points;

    public List getPoints() {
        return points;
    }
}
