package com.iflytek.elpmobile.study.errorbook.widget.slider;

public class GridFilterAdapter {
}
