// Stand-in for Volley's request-queue helper under the shortened name the code uses: a(context) gives the
// one request queue of the application (a served Volley RequestQueue), a(request) adds a request to it.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class aj {

    private static aj sInstance;

    private final RequestQueue mQueue;

    private aj(RequestQueue queue) {
        mQueue = queue;
    }

    public static synchronized aj a(Context context) {
        if (sInstance == null) {
            Context app = context.getApplicationContext();
            sInstance = new aj(Volley.newRequestQueue(app != null ? app : context));
        }
        return sInstance;
    }

    public <T> Request<T> a(Request<T> request) {
        return mQueue.add(request);
    }
}
