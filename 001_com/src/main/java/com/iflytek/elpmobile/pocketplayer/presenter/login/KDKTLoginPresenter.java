/*
 * Logs in to and out of the TIC SDK and reports the outcome of each login to KDKTLoginView.
 * logoutAndLogin starts a new login only after the logout succeeds, and reports a failed logout as
 * a login error. logoutTicSdk logs out without notifying the view.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.login;

import com.blankj.utilcode.util.LogUtils;
import com.tencent.ticsdk.core.TICManager;

public class KDKTLoginPresenter {
    private KDKTLoginView KDKTLoginView;

    public KDKTLoginPresenter(KDKTLoginView KDKTLoginView) {
        this.KDKTLoginView = KDKTLoginView;
    }

    /**
     * Public entry point; it always hands off to the two-argument login.
     */
    public void login(final String identifier,final String userSig,boolean immediatelyLogin){
        login(identifier,userSig);
    }

    private void login(final String identifier,final String userSig) {
        //登录
        final long start = System.currentTimeMillis();
        TICManager.getInstance().login(identifier, userSig, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                LogUtils.e(new Object[]{"sdk login time:"+(System.currentTimeMillis()-start)});
                KDKTLoginView.onLoginSuccess();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                KDKTLoginView.onLoginError(module,errCode,errMsg);
            }
        });
    }

    public void logoutAndLogin(final String identifier,final String userSig){
        // The new login is started only from the logout success callback, so it never overlaps the
        // logout of the old session.
        TICManager.getInstance().logout(new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object o) {
                login(identifier,userSig);
            }

            @Override
            public void onError(String module, int i, String s) {
                KDKTLoginView.onLoginError(module,i,s);
            }
        });
    }

    public void logoutTicSdk(){
        TICManager.getInstance().logout(new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onError(String s, int i, String s1) {

            }
        });
    }
}
