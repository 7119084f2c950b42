package com.iflytek.elpmobile.smartlearning.ui.decoration;

public class ItemSpacingDecoration {
    public ItemSpacingDecoration(int arg0) {
    }
}
