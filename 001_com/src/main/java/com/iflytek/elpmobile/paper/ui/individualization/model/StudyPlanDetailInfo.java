package com.iflytek.elpmobile.paper.ui.individualization.model;

import java.util.List;

public class StudyPlanDetailInfo {

    private List<StudyPlanDetailInfo.AnchorInfo> anchorList;
    private Object statistics;

    public List<StudyPlanDetailInfo.AnchorInfo> getAnchorList() {
        return anchorList;
    }

    public Object getStatistics() {
        return statistics;
    }
}
