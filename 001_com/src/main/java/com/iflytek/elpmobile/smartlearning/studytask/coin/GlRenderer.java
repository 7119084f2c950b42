package com.iflytek.elpmobile.smartlearning.studytask.coin;

public class GlRenderer {
    public GlRenderer(MySurfaceView arg0) {
    }
}
