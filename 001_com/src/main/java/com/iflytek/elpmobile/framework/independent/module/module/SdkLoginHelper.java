/*
 * Drives login first through the oauth LoginManager and then through the app's own server login,
 * and logs in again when a token expires. login() picks a method by CommonLoginBean type, and each
 * method sends the converted bean to LoginManager and checks the returned code. On "success" the
 * result goes to commonLogin, which calls NetworkManager.login, stores the response in UserManager
 * and reports to the ILoginInterface. For an expired token, TokenHelper calls onTokenTimeout and
 * the interface is asked for credentials. Its answer comes back through onGetLoginInfoSuccess or
 * onGetLoginInfoFail, which either re-runs login with updateToken true or reports failure to the
 * saved TokenListener.
 */
package com.iflytek.elpmobile.framework.independent.module.module;

import android.content.Context;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.independent.module.sdkinterface.ILoginCallback;
import com.iflytek.elpmobile.framework.independent.module.sdkinterface.ILoginInterface;
import com.iflytek.elpmobile.framework.manager.NetworkManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.network.TokenHelper;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.oauth.bean.LoginBean;
import com.iflytek.oauth.login2.LoginListener;
import com.iflytek.oauth.login2.LoginManager;

public class SdkLoginHelper implements ILoginCallback, TokenHelper.TokenTimeoutHandler {

    private Context mContext;
    private ILoginInterface mLoginInterface;
    private LoadingDialog mLoadingDialog;
    private NetworkManager mNetworkManager;
    /**
     * Set only by onTokenTimeout and kept afterwards. commonLogin hands it the new token only on
     * re-logins where updateToken is true.
     */
    private NetworkCallbacks.TokenListener mTokenHandler;
    private int mTryNum = 1;
    /**
     * Controls only whether login() shows the dialog; every outcome path still calls dismiss.
     */
    private boolean isShowDialog = true;

    public SdkLoginHelper(Context context, ILoginInterface loginInterface){
        mContext = context;
        mLoginInterface = loginInterface;
        mLoadingDialog = new LoadingDialog(mContext);
        mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        mNetworkManager = ManagerRegistry.getInstance().getNetworkManager();
        // Registers this helper to receive TokenHelper timeouts through onTokenTimeout.
        TokenHelper.getInstance().setTimeoutHandler(this);
    }

    public void setShowDialog(boolean showDialog) {
        isShowDialog = showDialog;
    }

    public void initSdk(String url, String id, String key){
        LoginManager.getInstance().setDebug(true);
        LoginManager.getInstance().init(mContext, url, id, key);
    }

    /**
     * This is the user-started path, so updateToken is false and no TokenListener is told.
     * autologin is passed through unchanged to NetworkManager.login.
     */
    public void login(CommonLoginBean loginBean, boolean autologin){
        if (isShowDialog) {
            mLoadingDialog.showWithoutTimeout("操作中...", false);
        }
        // With a null bean, the dialog is dismissed here only when no interface is set; otherwise
        // the failure is reported to the interface.
        if (loginBean == null) {
            if (mLoginInterface != null) {
                mLoginInterface.onLoginFail(-1, "登录数据错误", null);
            } else {
                mLoadingDialog.dismiss();
            }
        } else {
            // Covers every LoginType value, comparing by enum identity.
            if (loginBean.getLoginType() == CommonLoginBean.LoginType.Account) {
                accountLogin(loginBean, autologin, false);
            } else if (loginBean.getLoginType() == CommonLoginBean.LoginType.EasyHear) {
                easyHearLogin(loginBean, autologin, false);
            } else if (loginBean.getLoginType() == CommonLoginBean.LoginType.Ncet) {
                ncetLogin(loginBean, autologin, false);
            } else if (loginBean.getLoginType() == CommonLoginBean.LoginType.Tgt) {
                tgtLogin(loginBean, autologin, false);
            }
        }
    }

