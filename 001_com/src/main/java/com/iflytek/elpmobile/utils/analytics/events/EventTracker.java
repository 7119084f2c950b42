package com.iflytek.elpmobile.utils.analytics.events;

public class EventTracker {
}
