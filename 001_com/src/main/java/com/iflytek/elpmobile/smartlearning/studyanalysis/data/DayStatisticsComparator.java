package com.iflytek.elpmobile.smartlearning.studyanalysis.data;

import java.util.Comparator;

public class DayStatisticsComparator implements Comparator<? super T#2> {
}
