// Stand-in for the SwipeMenuListView widget library (com.baoyz.swipemenulistview; not served by any
// registry; the app calls it partly under scrambled names: c is the menu creator, h the menu
// item listener). A small working replacement: instead of swiping, a long press on a row offers
// the row's menu items in a dialog.
package com.baoyz.swipemenulistview;

/** Menu creator (scrambled name): fills the menu of a row. */
public interface c {

    void a(SwipeMenu menu);
}
