package com.iflytek.elpmobile.smartlearning.common.utils;

import com.iflytek.elpmobile.framework.utils.AccountValidator;

/** Phone number checks. */
public class PhoneUtils {
    /** A mobile number: 11 digits, as AccountValidator takes it. */
    public static boolean isValidPhone(String phone) {
        return AccountValidator.isMobileNumber(phone);
    }
}
