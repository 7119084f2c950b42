/*
 * Turns the result of a sign-in request into a toast message. The success flag b picks the text:
 * on success it reports signed or undone according to the value given to the constructor, and
 * otherwise a failure text. The toast is then posted to the supplied handler, so it runs on that
 * handler's thread.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.sign;

import android.app.Application;
import android.os.Handler;

import com.gensee.taskret.OnTaskRet;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

public class SignResultTask implements OnTaskRet {

    private boolean signed;
    private String signStatusText;
    private Handler uiHandler;

    public SignResultTask(boolean signed, Handler handler) {
        this.signed = signed;
        uiHandler=handler;
    }

    @Override
    public void onTaskRet(boolean b, int i, String s) {
        final Application app = AppEngine.getInstance().getApplication();
        if (b) {
            if (signed) {
                signStatusText = app.getString(R.string.str_p_sign_success);
            } else {
                signStatusText = app.getString(R.string.str_p_sign_undo);
            }
        } else {
            signStatusText = app.getString(R.string.str_p_oper_failure_txt);
        }

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                CommonUtils.showToast(AppEngine.getInstance().getApplication(),signStatusText);
            }
        });
    }
}
