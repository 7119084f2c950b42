package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.util;

import android.app.Activity;
import android.widget.EditText;
import com.iflytek.elpmobile.smartlearning.ui.shits.SpitslotActivity;

public class KeyboardUtils {
    public static void hideKeyboard(Activity arg0) {
    }

    public static void showKeyboard(SpitslotActivity arg0, EditText arg1) {
    }
}
