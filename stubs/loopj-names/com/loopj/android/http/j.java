// Stand-in for the customised fork's resumable file handler under the shortened name the code uses: a served
// FileAsyncHttpResponseHandler that appends to the file (the caller sends the Range header) and hands the
// served callbacks on under the fork's names: a() = onStart, b() = onFinish, a(written, total) = onProgress,
// a(retryNo) = onRetry, a(handler, response) = onPreProcessResponse, onCancel(reason, isOut) = onCancel,
// a(status, headers, file) = onSuccess, a(status, headers, error, file) = onFailure.
package com.loopj.android.http;

import com.iflytek.elpmobile.framework.network.CancelReason;

import java.io.File;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpResponse;

public abstract class j extends l {

    public j(File file) {
        super(file, true);
    }

    public void a() {
    }

    public void b() {
    }

    public void a(int bytesWritten, int totalSize) {
    }

    public void a(int retryNo) {
    }

    public void a(l handler, HttpResponse response) {
    }

    public void onCancel(CancelReason reason, boolean isOut) {
    }

    public abstract void a(int statusCode, Header[] headers, File file);

    public abstract void a(int statusCode, Header[] headers, Throwable throwable, File file);

    @Override
    public final void onStart() {
        a();
    }

    @Override
    public final void onFinish() {
        b();
    }

    @Override
    public final void onProgress(long bytesWritten, long totalSize) {
        a((int) bytesWritten, (int) totalSize);
    }

    @Override
    public final void onRetry(int retryNo) {
        a(retryNo);
    }

    @Override
    public final void onPreProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {
        super.onPreProcessResponse(instance, response);
        a(instance instanceof l ? (l) instance : this, response);
    }

    @Override
    public final void onCancel() {
        onCancel(CancelReason.CANCEL_REASON_USER, false);
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, File file) {
        a(statusCode, headers, file);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        a(statusCode, headers, throwable, file);
    }
}