    private void accountLogin(final CommonLoginBean loginBean, final boolean autologin, final boolean updateToken){
        LoginManager.getInstance().login(loginBean.getAccountBean(), new LoginListener() {
            @Override
            public void success(LoginBean loginBean) {
                // A null result skips this check and goes to commonLogin, which reports it as
                // error 996. Any code other than "success" fails with -1: "error.credentials.bad"
                // gets the wrong-credentials message, and every other code gets a generic retry
                // message.
                if (loginBean != null && !"success".equals(loginBean.getCode())) {
                    if (mLoginInterface != null) {
                        if ("error.credentials.bad".equals(loginBean.getCode())) {
                            mLoginInterface.onLoginFail(-1, "账号或密码错误", loginBean);
                        } else {
                            mLoginInterface.onLoginFail(-1, "登录失败，请稍后重试", loginBean);
                        }
                    }
                    mLoadingDialog.dismiss();
                } else {
                    commonLogin(loginBean, autologin, updateToken);
                }
            }

            @Override
            public void error(String s) {
                // The network error text is only logged; the listener receives a fixed network
                // message and no bean.
                Log.d("ZTSDK_accountLogin", s);
                if (mLoginInterface != null) {
                    mLoginInterface.onLoginFail(-1, "网络错误，请稍后重试", null);
                }
                mLoadingDialog.dismiss();
            }
        });
    }

    private void easyHearLogin(final CommonLoginBean loginBean, final boolean autologin, final boolean updateToken){
        LoginManager.getInstance().login(loginBean.getEasyHearBean(), new LoginListener() {
            @Override
            public void success(LoginBean loginBean) {
                // Unlike accountLogin, this failure passes the server's own message through.
                if (loginBean != null && !"success".equals(loginBean.getCode())) {
                    if (mLoginInterface != null) {
                        mLoginInterface.onLoginFail(-1, loginBean.getMessage(), loginBean);
                    }
                    mLoadingDialog.dismiss();
                } else {
                    commonLogin(loginBean, autologin, updateToken);
                }
            }

            @Override
            public void error(String s) {
                Log.d("ZTSDK_easyHearLogin", s);
                if (mLoginInterface != null) {
                    mLoginInterface.onLoginFail(-1, "网络错误，请稍后重试", null);
                }
                mLoadingDialog.dismiss();
            }
        });
    }

    private void ncetLogin(final CommonLoginBean loginBean, final boolean autologin, final boolean updateToken){
        LoginManager.getInstance().login(loginBean.getNcetLoginBean(), new LoginListener() {
            @Override
            public void success(LoginBean loginBean) {
                if (loginBean != null && !"success".equals(loginBean.getCode())) {
                    if (mLoginInterface != null) {
                        mLoginInterface.onLoginFail(-1, loginBean.getMessage(), loginBean);
                    }
                    mLoadingDialog.dismiss();
                } else {
                    commonLogin(loginBean, autologin, updateToken);
                }
            }

            @Override
            public void error(String s) {
                Log.d("ZTSDK_ncetLogin", s);
                if (mLoginInterface != null) {
                    mLoginInterface.onLoginFail(-1, "网络错误，请稍后重试", null);
                }
                mLoadingDialog.dismiss();
            }
        });
    }

