/*
 * The pair of callbacks a login reports to: the parsed response on success, or one message on
 * failure.
 */
package com.iflytek.oauth.login2;

import com.iflytek.oauth.bean.LoginBean;

public interface LoginListener {
    public void success(LoginBean response);
    public void error(String message);
}
