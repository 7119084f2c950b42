// Stand-in for Volley's Response.Listener under the shortened name the code uses (the served library
// names it Response.Listener and its method onResponse): a(response) receives the parsed response.
package com.android.volley;

public interface u<T> extends Response.Listener<T> {

    void a(T response);

    @Override
    default void onResponse(T response) {
        a(response);
    }
}
