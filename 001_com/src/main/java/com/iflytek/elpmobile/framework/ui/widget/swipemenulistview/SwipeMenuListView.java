package com.iflytek.elpmobile.framework.ui.widget.swipemenulistview;

// Written from its callers.
public class SwipeMenuListView {

    public interface OnMenuItemClickListener {
    }

    public interface SwipeMenuCreatorListener {
    }

    private com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuCreator menuCreator;

    public void setMenuCreator(com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuCreator arg0) {
        this.menuCreator = arg0;
    }

    private android.content.Context onMenuItemClickListener;


    private android.widget.AdapterView.OnItemClickListener onItemClickListener;


    private Object adapter;


    private com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.ChildListActivity menuItemClickListener;

    public void setMenuItemClickListener(com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.ChildListActivity arg0) {
        this.menuItemClickListener = arg0;
    }



    public void smoothOpenMenu(int arg0) {
    }



    public void setSwipeAdapter(com.iflytek.elpmobile.smartlearning.ui.otherlogin.adapter.OtherAccountAdapter arg0, java.util.Map<java.lang.Integer,java.lang.Boolean> arg1) {
    }

    private boolean enabled;

    public void setEnabled(boolean arg0) {
        this.enabled = arg0;
    }



    public void setAdapter(com.iflytek.elpmobile.smartlearning.ui.otherlogin.adapter.OtherAccountAdapter arg0, java.util.Map<java.lang.Integer,java.lang.Boolean> arg1) {
    }



    private int visibility;

    public void setVisibility(int arg0) {
        this.visibility = arg0;
    }

    public void setOnMenuItemClickListener(android.content.Context arg0) {
        this.onMenuItemClickListener = arg0;
    }

    public void setOnItemClickListener(android.widget.AdapterView.OnItemClickListener arg0) {
        this.onItemClickListener = arg0;
    }

    public void setAdapter(Object arg0) {
        this.adapter = arg0;
    }
}
