package com.iflytek.elpmobile.framework.ui.widget.swipemenulistview;

// Written from its callers (members to be filled from their uses).
public class SwipeMenuCreator {

    public void create(com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenu menu) {
    }
}
