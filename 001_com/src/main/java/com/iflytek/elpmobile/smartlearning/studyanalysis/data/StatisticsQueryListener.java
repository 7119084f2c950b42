package com.iflytek.elpmobile.smartlearning.studyanalysis.data;

public interface StatisticsQueryListener {
    void onQueryFailed(int error);
    void onStudyReady();
}
