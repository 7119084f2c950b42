package com.iflytek.elpmobile.utils.stats;

/**
 * 事件上报：即 {@link com.iflytek.elpmobile.utils.constants.EventReporter}
 * （reportWithTags、reportFromLogStamp 等）
 */
public class EventReporter extends com.iflytek.elpmobile.utils.constants.EventReporter {
}
