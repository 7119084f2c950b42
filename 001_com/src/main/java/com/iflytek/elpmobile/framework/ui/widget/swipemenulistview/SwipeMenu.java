package com.iflytek.elpmobile.framework.ui.widget.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The menu items of one list row (of one adapter view type). */
public class SwipeMenu {

    private final int viewType;
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    SwipeMenu(int viewType) {
        this.viewType = viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    public int getViewType() {
        return viewType;
    }
}
