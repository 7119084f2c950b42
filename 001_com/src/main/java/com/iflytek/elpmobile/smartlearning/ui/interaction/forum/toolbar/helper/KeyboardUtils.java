package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.helper;

import android.app.Activity;
import android.content.Context;
import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.view.ComentEditText;

/** Shows the soft keyboard for the forum's comment input, or hides it for a screen (as the talk bar's KeyboardUtils). */
public class KeyboardUtils {
    public static void showKeyboard(Context context, ComentEditText editText) {
        com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.core.KeyboardUtils.showKeyboard(context, editText);
    }

    public static void hideKeyboard(Activity activity) {
        com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.core.KeyboardUtils.hideKeyboard(activity);
    }
}
