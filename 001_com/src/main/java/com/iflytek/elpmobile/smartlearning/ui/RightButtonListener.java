package com.iflytek.elpmobile.smartlearning.ui;

public class RightButtonListener {
    public RightButtonListener(Alading_Start_Slide arg0) {
    }
}
