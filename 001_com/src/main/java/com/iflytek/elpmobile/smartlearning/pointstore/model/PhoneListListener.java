package com.iflytek.elpmobile.smartlearning.pointstore.model;

import java.util.ArrayList;

public interface PhoneListListener {
    void onPhoneListLoaded(ArrayList<PhoneNumber> phones);
    void onPhoneListFailed(int errorCode);
}
