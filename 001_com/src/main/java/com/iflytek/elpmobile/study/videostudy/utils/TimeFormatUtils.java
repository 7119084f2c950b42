package com.iflytek.elpmobile.study.videostudy.utils;

public class TimeFormatUtils {
}
