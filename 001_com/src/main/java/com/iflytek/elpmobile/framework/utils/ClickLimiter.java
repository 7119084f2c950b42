package com.iflytek.elpmobile.framework.utils;

/** Lets a repeated tap through only once per interval (since the last record): ClickThrottle under the toolbar's name. */
public class ClickLimiter extends ClickThrottle {
}
