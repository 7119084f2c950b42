package com.iflytek.elpmobile.study.errorbook.widget.slider.control;

/**
 * Hears a filter choice made in one slider item (e.g. a new term), so other items can follow it.
 */
public interface OnFilterChangedListener<T> {
    void onFilterChanged(T filterInfo);
}
