package com.iflytek.elpmobile.smartlearning.studyanalysis.data;

import java.util.List;

public interface OnedayStatisticsListener {
    void onQueryOnedaySuccess(List<OnedayItem> onedayItems);
    void onOnedayFailed(int error);
}
