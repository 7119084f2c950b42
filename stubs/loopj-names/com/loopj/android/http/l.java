// Stand-in for android-async-http's FileAsyncHttpResponseHandler under the shortened name the code uses (the
// app used a customised fork of the library): the served FileAsyncHttpResponseHandler. The fork's older
// callback forms are handed on too: onProgress(int, int), onPreProcessResponse / onSuccess / onFailure with
// org.apache.http types (headers and status copied over), onCancel(reason, userCancel); by default they do nothing.
package com.loopj.android.http;

import com.iflytek.elpmobile.framework.network.CancelReason;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;

import java.io.File;

public abstract class l extends FileAsyncHttpResponseHandler {

    public l(File file) {
        super(file);
    }

    public l(File file, boolean append) {
        super(file, append);
    }

    public void onProgress(int bytesWritten, int totalSize) {
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        onProgress((int) bytesWritten, (int) totalSize);
    }

    public void onPreProcessResponse(ResponseHandlerInterface instance, org.apache.http.HttpResponse response) {
    }

    @Override
    public void onPreProcessResponse(ResponseHandlerInterface instance,
                                     cz.msebera.android.httpclient.HttpResponse response) {
        super.onPreProcessResponse(instance, response);
        BasicHttpResponse copy = new BasicHttpResponse(HttpVersion.HTTP_1_1,
                response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase());
        copy.setHeaders(convert(response.getAllHeaders()));
        onPreProcessResponse(instance, copy);
    }

    public void onSuccess(int statusCode, org.apache.http.Header[] headers, File file) {
    }

    public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, File file) {
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, File file) {
        onSuccess(statusCode, convert(headers), file);
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable,
                          File file) {
        onFailure(statusCode, convert(headers), throwable, file);
    }

    /** A cancel of the served library is a cancel by the user (the only way the callers cancel). */
    public void onCancel(CancelReason reason, boolean userCancel) {
    }

    @Override
    public void onCancel() {
        onCancel(CancelReason.CANCEL_REASON_USER, true);
    }

    private static org.apache.http.Header[] convert(cz.msebera.android.httpclient.Header[] headers) {
        if (headers == null) {
            return new org.apache.http.Header[0];
        }
        org.apache.http.Header[] out = new org.apache.http.Header[headers.length];
        for (int i = 0; i < headers.length; i++) {
            out[i] = new BasicHeader(headers[i].getName(), headers[i].getValue());
        }
        return out;
    }
}
