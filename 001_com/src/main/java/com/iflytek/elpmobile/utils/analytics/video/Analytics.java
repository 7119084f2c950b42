package com.iflytek.elpmobile.utils.analytics.video;

public class Analytics {
}
