package com.iflytek.elpmobile.smartlearning.ui.exam.data;

/** The lost-score report as the data manager hands it out (the same data as model.LostScoreReport). */
public class LostScoreReport extends com.iflytek.elpmobile.smartlearning.ui.exam.model.LostScoreReport {
}
