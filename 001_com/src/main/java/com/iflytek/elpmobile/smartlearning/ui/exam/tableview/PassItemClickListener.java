package com.iflytek.elpmobile.smartlearning.ui.exam.tableview;

public class PassItemClickListener {
    public PassItemClickListener(KnowledgePointPassItemView arg0, String arg1) {
    }
}
