// Stand-in for android-async-http's RequestHandle under the shortened name the code uses (the app used a
// customised fork of the library): wraps a RequestHandle of the served library; cancel(mayInterrupt, reason)
// cancels it (the served library takes no reason). The framework's network managers send their requests
// through okhttp (framework.network.okhttp); a handle made from such a request cancels that one request
// through OkHttpClientManager, with the reason's result code.
package com.loopj.android.http;

import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkErrorMessages;
import com.iflytek.elpmobile.framework.network.okhttp.OkHttpClientManager;

import java.util.Set;

public class k {

    private final RequestHandle handle;

    /** The okhttp request's tag set (marked with this handle), when the request went through okhttp. */
    private final Set<Object> okhttpTags;

    private boolean cancelled;

    public k(RequestHandle handle) {
        this.handle = handle;
        this.okhttpTags = null;
    }

    /** A handle for what a framework RequestDispatcher returns: an okhttp Request (null when none was sent). */
    @SuppressWarnings("unchecked")
    public k(Object request) {
        this.handle = request instanceof RequestHandle ? (RequestHandle) request : null;
        Object tag = request instanceof okhttp3.Request ? ((okhttp3.Request) request).tag() : null;
        this.okhttpTags = tag instanceof Set ? (Set<Object>) tag : null;
        if (okhttpTags != null) {
            okhttpTags.add(this);
        }
    }

    public boolean cancel(boolean mayInterruptIfRunning, CancelReason reason) {
        if (okhttpTags != null) {
            cancelled = true;
            OkHttpClientManager.cancel(this, true, reason == CancelReason.CANCEL_REASON_TIMEOUT
                    ? NetworkErrorMessages.CODE_SERVER_BUSY : NetworkErrorMessages.CODE_CANCELLED);
            return true;
        }
        return handle != null && handle.cancel(mayInterruptIfRunning);
    }

    /** Tags the request (the page's tag), so it can be cancelled with the page's other requests. */
    public k a(String tag) {
        if (handle != null) {
            handle.setTag(tag);
        }
        if (okhttpTags != null && tag != null) {
            okhttpTags.add(tag);
        }
        return this;
    }

    /** Tags the request, as RequestHandle.setTag does (the study requests use this name). */
    public k setTag(String tag) {
        return a(tag);
    }

    /** Whether the request is done or cancelled and its handle can be dropped. */
    public boolean e() {
        if (okhttpTags != null) {
            return cancelled;
        }
        return handle == null || handle.shouldBeGarbageCollected();
    }
}
