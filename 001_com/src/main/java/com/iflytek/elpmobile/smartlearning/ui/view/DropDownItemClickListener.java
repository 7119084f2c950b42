package com.iflytek.elpmobile.smartlearning.ui.view;

public interface DropDownItemClickListener {
    void onHeadDropDownItemClick(int position);
}
