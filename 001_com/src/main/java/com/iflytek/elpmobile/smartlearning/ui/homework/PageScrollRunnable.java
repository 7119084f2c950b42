package com.iflytek.elpmobile.smartlearning.ui.homework;

public class PageScrollRunnable {
    public PageScrollRunnable(HomeworkActivity arg0, int arg1, float arg2) {
    }
}
