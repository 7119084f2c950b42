package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view;

public interface PlayHandler {
}
