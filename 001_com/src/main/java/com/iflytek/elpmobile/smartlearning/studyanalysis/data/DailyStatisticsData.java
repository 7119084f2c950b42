package com.iflytek.elpmobile.smartlearning.studyanalysis.data;

import java.util.List;

public class DailyStatisticsData {
    public int getPercent() {
        return 0;
    }

    public Object getCount() {
        return null;
    }

    public List<DateRecord> getDaysOfPage(int arg0) {
        return null;
    }

    public Object getDays() {
        return null;
    }
    public void setCount(Object arg0) {
    }

    public void setPercent(int arg0) {
    }

    public void addDays(boolean arg0) {
    }
}
