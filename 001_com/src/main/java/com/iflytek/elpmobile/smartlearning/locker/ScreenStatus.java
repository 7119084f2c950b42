package com.iflytek.elpmobile.smartlearning.locker;

public class ScreenStatus {
    public static ScreenStatus Bogus;

    public static Object On;

    public static Object Off;
}
