package com.iflytek.elpmobile.smartlearning.ui.improvescore;

/** A knowledge point of the report: its subject and name, the points it is worth and those got. */
public class KnowledgeScore {
    public String subjectId;
    public String knowledgeId;
    public String knowledgeName;
    public float maxScore;
    public float score;
}
