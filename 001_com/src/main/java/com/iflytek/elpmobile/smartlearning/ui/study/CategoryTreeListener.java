package com.iflytek.elpmobile.smartlearning.ui.study;

public interface CategoryTreeListener {
}
