package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import com.iflytek.elpmobile.study.errorbook.TimeFilter;

/**
 * The "by time" page of the error-book filter screen: picks a begin and end time and reports them
 * (see TimeFilter).
 */
public class TimeListFragment extends TimeFilter {

    /** Told the chosen time span: begin and end in milliseconds and its display text. */
    public interface TimeSelectListener extends TimeFilter.TimeSelectListener {
    }

    public void setTimeSelectListener(TimeSelectListener listener) {
        setOnFilterListener(listener);
    }
}
