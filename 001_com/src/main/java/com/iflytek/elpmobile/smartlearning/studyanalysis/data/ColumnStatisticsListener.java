package com.iflytek.elpmobile.smartlearning.studyanalysis.data;

public interface ColumnStatisticsListener {
}
