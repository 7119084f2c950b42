package com.iflytek.elpmobile.framework.message;

// Written from its callers.
public class MessageDispatcher {

    public static void dispatchMessage(android.os.Message arg0) {
    }

    /** Hands the message to the live pages of the given class (the default manager's pages). */
    public static void dispatch(Object arg0, android.os.Message arg1) {
        if (arg0 instanceof Class) {
            com.iflytek.elpmobile.framework.core.ManagerRegistry.getInstance().getDefaultManager()
                    .sendMessage((Class<?>) arg0, arg1);
        }
    }

    public static Object send(java.lang.Class<?> arg0, android.os.Message arg1) {
        return null;
    }
}
