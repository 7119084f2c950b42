package com.iflytek.idata.util;

import android.text.TextUtils;

/**
 * 参数校验
 */
public class Validator {

    /** 非空且长度不超过 maxLength 时返回 true */
    public static boolean isLengthValid(String value, int maxLength) {
        return !TextUtils.isEmpty(value) && value.length() <= maxLength;
    }

    /** 与 {@link #isLengthValid} 相同：非空且长度不超过 maxLength */
    public static boolean checkLength(String value, int maxLength) {
        return isLengthValid(value, maxLength);
    }
}
