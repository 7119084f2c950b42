// Stand-in for the OkHttp3 utility library's callback under the shortened name the code uses:
// a(info) on success, b(info) on failure, both on the main thread.
package com.okhttplib.b;

import com.okhttplib.HttpInfo;

import java.io.IOException;

public interface c {

    void a(HttpInfo info) throws IOException;

    void b(HttpInfo info) throws IOException;
}
