package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view;

public class AttachmentsListener {
    public AttachmentsListener(ToolbarView arg0) {
    }
}
