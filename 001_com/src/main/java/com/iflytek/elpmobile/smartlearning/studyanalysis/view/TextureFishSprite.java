package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

import android.graphics.Canvas;

public class TextureFishSprite {
    public TextureFishSprite(FishsTextureView arg0, int arg1, float arg2, float arg3, int arg4) {
    }

    public TextureFishSprite(FishsTextureView arg0, int arg1, float arg2, float arg3) {
    }

    public void move() {
    }

    public void nextFrame() {
    }

    public void draw(Canvas arg0) {
    }
}
