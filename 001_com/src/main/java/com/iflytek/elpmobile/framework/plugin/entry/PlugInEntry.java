package com.iflytek.elpmobile.framework.plugin.entry;

// Written from its callers.
public class PlugInEntry {

    public void launch(android.content.Context arg0, android.content.Intent arg1) {
    }
}
