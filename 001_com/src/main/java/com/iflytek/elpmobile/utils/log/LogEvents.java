package com.iflytek.elpmobile.utils.log;

public class LogEvents {
    public static class MiscEvents {
    }
}
