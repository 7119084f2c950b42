package com.iflytek.elpmobile.smartlearning.common.utils;

public class PhoneUtils {
    public static boolean isValidPhone(String arg0) {
        return false;
    }
}
