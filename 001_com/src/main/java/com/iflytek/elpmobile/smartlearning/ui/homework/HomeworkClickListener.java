package com.iflytek.elpmobile.smartlearning.ui.homework;

public class HomeworkClickListener {
    public HomeworkClickListener(HomeworkActivity arg0) {
    }
}
