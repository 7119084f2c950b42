package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.view.View;

public interface OnLongClickListener {
    boolean onLongClick(View v);
}
