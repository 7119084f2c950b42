package com.iflytek.elpmobile.smartlearning.ui.shits;

public class ToolbarDismissHandler {
    public ToolbarDismissHandler(ShitsActivity arg0) {
    }
}
