package com.iflytek.elpmobile.smartlearning.grade.utils;

public class ScrollDuration {
}
