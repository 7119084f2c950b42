package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.common;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

public class KeyboardUtils {
    public static void showKeyboard(Context arg0, EditText arg1) {
    }

    public static void hideKeyboard(Activity arg0) {
    }
}
