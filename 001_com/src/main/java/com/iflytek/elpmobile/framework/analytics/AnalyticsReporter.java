package com.iflytek.elpmobile.framework.analytics;

/**
 * Reports a page's user events (module, event code, extras) through the app's action log
 * (LogInfoClient): Analytics under the name the home page's task view uses.
 */
public class AnalyticsReporter extends Analytics {
}
