package com.iflytek.elpmobile.framework.ui.widget.appbar;

// Written from its callers (members to be filled from their uses).
public class AppBarOffsetChangedListener {

    public void appBarOffsetChanged(android.support.design.widget.AppBarLayout appBar, Object status) {
    }
}
