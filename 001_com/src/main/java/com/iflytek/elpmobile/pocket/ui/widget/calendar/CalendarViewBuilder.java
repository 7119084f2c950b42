package com.iflytek.elpmobile.pocket.ui.widget.calendar;

import android.content.Context;

/**
 * Makes the month views that a calendar pager reuses.
 */
public class CalendarViewBuilder {

    public CalendarView[] createMassCalendarViews(Context context, int count, CalendarView.CallBack callBack) {
        CalendarView[] views = new CalendarView[count];
        for (int i = 0; i < count; i++) {
            views[i] = new CalendarView(context, callBack);
        }
        return views;
    }
}
