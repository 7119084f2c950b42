// Stand-in for android-async-http's FileAsyncHttpResponseHandler under the shortened name the code uses (the
// app used a customised fork of the library): the served FileAsyncHttpResponseHandler.
package com.loopj.android.http;

import java.io.File;

public abstract class l extends FileAsyncHttpResponseHandler {

    public l(File file) {
        super(file);
    }

    public l(File file, boolean append) {
        super(file, append);
    }
}
