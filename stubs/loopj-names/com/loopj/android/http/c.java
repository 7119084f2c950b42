// Stand-in for the customised android-async-http fork's response handler under the shortened name the code uses:
// a served AsyncHttpResponseHandler that hands onSuccess / onFailure on as a(status, headers, body) and
// a(status, headers, body, error), with the headers as org.apache.http headers (the fork's header type).
package com.loopj.android.http;

import org.apache.http.message.BasicHeader;

public abstract class c extends AsyncHttpResponseHandler {

    public abstract void a(int statusCode, org.apache.http.Header[] headers, byte[] responseBody);

    public abstract void a(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error);

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        a(statusCode, convert(headers), responseBody);
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody,
                          Throwable error) {
        a(statusCode, convert(headers), responseBody, error);
    }

    private static org.apache.http.Header[] convert(cz.msebera.android.httpclient.Header[] headers) {
        if (headers == null) {
            return null;
        }
        org.apache.http.Header[] out = new org.apache.http.Header[headers.length];
        for (int i = 0; i < headers.length; i++) {
            out[i] = new BasicHeader(headers[i].getName(), headers[i].getValue());
        }
        return out;
    }
}
