package com.iflytek.oauth.login2;

import com.android.volley.Response;

/**
 * Forwards the object received in onResponse(Object) to handleResponse with the stored listener. The
 * payload must be a String or the cast throws.
 */
class SuccessCallback implements Response.Listener{

    final LoginRequester        requester;
    final LoginListener         listener;
    SuccessCallback(LoginRequester requester, LoginListener listener) {
        this.requester = requester;
        this.listener  = listener;
    }

    @Override
    public void onResponse(Object arg0) {
        onResponse((String) arg0);
    }
    
    public void onResponse(String response)
    {
    	requester.handleResponse(response,listener);
    }
}
