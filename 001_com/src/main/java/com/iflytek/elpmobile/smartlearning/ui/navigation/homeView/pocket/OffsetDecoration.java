package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView.pocket;

public class OffsetDecoration {
    public OffsetDecoration(int arg0) {
    }
}
