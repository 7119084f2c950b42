// Stand-in for Volley's StringRequest under the shortened name the code uses: a real StringRequest of the
// served library whose shortened hooks are wired to it (m() = getHeaders(), r() = getParams(),
// a(policy) = setRetryPolicy(policy)).
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.t;
import com.android.volley.u;

import java.util.Map;

public class ai extends StringRequest {

    public ai(int method, String url, u<String> listener, t errorListener) {
        super(method, url, listener, errorListener);
    }

    public Map<String, String> m() throws AuthFailureError {
        return super.getHeaders();
    }

    protected Map<String, String> r() throws AuthFailureError {
        return super.getParams();
    }

    public Request<?> a(RetryPolicy retryPolicy) {
        return setRetryPolicy(retryPolicy);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return m();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return r();
    }
}
