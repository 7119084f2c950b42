package com.iflytek.elpmobile.framework.message;

// Written from its callers.
public class MessageDispatcher {

    public static void dispatchMessage(android.os.Message arg0) {
    }

    public static void dispatch(Object arg0, android.os.Message arg1) {
    }

    public static Object send(java.lang.Class<?> arg0, android.os.Message arg1) {
        return null;
    }
}
