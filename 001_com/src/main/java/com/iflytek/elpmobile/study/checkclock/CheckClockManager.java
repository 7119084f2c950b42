package com.iflytek.elpmobile.study.checkclock;

public class CheckClockManager {
}
