package com.iflytek.oauth;

/**
 * 用已保存的 token 完成 TGT 登录后的最后一步：把结果交给登录监听。
 */
class LoginResultCallback implements ApiCallback {

    final LoginCompleteCallback parent;

    LoginResultCallback(LoginCompleteCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String result) {
        if (parent.loginListener != null) {
            parent.loginListener.onSuccess(result);
        }
    }

    @Override
    public void onFailure(String error) {
        if (parent.loginListener != null) {
            parent.loginListener.onFailure(error);
        }
    }
}
