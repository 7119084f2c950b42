package com.iflytek.elpmobile.smartlearning.locker.setting.subject;

public class SubjectSelector {
    public void save() {
    }
}
