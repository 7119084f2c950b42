package com.iflytek.app.zxcorelib.widget;

// Written from its callers.
public class DialogHelper {

    public static class CommandHandler {
    }

    public static class OnCommandListener {
    }

    public static class ConfirmCallback {
    }
}
