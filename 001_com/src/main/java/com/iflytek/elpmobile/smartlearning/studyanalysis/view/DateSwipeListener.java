package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

import com.iflytek.elpmobile.smartlearning.studyanalysis.data.StatisticsQueryListener;

/**
 * The statistics screen as its date bar and column chart see it. An arrow of the date bar turns a
 * page (-1: older days, 1: newer days); when the columns have shrunk the new ones are drawn and
 * grow (as when the statistics are first ready), and when they have grown the chart is complete.
 */
public interface DateSwipeListener extends ColumnViewListener, StatisticsQueryListener {

    void onPageChanged(int direction);

    default void onSwipe(int direction) {
        onPageChanged(direction);
    }

    default void onShrinkFinished() {
        onStudyReady();
    }

    default void onGrowFinished() {
        onColumnDrawn();
    }
}
