package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class ControlScrollViewPager {

    private Object adapter;


    private int currentItem;

    public void setCurrentItem(int arg0) {
        this.currentItem = arg0;
    }


    private boolean scrollEnabled;

    public void setScrollEnabled(boolean arg0) {
        this.scrollEnabled = arg0;
    }

    public int getCurrentItem() {
        return currentItem;
    }



    public void setAdapter(Object arg0) {
        this.adapter = arg0;
    }

    public void addOnPageChangeListener(Object arg0) {
    }
}
