package com.iflytek.elpmobile.smartlearning.folding;

public class DragCallback {
    public DragCallback(FoldingViewLayout arg0, byte arg1) {
    }
}
