package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class PopupWidgets {

    public static class PopupItem {
    }

    public static class SelectListener {
    }

    public static class Options {
    }

    public static final Object Options = null;
}
