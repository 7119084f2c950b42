package com.iflytek.elpmobile.smartlearning.anim;

/** A point of an animation path (pixels). */
public class FloatPoint {
    public final float x;
    public final float y;

    public FloatPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
