package com.iflytek.elpmobile.smartlearning.CropImage;

import android.graphics.Bitmap;

import android.graphics.drawable.BitmapDrawable;

public class CCropImageView {
    public void setCropImage(BitmapDrawable arg0, int arg1, int arg2) {
    }

    public Bitmap getCroppedBitmap() {
        return null;
    }
}
