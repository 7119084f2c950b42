/*
 * Shows a radar chart of per-subject scores under a fixed title, hiding the whole card when there
 * is too little data. getContentView builds the chart view, and setData later fills it, so setData
 * needs getContentView to have run first or mRadarView is still null.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamOutline;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;

public class ExamRadarView extends ExamBaseView<ExamOutline> {
    private RadarView mRadarView;

    public ExamRadarView(Context context) {
        super(context);
    }

    @Override
    public void setArgs(Bundle args) {

    }

    @Override
    protected void switchDataType(ExamReportEnums.ExamDataType type) {

    }

    @Override
    protected View getContentView() {
        setPadding(0, getResources().getDimensionPixelSize(AppResources.Dimen.px60), 0, 0);
        setTitle("每门学科掌握的怎么样？", getResources().getDimensionPixelSize(AppResources.Dimen.px54));
        mRadarView = new RadarView(getContext());
        mRadarView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(AppResources.Dimen.px60));
        return mRadarView;
    }


    @Override
    public void setData(ExamOutline data) {
        // The card is shown only when the list has at least four entries. The first entry is
        // skipped when plotting: for example, 5 scores give a 4-point chart, while 3 scores hide
        // the card.
        if (data.getScores().size() >= 4) {
            setVisibility(VISIBLE);
            setSummary(data.getDragSubjects(), data.getDragSubjectsDescription());
            mRadarView.setData(data.getScores().subList(1, data.getScores().size()));
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void set3orXView(boolean is3orX) {

    }
}
