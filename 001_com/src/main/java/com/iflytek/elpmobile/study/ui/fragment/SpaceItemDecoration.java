package com.iflytek.elpmobile.study.ui.fragment;

public class SpaceItemDecoration {
}
