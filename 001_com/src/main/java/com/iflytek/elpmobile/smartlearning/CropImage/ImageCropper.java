package com.iflytek.elpmobile.smartlearning.CropImage;

import android.content.Intent;

public interface ImageCropper {
    void handleResult(int arg0, int arg1, Intent arg2, int arg3);

    public static class ImageCropCallback {
    }
}