    private void tgtLogin(final CommonLoginBean loginBean, final boolean autologin, final boolean updateToken){
        LoginManager.getInstance().login(loginBean.getTgtLoginBean(), new LoginListener() {
            @Override
            public void success(LoginBean loginBean) {
                if (loginBean != null && !"success".equals(loginBean.getCode())) {
                    if (mLoginInterface != null) {
                        mLoginInterface.onLoginFail(-1, loginBean.getMessage(), loginBean);
                    }
                    mLoadingDialog.dismiss();
                } else {
                    commonLogin(loginBean, autologin, updateToken);
                }
            }

            @Override
            public void error(String s) {
                Log.d("ZTSDK_tgtLogin", s);
                if (mLoginInterface != null) {
                    mLoginInterface.onLoginFail(-1, "网络错误，请稍后重试", null);
                }
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Needs a non-null result with non-null data; otherwise it fails with code 996. The server
     * login uses the data's userId, at and loginType, and its response text is parsed into
     * UserManager before anyone is notified.
     */
    private void commonLogin(final LoginBean loginBean, final boolean autologin, final boolean updateToken){
        if (loginBean != null && loginBean.getData() != null) {
            mNetworkManager.login(mContext, loginBean.getData().getUserId(), loginBean.getData().getAt(),
                    loginBean.getData().getLoginType(), null,
                    "YOUR_LOGIN_APP_KEY", autologin, new NetworkCallbacks.SuccessListener() {
                        @Override
                        public void onSuccess(Object response) {
                            try {
                                // Order matters here: UserManager must hold the new user info
                                // before the TokenListener is given UserManager's token and before
                                // onLoginSuccess runs.
                                UserManager.getInstance().parseUserInfo(response.toString());
                                if(updateToken && mTokenHandler != null){
                                    mTokenHandler.onTokenAccess(true, UserManager.getInstance().getToken());
                                }
                                if (mLoginInterface != null) {
                                    mLoginInterface.onLoginSuccess(response.toString(), loginBean.getData().getThirdUserName());
                                }
                            } catch (Exception e) {
                                // If parsing or a callback throws, the exception is only printed.
                                // Any later steps, including onLoginSuccess, are then skipped, but
                                // the dialog below is still dismissed.
                                ThrowableExtension.printStackTrace(e);
                            }
                            mLoadingDialog.dismiss();
                        }

                        @Override
                        public void onFailed(int errorCode, String failedMessage) {
                            if (mLoginInterface != null) {
                                // Server failures keep the server's own error code and message.
                                mLoginInterface.onLoginFail(errorCode, failedMessage, null);
                            }
                            mLoadingDialog.dismiss();
                        }
                    });
        } else {
            if (mLoginInterface != null) {
                mLoginInterface.onLoginFail(996, "用户信息错误", null);
            }
            mLoadingDialog.dismiss();
        }
    }

    /**
     * The handler is kept before the interface is asked, because the answer arrives later through
     * onGetLoginInfoSuccess or onGetLoginInfoFail. Without an interface no credentials can be
     * obtained, so access is denied at once with an empty token.
     */
    @Override
    public void onTokenTimeout(NetworkCallbacks.TokenListener tokenHandler) {
        mTokenHandler = tokenHandler;
        if(mLoginInterface != null){
            mLoginInterface.onUpdateLoginInfo(this);
        }else {
            if(mTokenHandler != null){
                mTokenHandler.onTokenAccess(false, "");
            }
        }
    }

    /**
     * Logs in again with autologin and updateToken both true, so commonLogin passes the fresh
     * token to mTokenHandler. Unlike login(), no dialog is shown first, but each path still calls
     * dismiss.
     */
    @Override
    public void onGetLoginInfoSuccess(CommonLoginBean loginBean) {
        if(loginBean == null){
            if (mLoginInterface != null) {
                mLoginInterface.onLoginFail(-1, "登录数据错误", null);
            } else {
                mLoadingDialog.dismiss();
            }
        } else {
            if (loginBean.getLoginType() == CommonLoginBean.LoginType.Account) {
                accountLogin(loginBean, true, true);
            } else if (loginBean.getLoginType() == CommonLoginBean.LoginType.EasyHear) {
                easyHearLogin(loginBean, true, true);
            } else if (loginBean.getLoginType() == CommonLoginBean.LoginType.Ncet) {
                ncetLogin(loginBean, true, true);
            } else if (loginBean.getLoginType() == CommonLoginBean.LoginType.Tgt) {
                tgtLogin(loginBean, true, true);
            }
        }
    }

    /**
     * Denies the waiting request with an empty token; the error code and message are not used.
     */
    @Override
    public void onGetLoginInfoFail(int errorCode, String failedMsg) {
        if(mTokenHandler != null){
            mTokenHandler.onTokenAccess(false, "");
        }
    }
}
