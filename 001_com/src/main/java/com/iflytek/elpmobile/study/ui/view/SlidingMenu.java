package com.iflytek.elpmobile.study.ui.view;

public class SlidingMenu {
}
