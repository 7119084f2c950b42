package com.iflytek.elpmobile.framework.ui.widget.swipemenulistview;

// Written from its callers.
public class SwipeMenu {

    public void addMenuItem(com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuItem arg0) {
    }

    private int viewType;

    public int getViewType() {
        return viewType;
    }
}
