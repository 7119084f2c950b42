package com.iflytek.elpmobile.study.common;

public class StudyStatistics {
}
