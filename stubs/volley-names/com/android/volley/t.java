// Stand-in for Volley's Response.ErrorListener under the shortened name the code uses (the served
// library names it Response.ErrorListener and its method onErrorResponse): a(error) receives the error.
package com.android.volley;

public interface t extends Response.ErrorListener {

    void a(VolleyError error);

    @Override
    default void onErrorResponse(VolleyError error) {
        a(error);
    }
}
