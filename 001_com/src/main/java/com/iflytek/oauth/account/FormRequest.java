/*
 * A Volley StringRequest that sends form-encoded requests and wraps the caller's listeners in
 * logging listeners, which record the URL before forwarding each result. The three-argument
 * constructor builds a GET (method 0) with no body. The four-argument one builds a POST (method 1)
 * whose params map is returned by getParams for Volley to encode as the body.
 */
package com.iflytek.oauth.account;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.iflytek.oauth.log.SdkLog;

import java.util.HashMap;
import java.util.Map;

public class FormRequest
        extends StringRequest {
    /**
     * Starts empty so getParams returns a map even for GET requests.
     */
    private Map<String, String> params = new HashMap<>();

    private FormRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(
        		method,
                url,
                new LoggingResponseListener(url, listener),
                new LoggingErrorListener(url, errorListener)
                );
        SdkLog.info("接口开始， POST", url);
    }

    public FormRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(0, url, listener, errorListener);
        SdkLog.info("接口开始， POST", url);
    }

    public FormRequest(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(1, url, listener, errorListener);
        this.params = params;
        // params must not be null here, since its key set is logged.
        SdkLog.info("接口传参， POST", "params", url, params.keySet().toString());
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

}
