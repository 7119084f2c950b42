package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.Context;

public class ChoiceQtContentView {
    public ChoiceQtContentView(Context arg0) {
    }
}
