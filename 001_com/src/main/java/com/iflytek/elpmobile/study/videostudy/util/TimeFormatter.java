package com.iflytek.elpmobile.study.videostudy.util;

public class TimeFormatter {
}
