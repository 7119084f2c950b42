package com.iflytek.elpmobile.study.errorbook.widget.slider.semesterItem;

import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;

/** A tap on a term of the term list. */
public interface TermSelectListener {
    void onTermSelected(ErrorBookTermFilterInfo term);
}
