package com.iflytek.elpmobile.smartlearning.ui.homework;

public class PageScrollRunnable implements Runnable {
    public PageScrollRunnable(HomeworkActivity arg0, int arg1, float arg2) {
    }

    @Override
    public void run() {
    }
}
