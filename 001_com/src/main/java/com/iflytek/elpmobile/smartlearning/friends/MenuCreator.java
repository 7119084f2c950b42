package com.iflytek.elpmobile.smartlearning.friends;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

/** A classmate row's menu: ask to become friends. */
public class MenuCreator implements SwipeMenuCreator {
    public MenuCreator(AddFriendsActivity activity) {
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem add = new SwipeMenuItem(menu.getContext());
        add.setTitle("加为好友");
        menu.addMenuItem(add);
    }
}
