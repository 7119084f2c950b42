/*
 * Renews the login sign after a token expires and reports the outcome to an optional
 * NetworkCallbacks.TokenListener. updateSign marks the token expired in PocketModuleEngine and
 * hands itself to the host ILoginInterface as the callback; if no host is registered it reports
 * failure at once. A renewed sign map is stored in the engine and used to fetch user info. Parsing
 * that info clears the expired flag and reports the current token. A failed request, failed parse
 * or failed renewal reports false and logs out through ManagerRegistry.
 */
package com.iflytek.elpmobile.pocket.ui.independent.module.login;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.pocket.ui.independent.module.PocketModuleEngine;
import com.iflytek.elpmobile.pocket.ui.independent.module.login.logininterface.IGetLoginSignInterface;
import com.iflytek.elpmobile.pocket.ui.independent.module.login.logininterface.ILoginInterface;

import java.util.Map;

public class UpdateLoginSignHelper implements IGetLoginSignInterface {
    /**
     * Engine singleton taken when the helper is built; it holds the sign map, the token-expired
     * and login-success flags, the host login interface and the login helper.
     */
    private PocketModuleEngine mPocketModuleEngine = PocketModuleEngine.getInstance();
    /**
     * May be null; every use below is null-checked, so a helper built with null still renews the
     * sign but tells no one.
     */
    private NetworkCallbacks.TokenListener mTokenHandler;

    public UpdateLoginSignHelper(NetworkCallbacks.TokenListener handler) {
        mTokenHandler = handler;
    }

    public void updateSign() {
        // The flag is set before the host is asked and is cleared only on the user-info success
        // path, so every failure path leaves it true.
        PocketModuleEngine.getInstance().setTokenExpire(true);
        ILoginInterface iLoginInterface = mPocketModuleEngine.getILoginInterface();
        if (iLoginInterface != null) {
            // The host answers later through OnUpdateSignSuccess or OnUpdateSignFailure on this
            // object.
            iLoginInterface.OnUpdateLoginSign(this);
        } else {
            if (mTokenHandler != null) {
                // Without a host, renewal cannot start; the listener gets false with an empty
                // token, and no logout happens here.
                mTokenHandler.onTokenAccess(false, "");
            }
        }
    }


    @Override
    public void OnGetSignSuccess(Map<String, String> signMap) {

    }

    @Override
    public void OnGetSignFailure(int errorCode, String errorMsg) {

    }

    @Override
    public void OnUpdateSignSuccess(Map<String, String> signMap) {
        // The new sign map is stored before the user-info request, so other engine users see it
        // even if the request fails.
        mPocketModuleEngine.setSignMap(signMap);
        CourseApi.getUserInfo(signMap, new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest request, String result) {
                try {

                    // Any exception from parsing, or from the listener call below, lands in the
                    // catch block.
                    mPocketModuleEngine.getLoginHelper().parseUserInfoJson(result);
                    if (mTokenHandler != null) {
                        // The token is read from UserManager only after parseUserInfoJson returns
                        // without throwing.
                        mTokenHandler.onTokenAccess(true, UserManager.getInstance().getToken());
                    }
                    PocketModuleEngine.getInstance().setTokenExpire(false);
                    PocketModuleEngine.getInstance().setZXLoginSuccess(true);
                }catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    if (mTokenHandler != null) {
                        mTokenHandler.onTokenAccess(false, "");
                    }
                    if (mPocketModuleEngine.getILoginInterface() != null) {
                        // A fixed error code and message go to the host here, not the request's
                        // own values.
                        mPocketModuleEngine.getILoginInterface().OnUpdateTokenFailure(7340033, "个人资料不全，请到智学网完善您的个人信息！");
                    }
                    // Logout runs after the listener and host have been told.
                    ManagerRegistry.getInstance().logout();
                }
            }
            @Override
            public void onRequestFailure(BaseRequest request, int errorCode, String errorMsg) {
                if (mTokenHandler != null) {
                    mTokenHandler.onTokenAccess(false, "");
                }
                if (mPocketModuleEngine.getILoginInterface() != null) {
                    // The server's error code and message are passed through unchanged.
                    mPocketModuleEngine.getILoginInterface().OnUpdateTokenFailure(errorCode, errorMsg);
                }
                ManagerRegistry.getInstance().logout();
            }
        });
    }

    @Override
    public void OnUpdateSignFailure(int errorCode, String errorMsg) {
        // Unlike the request-failure path, the host is not given this error; only the listener
        // hears and the user is logged out.
        if (mTokenHandler != null) {
            mTokenHandler.onTokenAccess(false, "");
        }
        ManagerRegistry.getInstance().logout();
    }
}
