package com.iflytek.elpmobile.utils.stats;

public class EventReporter {
}
