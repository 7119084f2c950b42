package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view;

public interface PlayHandler {
    void onReply(String parentId);
    void onColorPickerLauncherClicked();
    void onHide();
}
