package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

import android.view.View;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.DailyStatisticsData;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.OnedayItem;
import java.util.List;

public interface DateSwipeListener {
    void onSwipe(int arg0);

    void onShrinkFinished();

    void onGrowFinished();
    void onPageChanged(int direction);
}
