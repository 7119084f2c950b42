package com.iflytek.elpmobile.pocket.ui.view;

public class GSImplVoteView extends android.widget.FrameLayout {
}
