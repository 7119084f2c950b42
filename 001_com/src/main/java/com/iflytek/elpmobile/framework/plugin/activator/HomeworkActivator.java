package com.iflytek.elpmobile.framework.plugin.activator;

// Written from its callers.
public class HomeworkActivator {

    public void open(com.iflytek.newclass.app_student.tmp.AnswerCardActivity arg0) {
    }
}
