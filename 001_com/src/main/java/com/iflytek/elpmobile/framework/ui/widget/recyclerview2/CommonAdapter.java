package com.iflytek.elpmobile.framework.ui.widget.recyclerview2;

// Written from its callers (members to be filled from their uses).
public class CommonAdapter {
}
