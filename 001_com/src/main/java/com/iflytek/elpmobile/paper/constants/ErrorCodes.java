/*
 * Names three numeric error codes, each constant's name ending in its own value.
 */
package com.iflytek.elpmobile.paper.constants;

public class ErrorCodes {
    public static final int ERROR_40800 = 40800;
    public static final int ERROR_40210 = 40210;
    public static final int ERROR_40208 = 40208;
}
