package com.iflytek.elpmobile.framework.ui.widget.swipemenulistview;

/** Fills a row's menu with its items. */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
