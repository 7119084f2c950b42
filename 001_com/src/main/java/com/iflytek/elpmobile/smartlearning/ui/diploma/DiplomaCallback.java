package com.iflytek.elpmobile.smartlearning.ui.diploma;

public class DiplomaCallback {
    public DiplomaCallback(DiplomaActivity arg0) {
    }
}
