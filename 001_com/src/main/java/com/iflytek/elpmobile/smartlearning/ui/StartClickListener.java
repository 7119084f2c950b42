package com.iflytek.elpmobile.smartlearning.ui;

public class StartClickListener {
    public StartClickListener(Alading_Start_Slide arg0) {
    }
}
