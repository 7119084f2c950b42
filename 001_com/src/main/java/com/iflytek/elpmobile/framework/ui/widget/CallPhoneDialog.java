package com.iflytek.elpmobile.framework.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.utils.DialUtils;

/**
 * Asks whether to call a number (by default the app's hotline, string app_hotline); "呼叫" opens
 * the dialer with it.
 */
public class CallPhoneDialog {

    private final Context context;
    private final String phoneNumber;

    public CallPhoneDialog(Context context, String phoneNumber) {
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    public CallPhoneDialog(Context context) {
        this(context, context.getString(R.string.app_hotline));
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(phoneNumber)
                .setNegativeButton("取消", null)
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialUtils.callPhone(context, phoneNumber);
                    }
                })
                .show();
    }
}
