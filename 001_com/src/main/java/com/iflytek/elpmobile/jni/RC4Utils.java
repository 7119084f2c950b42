/*
 * Two static native String methods, backed by the JniUtils library loaded when the class
 * initialises.
 */
package com.iflytek.elpmobile.jni;

public class RC4Utils {
    static {
        System.loadLibrary("JniUtils");
    }

    public static native String jniDecrytoConfig(String encryptStr);

    public static native String jniHtmlDecode(String encryptMd5);
}
