package com.iflytek.elpmobile.smartlearning.ui.exam;

public class PassActivityClickListener {
    public PassActivityClickListener(KnowledgePointPassActivity arg0) {
    }
}
