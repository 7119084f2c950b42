package com.iflytek.elpmobile.smartlearning.ui;

public class ScrollTouchListener {
    public ScrollTouchListener(Alading_Start_Slide arg0) {
    }
}
