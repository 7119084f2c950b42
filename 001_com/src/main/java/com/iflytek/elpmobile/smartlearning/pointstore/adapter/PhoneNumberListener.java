package com.iflytek.elpmobile.smartlearning.pointstore.adapter;

public interface PhoneNumberListener {
    void exchange();
    void onDeletePhoneClick(String phone);
}
