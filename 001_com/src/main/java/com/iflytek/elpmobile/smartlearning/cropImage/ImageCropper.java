package com.iflytek.elpmobile.smartlearning.cropImage;

import android.content.Intent;

public interface ImageCropper {
    void handleActivityResult(int arg0, int arg1, Intent arg2, int arg3);

    public interface ImageCropListener {
    }
}
