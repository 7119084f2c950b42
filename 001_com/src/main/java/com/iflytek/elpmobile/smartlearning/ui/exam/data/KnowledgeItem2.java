package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public class KnowledgeItem2 {
    public Object getName() {
        return null;
    }

    public String getCode() {
        return null;
    }
}
