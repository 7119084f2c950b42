package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import java.util.ArrayList;
import java.util.List;

/** A subject of the report with its knowledge points not mastered yet. */
public class SubjectScore {
    public String subjectId;
    public String subjectName;
    public List<KnowledgeScore> knowledges = new ArrayList<KnowledgeScore>();

    public int getKnowledgeCount() {
        return knowledges == null ? 0 : knowledges.size();
    }
}
