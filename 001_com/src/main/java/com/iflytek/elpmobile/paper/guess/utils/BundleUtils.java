package com.iflytek.elpmobile.paper.guess.utils;

import android.os.Bundle;

public class BundleUtils {

    public static Object getCharSequence(Bundle arg0, String arg1, String arg2) {
        return null;
    }

    public static String getString(Bundle arg0, String arg1, String arg2) {
        return null;
    }
}
