package com.iflytek.elpmobile.pocket.storage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.plugactivator.ModuleHandler;
import com.iflytek.elpmobile.pocket.ui.PocketMainActivity;

/**
 * The course module's own answers to ModuleHandler, used while the host app has registered none:
 * entering opens the course main page, leaving closes the current page, login and home open the
 * host app's login and main screens, and the module is never locked.
 */
public class PocketModuleHandler implements ModuleHandler {

    static final String HOST_LOGIN_ACTIVITY = "com.iflytek.elpmobile.smartlearning.ui.LoginActivity";
    static final String HOST_MAIN_ACTIVITY = "com.iflytek.elpmobile.smartlearning.ui.MainActivity";

    @Override
    public void enter(Context context) {
        PocketMainActivity.start(context);
    }

    @Override
    public void exit(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public void prompt(final Context context) {
        MessageBox.showConfirm(context, "登录后才能使用，现在去登录？", new MessageBox.Command() {
            @Override
            public void commandHandler() {
                login(context);
            }
        });
    }

    @Override
    public void login(Context context) {
        openHostScreen(context, HOST_LOGIN_ACTIVITY, 0);
    }

    @Override
    public void home(Context context) {
        openHostScreen(context, HOST_MAIN_ACTIVITY, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    private static void openHostScreen(Context context, String className, int flags) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), className);
        intent.addFlags(flags);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // a host without that screen (the stand-alone course app) stays where it is
        }
    }
}
