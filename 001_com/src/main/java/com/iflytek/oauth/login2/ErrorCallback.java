/*
 * Turns a failed Volley request into a single error string for the listener given at construction.
 */
package com.iflytek.oauth.login2;

import android.text.TextUtils;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.Response;

class ErrorCallback implements Response.ErrorListener
{

    final LoginRequester         requester;
    final LoginListener          listener;

    ErrorCallback(LoginRequester requester, LoginListener listener) {

        this.requester = requester;
        this.listener = listener;
    }
    @Override
    public void onErrorResponse(VolleyError arg0) {
        // A non-empty message carried by the error always wins. Only without one is the error's
        // class checked, in the order timeout, parse, network. Any other error gets the generic
        // server-error text.
        if(!TextUtils.isEmpty(arg0.getMessage()))
        {
            listener.error(arg0.getMessage());
        }
        else if(arg0 instanceof TimeoutError)
        {
            listener.error("连接超时");
        }
        else if(arg0 instanceof ParseError)
        {
            listener.error("网络解析出错");
        }
        else if(arg0 instanceof NetworkError)
        {
            listener.error("网络连接异常");
        }
        else
        {
            listener.error("服务端异常");
        }
    }
}
