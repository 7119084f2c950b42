package com.iflytek.elpmobile.framework.utils;

/** Lets a repeated tap through only once per interval (since the last record): ClickThrottle under the toolbars' name. */
public class ClickIntervalGuard extends ClickThrottle {
}
