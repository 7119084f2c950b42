package com.iflytek.elpmobile.utils.statistics;

public class StatTracker {
}
