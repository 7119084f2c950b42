package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.util;

import android.app.Activity;
import android.widget.EditText;
import com.iflytek.elpmobile.smartlearning.ui.shits.SpitslotActivity;

/** Shows the soft keyboard for the talk bar's input, or hides it for a screen (as the toolbar's core KeyboardUtils). */
public class KeyboardUtils {
    public static void hideKeyboard(Activity activity) {
        com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.core.KeyboardUtils.hideKeyboard(activity);
    }

    public static void showKeyboard(SpitslotActivity activity, EditText editText) {
        com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.core.KeyboardUtils.showKeyboard(activity, editText);
    }
}
