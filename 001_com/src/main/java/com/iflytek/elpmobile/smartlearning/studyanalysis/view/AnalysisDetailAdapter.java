package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

import com.iflytek.elpmobile.smartlearning.studyanalysis.StudyAnalysisActvity;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.OnedayItem;
import java.util.List;

public class AnalysisDetailAdapter {
    public AnalysisDetailAdapter(StudyAnalysisActvity arg0) {
    }

    public void setListener(StudyAnalysisActvity arg0) {
    }

    public void notifyDataSetChanged() {
    }

    public void setData(List<OnedayItem> arg0) {
    }
}
