// Stand-in for the SwipeMenuListView widget library (com.baoyz.swipemenulistview; not served by any
// registry). A small working replacement: instead of swiping, a long press on a row offers the
// row's menu items in a dialog.
package com.baoyz.swipemenulistview;

/** Fills the menu of a row. */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
