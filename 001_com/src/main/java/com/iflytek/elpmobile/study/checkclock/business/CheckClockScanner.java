package com.iflytek.elpmobile.study.checkclock.business;

public class CheckClockScanner {
}
