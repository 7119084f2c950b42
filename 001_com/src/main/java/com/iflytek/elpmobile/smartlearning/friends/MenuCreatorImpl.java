package com.iflytek.elpmobile.smartlearning.friends;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

/** A friend row's menu: delete the friend. */
public class MenuCreatorImpl implements SwipeMenuCreator {
    public MenuCreatorImpl(FriendsActivity activity) {
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem delete = new SwipeMenuItem(menu.getContext());
        delete.setTitle("删除");
        menu.addMenuItem(delete);
    }
}
