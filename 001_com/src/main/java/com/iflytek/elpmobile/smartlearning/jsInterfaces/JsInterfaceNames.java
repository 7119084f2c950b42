/*
 * Names for JavaScript bridges; all five share one value and, not being final, can be changed at
 * runtime.
 */
package com.iflytek.elpmobile.smartlearning.jsInterfaces;

/**
 * 
 * js 接口名
 * 
 */
public class JsInterfaceNames
{
    public static String PRIMARY_NAME = "AppInterface";

    public static String SECONDARY_NAME = "AppInterface";

    public static String TERTIARY_NAME = "AppInterface";

    public static String QUATERNARY_NAME = "AppInterface";

    public static String QUINARY_NAME = "AppInterface";

}
