package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.util;

public class InputMethodUtil {
    public static void hideKeyboard(FragmentActivity arg0) {
    }
}
