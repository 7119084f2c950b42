package com.iflytek.elpmobile.smartlearning.ui;

public class LeftButtonListener {
    public LeftButtonListener(Alading_Start_Slide arg0) {
    }
}
