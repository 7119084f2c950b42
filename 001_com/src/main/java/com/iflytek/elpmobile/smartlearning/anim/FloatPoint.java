package com.iflytek.elpmobile.smartlearning.anim;

public class FloatPoint {
    public FloatPoint(int arg0, int arg1) {
    }
}
