package com.iflytek.elpmobile.smartlearning.ui.exam;

import com.iflytek.elpmobile.smartlearning.ui.exam.data.KnowledgeInfo;

public class ShowKnowledgeInfoTask {
    public ShowKnowledgeInfoTask(SingleSubjectExamReportFragment arg0, KnowledgeInfo arg1) {
    }
}
