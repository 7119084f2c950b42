package com.iflytek.elpmobile.smartlearning.ui.exam.data;

/** The lost-score chart data as the data manager hands it out (the same data as model.DifficultyChartData). */
public class DifficultyChartData extends com.iflytek.elpmobile.smartlearning.ui.exam.model.DifficultyChartData {
}
