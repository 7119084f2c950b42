package com.iflytek.elpmobile.smartlearning.guess;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.ImageView;

import android.graphics.Bitmap;

public class CCircleImageView extends ImageView{
    public CCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
