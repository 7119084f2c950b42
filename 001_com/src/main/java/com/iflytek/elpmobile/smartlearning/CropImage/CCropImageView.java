package com.iflytek.elpmobile.smartlearning.CropImage;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.ImageView;

import android.graphics.Bitmap;

import android.graphics.drawable.BitmapDrawable;

/**
 * The crop screen's picture: shows the picture given; the crop is its centred part in the proportions of the crop
 * size, scaled to that size.
 */
public class CCropImageView extends ImageView {

    private BitmapDrawable image;
    private int cropWidth;
    private int cropHeight;

    public CCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropImage(BitmapDrawable arg0, int arg1, int arg2) {
        image = arg0;
        cropWidth = arg1;
        cropHeight = arg2;
        setImageDrawable(arg0);
    }

    public Bitmap getCroppedBitmap() {
        if (image == null || image.getBitmap() == null || cropWidth <= 0 || cropHeight <= 0) {
            return null;
        }
        Bitmap source = image.getBitmap();
        float scale = Math.min(source.getWidth() / (float) cropWidth, source.getHeight() / (float) cropHeight);
        int width = Math.max(1, Math.round(cropWidth * scale));
        int height = Math.max(1, Math.round(cropHeight * scale));
        Bitmap part = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2,
                width, height);
        return Bitmap.createScaledBitmap(part, cropWidth, cropHeight, true);
    }
}
