package com.iflytek.elpmobile.framework.ui.widget.recyclerview;

// Written from its callers.
public class BottomSpaceDecoration {

    public BottomSpaceDecoration(int arg0) {
    }

    public BottomSpaceDecoration() {
    }
}
