package com.iflytek.elpmobile.smartlearning.studyanalysis.data;

public interface ColumnStatisticsListener {
    void onQueryDailyStatisticsSuccess(DailyStatisticsData data);
    void onColumnQueryFailed(int error);
}
