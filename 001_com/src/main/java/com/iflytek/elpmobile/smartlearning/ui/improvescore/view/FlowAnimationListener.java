package com.iflytek.elpmobile.smartlearning.ui.improvescore.view;

import android.widget.TextView;

public class FlowAnimationListener {
    public FlowAnimationListener(KeywordsFlow arg0, TextView arg1) {
    }
}
