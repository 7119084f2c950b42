package com.iflytek.elpmobile.smartlearning.ui;

public class BookListCallback {
    public BookListCallback(StudyActivity arg0) {
    }
}
