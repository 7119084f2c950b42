package com.iflytek.elpmobile.smartlearning.pointstore.model;

public class PhoneNumber {
    public String getNumber() {
        return null;
    }

    public boolean isDefault() {
        return false;
    }
}
