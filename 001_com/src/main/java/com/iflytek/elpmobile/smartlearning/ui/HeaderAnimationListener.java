package com.iflytek.elpmobile.smartlearning.ui;

public class HeaderAnimationListener {
    public HeaderAnimationListener(Alading_Start_Slide arg0) {
    }
}
