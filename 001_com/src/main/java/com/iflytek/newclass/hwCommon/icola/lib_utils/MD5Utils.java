package com.iflytek.newclass.hwCommon.icola.lib_utils;

import com.iflytek.icola.lib_utils.MD5;

/**
 * 字符串的 MD5（32 位小写十六进制）
 */
public class MD5Utils {

    public static String md5String(String text) {
        return MD5.getMD5Code(text);
    }
}
