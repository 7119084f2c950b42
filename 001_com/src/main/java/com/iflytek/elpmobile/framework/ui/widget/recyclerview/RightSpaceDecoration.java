package com.iflytek.elpmobile.framework.ui.widget.recyclerview;

// Written from its callers.
public class RightSpaceDecoration {

    public RightSpaceDecoration(int arg0) {
    }

    public RightSpaceDecoration() {
    }
}
