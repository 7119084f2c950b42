package com.iflytek.elpmobile.framework.ui.widget.appbar;

// Written from its callers (members to be filled from their uses).
public class AppBarOffsetChangedListener {
}
