package com.iflytek.elpmobile.smartlearning.ui.exam.data;

import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeSummary;
import java.util.List;

public class LearnKnowledgeData {
    public KnowledgeSummary getMissionSummary() {
        return null;
    }

    public List<KnowledgeItem2> getSecondGroup() {
        return null;
    }

    public List<KnowledgeItem2> getThirdGroup() {
        return null;
    }

    public List<KnowledgeItem2> getFirstGroup() {
        return null;
    }

    public List<KnowledgeItem2> getFourthGroup() {
        return null;
    }
}
