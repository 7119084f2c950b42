package com.iflytek.elpmobile.smartlearning.studyanalysis.data;

public class DayStatisticsComparator {
}
