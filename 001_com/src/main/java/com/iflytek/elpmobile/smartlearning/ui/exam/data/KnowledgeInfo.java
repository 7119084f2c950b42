package com.iflytek.elpmobile.smartlearning.ui.exam.data;

import java.util.List;

public class KnowledgeInfo {
    public List getPoints() {
        return null;
    }
}
