package com.iflytek.elpmobile.smartlearning.ui.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the text of message 1 of CustomToast in the one shared toast, on the main thread.
 */
class ToastHandler extends Handler {

    ToastHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 || CustomToast.appContext == null) {
            return;
        }
        String text = msg.obj == null ? "" : msg.obj.toString();
        if (CustomToast.toast == null) {
            CustomToast.toast = Toast.makeText(CustomToast.appContext, text, Toast.LENGTH_LONG);
        } else {
            CustomToast.toast.setText(text);
        }
        CustomToast.toast.show();
    }
}
