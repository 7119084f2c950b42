package com.iflytek.elpmobile.smartlearning.ui;

public class BottomTouchListener {
    public BottomTouchListener(Alading_Start_Slide arg0) {
    }
}
