package com.iflytek.elpmobile.smartlearning.CropImage;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.ImageView;

import android.graphics.Bitmap;

import android.graphics.drawable.BitmapDrawable;

public class CCropImageView extends ImageView {
    public CCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropImage(BitmapDrawable arg0, int arg1, int arg2) {
    }

    public Bitmap getCroppedBitmap() {
        return null;
    }
}
