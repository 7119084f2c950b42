package com.iflytek.elpmobile.smartlearning.studyanalysis.data;

import com.iflytek.elpmobile.smartlearning.studyanalysis.StudyAnalysisActvity;

public class StudyStatisticsManager {
    public static StudyStatisticsManager getInstance() {
        return null;
    }
    public void queryCurrentTime(StudyAnalysisActvity arg0) {
    }

    public void queryDailyStatistics(long arg0, long arg1, StudyAnalysisActvity arg2) {
    }

    public void queryOnedayStatistics(String arg0, StudyAnalysisActvity arg1) {
    }
}
