package com.iflytek.elpmobile.study.errorbook.widget.slider.control;

public interface OnFilterChangedListener<T> {
}
