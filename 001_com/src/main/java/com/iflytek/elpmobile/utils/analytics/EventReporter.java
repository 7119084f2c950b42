package com.iflytek.elpmobile.utils.analytics;

/**
 * 事件上报：即 {@link com.iflytek.elpmobile.utils.constants.EventReporter}
 */
public class EventReporter extends com.iflytek.elpmobile.utils.constants.EventReporter {
}
