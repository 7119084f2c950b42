package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.util;

import android.support.v4.app.FragmentActivity;

public class InputMethodUtil {
    public static void hideKeyboard(FragmentActivity arg0) {
    }
}
