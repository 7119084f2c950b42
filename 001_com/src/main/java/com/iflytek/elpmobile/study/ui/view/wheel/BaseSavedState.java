package com.iflytek.elpmobile.study.ui.view.wheel;

public class BaseSavedState {
}
