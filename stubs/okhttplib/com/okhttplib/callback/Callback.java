// Stand-in for the OkHttp3 utility library's callback:
// onSuccess(info) on success, onFailure(info) on failure, both on the main thread.
package com.okhttplib.callback;

import com.okhttplib.HttpInfo;

import java.io.IOException;

public interface Callback {

    void onSuccess(HttpInfo info) throws IOException;

    void onFailure(HttpInfo info) throws IOException;
}
