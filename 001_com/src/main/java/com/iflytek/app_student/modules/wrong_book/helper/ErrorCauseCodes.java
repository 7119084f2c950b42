/*
 * Groups two-digit string codes as shared constants so callers compare against one spelling; the
 * private constructor keeps the class from being instantiated.
 */
package com.iflytek.app_student.modules.wrong_book.helper;

/**
 * 编码常量
 */
public class ErrorCauseCodes {
    public static final String CODE_01 = "01";
    public static final String CODE_02 = "02";
    public static final String CODE_03 = "03";
    public static final String CODE_12 = "12";
    public static final String CODE_14 = "14";
    public static final String CODE_27 = "27";
    public static final String CODE_05 = "05";
    public static final String CODE_06 = "06";
    public static final String CODE_13 = "13";
    private ErrorCauseCodes() {}
}
