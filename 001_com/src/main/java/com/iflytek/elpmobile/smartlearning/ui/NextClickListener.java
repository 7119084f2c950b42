package com.iflytek.elpmobile.smartlearning.ui;

public class NextClickListener {
    public NextClickListener(Alading_Start_Slide arg0) {
    }
}
