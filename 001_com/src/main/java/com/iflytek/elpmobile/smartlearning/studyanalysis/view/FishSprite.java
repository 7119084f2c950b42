package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

import android.graphics.Canvas;

public class FishSprite {

    private float x;
    private float y;

    public float getY() {
        return y;
    }

    public FishSprite(FishsSurfaceView arg0, int arg1, float arg2, float arg3, int arg4) {
        this.x = arg2;
        this.y = arg3;
    }

    public FishSprite(FishsSurfaceView arg0, int arg1, float arg2, float arg3) {
        this.x = arg2;
        this.y = arg3;
    }

    public void move() {
    }

    public void nextFrame() {
    }

    public void draw(boolean arg0, Canvas arg1) {
    }
}
