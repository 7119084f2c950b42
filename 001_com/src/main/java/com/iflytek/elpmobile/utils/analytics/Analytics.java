package com.iflytek.elpmobile.utils.analytics;

public class Analytics {
}
