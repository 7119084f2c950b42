package com.iflytek.app.zxcorelib.widget;

// Written from its callers.
public class DialogFactory {

    public static class Command {
    }
}
