package com.iflytek.elpmobile.framework.ui.widget.swipemenulistview;

// Written from its callers.
public class SwipeMenuListView {

    public static class OnMenuItemClickListener {
    }

    public static class SwipeMenuCreatorListener {
    }

    private com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuCreator menuCreator;

    public void setMenuCreator(com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuCreator arg0) {
        this.menuCreator = arg0;
    }

    private com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.AccountListActivity onMenuItemClickListener;

    public void setOnMenuItemClickListener(com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.AccountListActivity arg0) {
        this.onMenuItemClickListener = arg0;
    }

    private com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.AccountListActivity onItemClickListener;

    public void setOnItemClickListener(com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.AccountListActivity arg0) {
        this.onItemClickListener = arg0;
    }

    private com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.AccountListActivity.AccountAdapter adapter;

    public void setAdapter(com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.AccountListActivity.AccountAdapter arg0) {
        this.adapter = arg0;
    }

    private com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.ChildListActivity menuItemClickListener;

    public void setMenuItemClickListener(com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.ChildListActivity arg0) {
        this.menuItemClickListener = arg0;
    }

    public void setOnItemClickListener(com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.ChildListActivity arg0) {
        this.onItemClickListener = arg0;
    }

    public void setAdapter(com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.ChildListActivity.ChildListAdapter arg0) {
        this.adapter = arg0;
    }

    public void smoothOpenMenu(int arg0) {
    }

    public void setOnMenuItemClickListener(com.iflytek.elpmobile.smartlearning.ui.setting.view.SettingActivity arg0) {
        this.onMenuItemClickListener = arg0;
    }

    public void setOnItemClickListener(com.iflytek.elpmobile.smartlearning.ui.setting.view.SettingActivity arg0) {
        this.onItemClickListener = arg0;
    }

    public void setSwipeAdapter(com.iflytek.elpmobile.smartlearning.ui.otherlogin.adapter.OtherAccountAdapter arg0, java.util.Map<java.lang.Integer,java.lang.Boolean> arg1) {
    }

    private boolean enabled;

    public void setEnabled(boolean arg0) {
        this.enabled = arg0;
    }

    public void setOnMenuItemClickListener(com.iflytek.elpmobile.smartlearning.ui.otherlogin.activity.BindOtherAccountActivity arg0) {
        this.onMenuItemClickListener = arg0;
    }

    public void setOnItemClickListener(com.iflytek.elpmobile.smartlearning.ui.otherlogin.activity.BindOtherAccountActivity arg0) {
        this.onItemClickListener = arg0;
    }

    public void setAdapter(com.iflytek.elpmobile.smartlearning.ui.otherlogin.adapter.OtherAccountAdapter arg0, java.util.Map<java.lang.Integer,java.lang.Boolean> arg1) {
    }

    public void setAdapter(com.iflytek.elpmobile.study.friends.FriendsListAdapter arg0) {
        this.adapter = arg0;
    }

    public void setOnItemClickListener(android.widget.AdapterView.OnItemClickListener arg0) {
        this.onItemClickListener = arg0;
    }

    private int visibility;

    public void setVisibility(int arg0) {
        this.visibility = arg0;
    }
}
