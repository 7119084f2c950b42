package com.iflytek.elpmobile.smartlearning.pointstore.model;

public interface AddPhoneListener {
    void onPhoneAdded();
    void onAddPhoneFailed(int errorCode);
}
