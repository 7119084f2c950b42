package com.iflytek.elpmobile.framework.utils;

/** Lets a repeated fling through only once per interval (since the last record): Throttle under the pager's names. */
public class IntervalLimiter extends Throttle {

    public void updateTime() {
        mark();
    }
}
