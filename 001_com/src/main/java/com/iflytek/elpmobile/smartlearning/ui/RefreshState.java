package com.iflytek.elpmobile.smartlearning.ui;

public interface RefreshState {
}
