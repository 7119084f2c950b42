// Stand-in for android-async-http's RequestHandle under the shortened name the code uses (the app used a
// customised fork of the library): wraps a RequestHandle of the served library; cancel(mayInterrupt, reason)
// cancels it (the served library takes no reason).
package com.loopj.android.http;

import com.iflytek.elpmobile.framework.network.CancelReason;

public class k {

    private final RequestHandle handle;

    public k(RequestHandle handle) {
        this.handle = handle;
    }

    public boolean cancel(boolean mayInterruptIfRunning, CancelReason reason) {
        return handle != null && handle.cancel(mayInterruptIfRunning);
    }

    /** Tags the request (the page's tag), so it can be cancelled with the page's other requests. */
    public k a(String tag) {
        if (handle != null) {
            handle.setTag(tag);
        }
        return this;
    }

    /** Tags the request, as RequestHandle.setTag does (the study requests use this name). */
    public k setTag(String tag) {
        return a(tag);
    }

    /** Whether the request is done or cancelled and its handle can be dropped. */
    public boolean e() {
        return handle == null || handle.shouldBeGarbageCollected();
    }
}
