package com.iflytek.elpmobile.smartlearning.ui;

public class AnimationEndListener {
    public AnimationEndListener(Alading_Start_Slide arg0) {
    }
}
