package com.iflytek.elpmobile.pocket.ui.widget.calendar;

public class CalendarView extends android.view.View {
}
