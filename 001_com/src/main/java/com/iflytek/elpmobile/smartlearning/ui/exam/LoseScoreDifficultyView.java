package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.elpmobile.smartlearning.ui.exam.model.DifficultyChartData;
import com.iflytek.elpmobile.smartlearning.ui.exam.model.LostScoreReport;

/** Where the scores were lost: the lost-score chart, by difficulty (the whole exam) or by item (a subject). */
public class LoseScoreDifficultyView extends ExamTextPanelView {
    private static final String TITLE = "失分分析";

    private LoseScoreDifficultyChart chart;

    public LoseScoreDifficultyView(Context context, AttributeSet attrs) {
        super(context, attrs, TITLE);
        addChart();
    }

    public LoseScoreDifficultyView(Activity activity) {
        super(activity, TITLE);
        addChart();
    }

    private void addChart() {
        chart = new LoseScoreDifficultyChart(getContext());
        addLineView(chart);
    }

    @Override
    protected ExamReportType getReportType() {
        return ExamReportType.LoseScoreDifficulty;
    }

    public void setDifficultyData(DifficultyChartData data) {
        chart.setDifficultyData(data);
    }

    public void setLostScoreReport(LostScoreReport report) {
        chart.setLostScoreData(report);
    }
}
