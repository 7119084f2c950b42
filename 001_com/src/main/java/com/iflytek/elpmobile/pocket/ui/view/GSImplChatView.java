package com.iflytek.elpmobile.pocket.ui.view;

public class GSImplChatView extends android.widget.FrameLayout {
}
