package com.iflytek.elpmobile.smartlearning.ui;

public class SkipClickListener {
    public SkipClickListener(Alading_Start_Slide arg0) {
    }
}
