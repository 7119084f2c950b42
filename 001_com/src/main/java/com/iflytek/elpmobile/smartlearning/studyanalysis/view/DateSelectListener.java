package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

import android.view.View;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.DailyStatisticsData;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.OnedayItem;
import java.util.List;

public interface DateSelectListener {
    void onDateSelected(String arg0);
    void onMonthSelected(long millis);
}
