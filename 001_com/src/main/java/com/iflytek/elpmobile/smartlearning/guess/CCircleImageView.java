package com.iflytek.elpmobile.smartlearning.guess;

import android.graphics.Bitmap;

public class CCircleImageView {
    public void setImageBitmap(Bitmap arg0) {
    }

    public void setImageResource(int arg0) {
    }
}
