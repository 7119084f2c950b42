package com.iflytek.elpmobile.smartlearning.ui.exam;

import com.iflytek.elpmobile.smartlearning.ui.exam.data.KnowledgeInfo;

public class ShowKnowledgeInfoTask implements Runnable {
    public ShowKnowledgeInfoTask(SingleSubjectExamReportFragment arg0, KnowledgeInfo arg1) {
    }

    @Override
    public void run() {
    }
}
