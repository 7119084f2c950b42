package com.iflytek.elpmobile.study.errorbook.widget.slider.monthItem;

public class MonthAdapter {
}
