package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class ControlScrollViewPager {

    private com.iflytek.elpmobile.paper.ui.exam.fragment.ExamPaperFragment.TabFragmentAdapter adapter;

    public void setAdapter(com.iflytek.elpmobile.paper.ui.exam.fragment.ExamPaperFragment.TabFragmentAdapter arg0) {
        this.adapter = arg0;
    }

    private int currentItem;

    public void setCurrentItem(int arg0) {
        this.currentItem = arg0;
    }

    public void addOnPageChangeListener(com.iflytek.elpmobile.paper.ui.exam.fragment.ExamPaperFragment arg0) {
    }

    private boolean scrollEnabled;

    public void setScrollEnabled(boolean arg0) {
        this.scrollEnabled = arg0;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setAdapter(com.iflytek.elpmobile.paper.ui.exam.fragment.ExamSheetFragment.TabFragmentAdapter arg0) {
        this.adapter = arg0;
    }

    public void addOnPageChangeListener(com.iflytek.elpmobile.paper.ui.exam.fragment.ExamSheetFragment arg0) {
    }
}
