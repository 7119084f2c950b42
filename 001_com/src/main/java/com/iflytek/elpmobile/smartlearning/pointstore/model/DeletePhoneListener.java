package com.iflytek.elpmobile.smartlearning.pointstore.model;

public interface DeletePhoneListener {
    void onPhoneDeleted(String phoneNum);
    void onDeletePhoneFailed(int errorCode);
}
