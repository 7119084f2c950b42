// Stand-in for the SwipeMenuListView widget library (com.baoyz.swipemenulistview; not served by any
// registry; the app calls it partly under scrambled names: c is the menu creator, h the menu
// item listener). A small working replacement: instead of swiping, a long press on a row offers
// the row's menu items in a dialog.
package com.baoyz.swipemenulistview;

/** Menu item listener (scrambled name): item index of the menu of the row at position. */
public interface h {

    boolean a(int position, SwipeMenu menu, int index);
}
