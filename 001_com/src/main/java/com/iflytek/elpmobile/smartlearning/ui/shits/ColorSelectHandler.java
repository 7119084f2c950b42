package com.iflytek.elpmobile.smartlearning.ui.shits;

public class ColorSelectHandler {
    public ColorSelectHandler(ShitsActivity arg0) {
    }
}
