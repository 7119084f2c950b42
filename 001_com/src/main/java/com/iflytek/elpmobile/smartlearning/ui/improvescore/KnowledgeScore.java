package com.iflytek.elpmobile.smartlearning.ui.improvescore;

public class KnowledgeScore {
    public Object maxScore;

    public Object score;

    public Object subjectId;
}
