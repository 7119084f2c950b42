package com.iflytek.app.zxcorelib.imageloader.callback;

/** The outcome of saving a picture to a file. */
public interface SaveCallback {
    void onSaveSuccess(String filePath);

    void onSaveFailed(Exception e);
}
