package com.iflytek.elpmobile.smartlearning.mission;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.mission.view.MissionStudyCardView;

/**
 * A knowledge card of the study page opened or closed: once every card has been opened, the page's start button
 * shows (the study part's copy of the page does the same check).
 */
public class FullscreenListener implements View.OnClickListener {
    private final MissionStudyActivity activity;

    public FullscreenListener(MissionStudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < activity.cardContainer.getChildCount(); i++) {
            if (!((MissionStudyCardView) activity.cardContainer.getChildAt(i)).isExpanded()) {
                return;
            }
        }
        activity.startButton.setVisibility(View.VISIBLE);
    }
}
