package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.common;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

/** Shows the soft keyboard for an input, or hides it for a screen (as the toolbar's core KeyboardUtils). */
public class KeyboardUtils {
    public static void showKeyboard(Context context, EditText editText) {
        com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.core.KeyboardUtils.showKeyboard(context, editText);
    }

    public static void hideKeyboard(Activity activity) {
        com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.core.KeyboardUtils.hideKeyboard(activity);
    }
}
