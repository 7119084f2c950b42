package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.helper;

import android.app.Activity;
import android.content.Context;
import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.view.ComentEditText;

public class KeyboardUtils {
    public static void showKeyboard(Context arg0, ComentEditText arg1) {
    }

    public static void hideKeyboard(Activity arg0) {
    }
}
