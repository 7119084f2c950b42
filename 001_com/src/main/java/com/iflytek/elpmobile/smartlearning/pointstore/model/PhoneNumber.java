package com.iflytek.elpmobile.smartlearning.pointstore.model;

public class PhoneNumber {
    private String number;
    private boolean default_;

    public String getNumber() {
        return number;
    }

    public boolean isDefault() {
        return default_;
    }
}
