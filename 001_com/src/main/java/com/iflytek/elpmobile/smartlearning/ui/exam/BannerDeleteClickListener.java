package com.iflytek.elpmobile.smartlearning.ui.exam;

public class BannerDeleteClickListener {
    public BannerDeleteClickListener(ExamFragment arg0) {
    }
}
