package com.iflytek.elpmobile.smartlearning.ui.calendar;

public class CalendarActivity {
}
