package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public class KnowledgeItem2 {
    public String getName() {
        return null;
    }

    public String getCode() {
        return null;
    }
}
