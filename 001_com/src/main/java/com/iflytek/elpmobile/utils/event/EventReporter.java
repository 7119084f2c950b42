package com.iflytek.elpmobile.utils.event;

public class EventReporter {
}
