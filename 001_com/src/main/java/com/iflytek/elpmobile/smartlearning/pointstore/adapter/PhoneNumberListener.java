package com.iflytek.elpmobile.smartlearning.pointstore.adapter;

public interface PhoneNumberListener {
}
