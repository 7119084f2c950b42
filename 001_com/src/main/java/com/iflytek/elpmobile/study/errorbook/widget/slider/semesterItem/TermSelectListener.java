package com.iflytek.elpmobile.study.errorbook.widget.slider.semesterItem;

public interface TermSelectListener {
}
