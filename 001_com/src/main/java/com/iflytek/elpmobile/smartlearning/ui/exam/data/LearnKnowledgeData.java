package com.iflytek.elpmobile.smartlearning.ui.exam.data;

import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeSummary;
import java.util.List;

public class LearnKnowledgeData {
    private KnowledgeSummary missionSummary;
    private List<KnowledgeItem2> secondGroup;
    private List<KnowledgeItem2> thirdGroup;
    private List<KnowledgeItem2> firstGroup;
    private List<KnowledgeItem2> fourthGroup;

    public KnowledgeSummary getMissionSummary() {
        return missionSummary;
    }

    public List<KnowledgeItem2> getSecondGroup() {
        return secondGroup;
    }

    public List<KnowledgeItem2> getThirdGroup() {
        return thirdGroup;
    }

    public List<KnowledgeItem2> getFirstGroup() {
        return firstGroup;
    }

    public List<KnowledgeItem2> getFourthGroup() {
        return fourthGroup;
    }

    public void setMissionSummary(KnowledgeSummary missionSummary) {
        this.missionSummary = missionSummary;
    }

    public void setFirstGroup(List<KnowledgeItem2> firstGroup) {
        this.firstGroup = firstGroup;
    }

    public void setSecondGroup(List<KnowledgeItem2> secondGroup) {
        this.secondGroup = secondGroup;
    }

    public void setThirdGroup(List<KnowledgeItem2> thirdGroup) {
        this.thirdGroup = thirdGroup;
    }

    public void setFourthGroup(List<KnowledgeItem2> fourthGroup) {
        this.fourthGroup = fourthGroup;
    }
}
