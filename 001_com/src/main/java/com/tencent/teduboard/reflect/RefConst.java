/*
 * Holds the IM SDK class names and the whiteboard command string that the reflection wrappers in
 * this package share.
 */
package com.tencent.teduboard.reflect;

public class RefConst {
    public final static String TIMClass ="com.tencent.imsdk";
    public final static String TIMMessageClass = "com.tencent.imsdk.TIMMessage";
    public static final String TICSDK_WHITEBOARD_CMD = "TXWhiteBoardExt";

}
