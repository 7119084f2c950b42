package com.iflytek.elpmobile.smartlearning.ui.fragment;

public class BookListCallback {
    public BookListCallback(StudyFragment arg0, String arg1, String arg2) {
    }
}
