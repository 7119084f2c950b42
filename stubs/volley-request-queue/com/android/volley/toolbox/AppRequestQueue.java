// Stand-in for a request-queue helper that the code held beside Volley's toolbox under a shortened name; the served
// Volley has no such class. get(context) gives the one request queue of the application (a served Volley
// RequestQueue, made on first use), add(request) adds a request to it.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class AppRequestQueue {

    private static AppRequestQueue sInstance;

    private final RequestQueue mQueue;

    private AppRequestQueue(RequestQueue queue) {
        mQueue = queue;
    }

    public static synchronized AppRequestQueue get(Context context) {
        if (sInstance == null) {
            Context app = context.getApplicationContext();
            sInstance = new AppRequestQueue(Volley.newRequestQueue(app != null ? app : context));
        }
        return sInstance;
    }

    public <T> Request<T> add(Request<T> request) {
        return mQueue.add(request);
    }
}
