package com.iflytek.elpmobile.pocket.ui.widget;

public class MyCourseStatisticsView extends android.widget.LinearLayout {
}
