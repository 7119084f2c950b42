/*
 * Abstract base for support fragment activities with the same app manager registration,
 * LoadingDialog, finish animation and double back exit as BaseActivity, plus PageLifecycle hooks.
 * onCreate calls onPageCreate last, and onResume and onPause call onPageResume and onPausePage
 * after super. onDestroy dismisses the dialog, unregisters and calls onPageDestroy before super.
 * It also declares MessageListener, so a BaseFragment attached to it keeps it as mMessageListener.
 */
package com.iflytek.elpmobile.framework.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.iflytek.elpmobile.framework.ResourceIds;
import com.iflytek.elpmobile.framework.app.ManagerHub;
import com.iflytek.elpmobile.framework.callback.MessageHandler;
import com.iflytek.elpmobile.framework.ui.callback.MessageListener;
import com.iflytek.elpmobile.framework.ui.callback.PageLifecycle;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;

public abstract class BaseFragmentActivity extends FragmentActivity implements
        MessageHandler, PageLifecycle, MessageListener,LoadingDialog.OnDismissListener {

    protected boolean finishAnimationEnabled = true;
    protected boolean doubleBackToExit = false;
    // 加载对话框
    protected LoadingDialog loadingDialog;
    private long lastBackPressTime;
    private static final long EXIT_INTERVAL_MS = 3000L;
    /**
     * Only read inside handleDoubleBackExit, right after it is set.
     */
    private long currentPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ManagerHub.getInstance().getAppManager().register(this);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setOnDismissListener(this);
        // Runs after the dialog exists, so subclasses can show loadingDialog from their create
        // hook.
        onPageCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onPageResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPausePage();
    }

    @Override
    protected void onDestroy() {
        // 关闭加载对话框
        loadingDialog.dismiss();
        // 从AppManager中移除
        ManagerHub.getInstance().getAppManager().unregister(this);
        // Unlike BaseActivity, all cleanup here happens before super.onDestroy.
        onPageDestroy();
        super.onDestroy();
    }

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
            // A NoClassDefFoundError raised while showing the first prompt is swallowed, so the
            // exit window still starts.
            try{
                CustomToast.show2(this, "再次点击退出", (int)EXIT_INTERVAL_MS);
            }catch(NoClassDefFoundError E){}
        }
        else{
            currentPressTime = System.currentTimeMillis();
            // Example: first press at t, second at t+2500 gives 2500, not over 3000, so the app
            // logs out; a second press at t+4000 instead restarts the window.
            if(currentPressTime - lastBackPressTime > EXIT_INTERVAL_MS) {
                lastBackPressTime = currentPressTime;
                CustomToast.show2(this, "再次点击退出",(int)EXIT_INTERVAL_MS);
            }else{
                ManagerHub.getInstance().logout();
                finish();
            }
        }
    }
}
