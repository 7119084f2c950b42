package com.iflytek.elpmobile.smartlearning.ui.component;

public class OnTabChangeListener {
}
