package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import android.view.View;

/** A tap on the score: the report is asked for again (unless it is being asked for). */
public class ScoreClickListener implements View.OnClickListener {

    private final ImproveScoreFragment fragment;

    public ScoreClickListener(ImproveScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.hasExamInfo()) {
            ImproveScoreRequests.requestExamInfo(fragment, true);
        } else {
            ImproveScoreRequests.requestReport(fragment);
        }
    }
}
