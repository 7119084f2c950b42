package com.iflytek.elpmobile.smartlearning.locker.setting.subject;

public class SubjectListCallback {
    public SubjectListCallback(LockerSubjectSettingActivity arg0) {
    }
}
