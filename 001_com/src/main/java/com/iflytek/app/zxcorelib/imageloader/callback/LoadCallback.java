package com.iflytek.app.zxcorelib.imageloader.callback;

import android.graphics.drawable.Drawable;

/** The outcome of loading one picture into its view. */
public interface LoadCallback {
    void onLoadSuccess(Drawable drawable);

    void onLoadFailed(Exception e);
}
