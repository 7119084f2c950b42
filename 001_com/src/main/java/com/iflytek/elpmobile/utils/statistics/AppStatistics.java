package com.iflytek.elpmobile.utils.statistics;

public class AppStatistics {
}
