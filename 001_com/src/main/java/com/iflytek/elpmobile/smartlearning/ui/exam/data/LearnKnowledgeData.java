package com.iflytek.elpmobile.smartlearning.ui.exam.data;

import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeSummary;
import java.util.List;

public class LearnKnowledgeData {
    private KnowledgeSummary missionSummary;
    private List<KnowledgeItem> secondGroup;
    private List<KnowledgeItem> thirdGroup;
    private List<KnowledgeItem> firstGroup;
    private List<KnowledgeItem> fourthGroup;

    public KnowledgeSummary getMissionSummary() {
        return missionSummary;
    }

    public List<KnowledgeItem> getSecondGroup() {
        return secondGroup;
    }

    public List<KnowledgeItem> getThirdGroup() {
        return thirdGroup;
    }

    public List<KnowledgeItem> getFirstGroup() {
        return firstGroup;
    }

    public List<KnowledgeItem> getFourthGroup() {
        return fourthGroup;
    }

    public void setMissionSummary(KnowledgeSummary missionSummary) {
        this.missionSummary = missionSummary;
    }

    public void setFirstGroup(List<KnowledgeItem> firstGroup) {
        this.firstGroup = firstGroup;
    }

    public void setSecondGroup(List<KnowledgeItem> secondGroup) {
        this.secondGroup = secondGroup;
    }

    public void setThirdGroup(List<KnowledgeItem> thirdGroup) {
        this.thirdGroup = thirdGroup;
    }

    public void setFourthGroup(List<KnowledgeItem> fourthGroup) {
        this.fourthGroup = fourthGroup;
    }
}
