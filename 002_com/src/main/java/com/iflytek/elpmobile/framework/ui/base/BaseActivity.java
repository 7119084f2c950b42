/*
 * Abstract base for plain activities. onCreate registers the activity with the app manager from
 * ManagerHub and builds a LoadingDialog that reports its dismissals back here. onDestroy dismisses
 * that dialog and unregisters the activity. finish plays the back transition unless
 * finishAnimationEnabled is cleared, and setting doubleBackToExit turns the back key into a
 * two-press exit that logs out.
 */
package com.iflytek.elpmobile.framework.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.iflytek.elpmobile.framework.ResourceIds;
import com.iflytek.elpmobile.framework.app.ManagerHub;
import com.iflytek.elpmobile.framework.callback.MessageHandler;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;

public abstract class BaseActivity extends Activity implements
        MessageHandler, LoadingDialog.OnDismissListener {

    protected boolean finishAnimationEnabled = true;
    protected boolean doubleBackToExit = false;

    protected LoadingDialog loadingDialog;

    /**
     * Start of the current exit window in milliseconds; zero means no press has opened one yet.
     */
    private long lastBackPressTime;
    private static final long EXIT_INTERVAL_MS = 3000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ManagerHub.getInstance().getAppManager().register(this);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setOnDismissListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingDialog.dismiss();
        ManagerHub.getInstance().getAppManager().unregister(this);
    }

    public void onPageShow(){

    }

    public void onPageHide(){

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Applies the back animations even when finishAnimationEnabled is false; when the flag is
     * true, finish has already set the same pair.
     */
    protected void finishWithAnimation() {
        finish();
        overridePendingTransition(ResourceIds.Anims.window_back_in_anim,
                ResourceIds.Anims.window_back_out_anim);
    }

    @Override
    public void finish() {
        super.finish();
        if (finishAnimationEnabled) {
            overridePendingTransition(ResourceIds.Anims.window_back_in_anim,
                    ResourceIds.Anims.window_back_out_anim);
        }
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExit) {
            handleDoubleBackExit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDismiss(int reason) {
        // Plain dismiss calls, including the one in onDestroy, report REASON_DISMISS and are not
        // forwarded.
        if (reason == LoadingDialog.REASON_BACK_KEY || reason == LoadingDialog.REASON_TIMEOUT) {
            ManagerHub.getInstance().getNetworkManager().handleDismiss(reason);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    private void handleDoubleBackExit() {
        if (0 == lastBackPressTime) {
            lastBackPressTime = System.currentTimeMillis();
            CustomToast.show2(this, "再次点击退出", (int) EXIT_INTERVAL_MS);
        } else {
            long currentPressTime = System.currentTimeMillis();
            // Example: a first press at t opens the window. A press at t+2000 is within 3000 ms,
            // so it logs out and finishes, while a press at t+3500 restarts the window and shows
            // the prompt again.
            if (currentPressTime - lastBackPressTime > EXIT_INTERVAL_MS) {
                lastBackPressTime = currentPressTime;
                CustomToast.show2(this, "再次点击退出", (int) EXIT_INTERVAL_MS);
            } else {
                ManagerHub.getInstance().logout();
                finish();
            }
        }
    }
}
