package com.iflytek.elpmobile.smartlearning.ui;

public class LoadTask {
    public LoadTask(Alading_Start_Slide arg0) {
    }
}
