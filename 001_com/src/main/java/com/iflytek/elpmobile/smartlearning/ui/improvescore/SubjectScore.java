package com.iflytek.elpmobile.smartlearning.ui.improvescore;

public class SubjectScore {
    public Object getKnowledgeCount() {
        return null;
    }

    public String subjectId;

    public Object knowledges;

    public String subjectName;
}
