// Stand-in for the customised android-async-http fork's client under the shortened name the code uses: a
// served AsyncHttpClient (1.4.9) with the fork's short method names. Requests return the k handle wrapper.
// The fork passed a CancelReason on to cancelled handlers; the served library takes none, so the reason is
// dropped and only the cancellation itself happens.
//   a(mayInterrupt, reason) = cancelAllRequests, a(context, mayInterrupt, reason) = cancelRequests,
//   a(tag, mayInterrupt, reason) = cancelRequestsByTAG,
//   b(url[, params], handler) / b(context, url, params, handler) = get,
//   c(url, params, handler) / c(context, url, params, handler) = post,
//   a(context, url, params, tag, handler) = post, tagged.
package com.loopj.android.http;

import android.content.Context;

import com.iflytek.elpmobile.framework.network.CancelReason;

public class b_2 extends AsyncHttpClient {

    public b_2() {
        super();
    }

    public void a(boolean mayInterruptIfRunning, CancelReason reason) {
        cancelAllRequests(mayInterruptIfRunning);
    }

    public void a(Context context, boolean mayInterruptIfRunning, CancelReason reason) {
        cancelRequests(context, mayInterruptIfRunning);
    }

    public void a(String tag, boolean mayInterruptIfRunning, CancelReason reason) {
        cancelRequestsByTAG(tag, mayInterruptIfRunning);
    }

    public k b(String url, ResponseHandlerInterface handler) {
        return new k(get(url, handler));
    }

    public k b(String url, RequestParams params, ResponseHandlerInterface handler) {
        return new k(get(url, params, handler));
    }

    public k b(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        return new k(get(context, url, params, handler));
    }

    public k c(String url, RequestParams params, ResponseHandlerInterface handler) {
        return new k(post(url, params, handler));
    }

    public k c(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        return new k(post(context, url, params, handler));
    }

    public k a(Context context, String url, RequestParams params, String tag, ResponseHandlerInterface handler) {
        RequestHandle handle = post(context, url, params, handler);
        if (handle != null) {
            handle.setTag(tag);
        }
        return new k(handle);
    }
}
