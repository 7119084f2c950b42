package com.iflytek.elpmobile.study.errorbook.widget.slider.monthItem;

import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;

/** A tap on a month of the month grid. */
public interface OnMonthClickListener {
    void onMonthClick(ErrorBookMonthFilterInfo monthInfo);
}
