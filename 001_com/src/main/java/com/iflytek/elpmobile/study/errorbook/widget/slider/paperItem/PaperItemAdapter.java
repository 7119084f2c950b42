package com.iflytek.elpmobile.study.errorbook.widget.slider.paperItem;

public class PaperItemAdapter {
}
