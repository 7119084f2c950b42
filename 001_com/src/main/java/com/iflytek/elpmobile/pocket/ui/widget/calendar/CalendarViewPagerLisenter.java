package com.iflytek.elpmobile.pocket.ui.widget.calendar;

public class CalendarViewPagerLisenter implements android.support.v4.view.ViewPager.OnPageChangeListener {
}
