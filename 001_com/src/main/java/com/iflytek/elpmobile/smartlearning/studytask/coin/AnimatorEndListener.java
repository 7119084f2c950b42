package com.iflytek.elpmobile.smartlearning.studytask.coin;

public class AnimatorEndListener {
    public AnimatorEndListener(MySurfaceView arg0) {
    }
}
