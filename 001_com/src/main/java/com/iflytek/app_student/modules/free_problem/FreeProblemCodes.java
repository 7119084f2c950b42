/*
 * Six string codes from "00" to "05"; compare them as strings, because the leading zero is part of
 * each code.
 */
package com.iflytek.app_student.modules.free_problem;

public class FreeProblemCodes {
    public final static String TYPE_00 = "00";
    public final static String TYPE_01 = "01";
    public final static String TYPE_02 = "02";
    public final static String TYPE_03 = "03";
    public final static String TYPE_04 = "04";
    public final static String TYPE_05 = "05";
}
