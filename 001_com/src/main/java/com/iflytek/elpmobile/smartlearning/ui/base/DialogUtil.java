package com.iflytek.elpmobile.smartlearning.ui.base;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm dialog of the older screens; the left button runs leftListener, the right one
 * rightListener (see DialogHelper).
 */
public class DialogUtil {

    public static void showConfirmDialog(Context context, String title, String leftText, String rightText,
                                         String message, DialogInterface.OnClickListener leftListener,
                                         DialogInterface.OnClickListener rightListener) {
        DialogHelper.showConfirmDialog(context, title, leftText, rightText, message, leftListener, rightListener);
    }
}
