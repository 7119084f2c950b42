// Stand-in for the SwipeMenuListView widget library (com.baoyz.swipemenulistview; not served by any
// registry). A small working replacement: instead of swiping, a long press on a row offers the
// row's menu items in a dialog.
package com.baoyz.swipemenulistview;

import android.content.Context;

public class SwipeMenuItem {

    private String title;

    public SwipeMenuItem(Context context) {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
