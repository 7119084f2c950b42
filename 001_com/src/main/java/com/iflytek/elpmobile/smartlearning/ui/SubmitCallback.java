package com.iflytek.elpmobile.smartlearning.ui;

public class SubmitCallback {
    public SubmitCallback(Alading_Start_Slide arg0, String arg1, String arg2, String arg3) {
    }
}
