package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import com.iflytek.elpmobile.smartlearning.ui.ErrorBookActivity;

public class ErrorBookService {
    public static ErrorBookService getInstance() {
        return null;
    }
    public void queryServerTime(ErrorBookActivity arg0) {
    }

    public void queryErrorQuestions(String arg0, int arg1, int arg2, long arg3, long arg4, ErrorBookActivity arg5) {
    }

    public void exportErrorQuestions(String arg0, String arg1, long arg2, long arg3, int arg4) {
    }

    public void deleteErrorQuestion(String arg0, ErrorBookActivity arg1) {
    }
}
