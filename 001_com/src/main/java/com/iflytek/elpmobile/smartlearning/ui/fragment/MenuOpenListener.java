package com.iflytek.elpmobile.smartlearning.ui.fragment;

public class MenuOpenListener {
}
