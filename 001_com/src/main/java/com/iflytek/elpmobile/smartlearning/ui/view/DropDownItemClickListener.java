package com.iflytek.elpmobile.smartlearning.ui.view;

public interface DropDownItemClickListener {
}
