/*
 * Shows the signed-in user's friends in a swipe-menu list and reloads them from study engine 1
 * whenever the screen resumes or the registered push receiver fires. onCreate sets up the header,
 * an adapter over the shared friends list, the list and menu listeners, the add-friend guide bar
 * and the receiver; onDestroy unregisters that receiver. Each reload goes through loadFriends,
 * with the result handed to a FriendsLoadCallback. The static helpers take the activity as an
 * argument, so outside objects can drive the loading dialog, the empty-state panel and the
 * separator layout of the list.
 */
package com.iflytek.elpmobile.smartlearning.friends;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadView;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;
import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;
import com.iflytek.elpmobile.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FriendsActivity extends BaseActivity {

    /**
     * Backing list shared with the adapter; the same instance is passed to FriendsAdapter, so
     * changes made to it in place reach the list view.
     */
    ArrayList<Friend> friends;
    NoDataView emptyView;
    LinearLayout addFriendLayout;
    FriendsAdapter adapter;
    SwipeMenuListView friendListView;
    /**
     * True only when the launching intent carries INTENT_JUMP_FROM equal to FROM_PK, ignoring
     * case.
     */
    boolean fromPk;

    /**
     * Every show and close of the loading dialog in this class runs inside a synchronized block on
     * this string.
     */
    private final String lockKey = "dialogLocker";
    HeadView headView = null;
    private HeadViewListener headViewListener = new HeadViewClickListener(this);
    private FriendActionListener adapterListener = new FriendActionHandler(this);
    private SwipeMenuCreator menuCreator = new MenuCreatorImpl(this);
    private SwipeMenuListView.OnMenuItemClickListener menuItemListener = new MenuItemListenerImpl(this);

    private FriendsActivity$JPushReceiver jPushReceiver;

    @Override
    public byte activityId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "FD16005");

        setContentView(R.layout.activity_friends);
        Intent intent = getIntent();
        // The comparison is case-insensitive, so a value of "from_pk" also sets fromPk.
        if (intent.hasExtra("INTENT_JUMP_FROM")) {
            fromPk = intent.getStringExtra("INTENT_JUMP_FROM").equalsIgnoreCase("FROM_PK");
        }
        else {
            fromPk = false;
        }

        headView = (HeadView) findViewById(R.id.head_view);
        headView.setClickListener(headViewListener);
        headView.setTitle("我的好友");
        headView.setRightIcon(R.drawable.add_friend);

        friends = new ArrayList<Friend>();
        adapter = new FriendsAdapter(FriendsActivity.this, friends);
        adapter.setActionListener(adapterListener);

        // 好友列表
        friendListView = (SwipeMenuListView) findViewById(R.id.friends_list);
        friendListView.setAdapter(adapter);
        friendListView.setMenuCreator(menuCreator);
        friendListView.setOnMenuItemClickListener(menuItemListener);
        friendListView.setOnItemClickListener(new FriendItemClickListener(this));

        // 暂无数据
        emptyView = (NoDataView) findViewById(R.id.no_data_view);

        // 添加好友栏
        addFriendLayout = (LinearLayout) findViewById(R.id.ll_add_friend);
        addFriendLayout.setOnClickListener(new AddFriendClickListener(this));
        // The guide bar appears only for arrivals from PK while the stored guide flag is still
        // false (its default). The header's add button is then hidden so that only one add-friend
        // entry shows.
        if(fromPk && !PreferenceUtil.getBoolean("KEY_HAS_SHOW_ADD_FRIENDS_GUIDE", false))
        {
            addFriendLayout.setVisibility(View.VISIBLE);
            //竞赛过来的显示添加好友引导时，顶部导航条右边添加好友按钮隐藏
            headView.setRightViewVisibility(View.GONE);
        }
        else
        {
            addFriendLayout.setVisibility(View.GONE);
        }

        // 安装推送接收广播
        jPushReceiver = new FriendsActivity$JPushReceiver(this);
        // The receiver listens for three actions, the push SDK's notification constant, the
        // literal action string and "accept", and any of them triggers a reload.
        IntentFilter filter = new IntentFilter();
        filter.addAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        filter.addAction("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        filter.addAction("accept");
        // Registered here and unregistered in onDestroy; the two calls must stay paired across the
        // activity's lifetime.
        registerReceiver(jPushReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        synchronized (lockKey) {
            mLoadingDialog.show("正在加载，请稍后");
        }
        // Reloading on every resume means changes made on other screens, such as adding or
        // deleting a friend, show up when the user comes back.
        this.loadFriends();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(jPushReceiver);
    }

    // 加载好友数据
    final void loadFriends() {
        Log.i("FriendsActivity", "getFriends.");
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1))
                .getFriends(UserInfo.getInstanceToken(), new FriendsLoadCallback(FriendsActivity.this));
    }

    static void showLoadingDialog(FriendsActivity activity, String message) {
        synchronized (activity.lockKey) {
            activity.mLoadingDialog.show(message);
        }
    }

    // 列表为空时显示无好友视图，否则显示列表
    static void showEmptyView(FriendsActivity activity, boolean isEmpty) {
        // In the empty branch, showNoFriend makes the panel visible itself, so only the list has
        // to be hidden here.
        if (isEmpty) {
            activity.friendListView.setVisibility(View.GONE);
            activity.emptyView.showNoFriend();
        } else {
            activity.friendListView.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.GONE);
        }
    }

    // 在拼音首字母变化处插入分隔项
    static void addListSeparator(ArrayList<Friend> list) {
        // An empty list is left as it is, which also keeps list.get(0) below from failing.
        if (list.size() != 0) {
            ArrayList<Friend> separated = new ArrayList<Friend>();
            separated.add(new Friend("", "", "", list.get(0).getNamePinyinFirstLetter(), "LIST_SEPARATOR"));
            separated.add(list.get(0));
            for (int index = 1; index < list.size(); index++) {
                Friend friend = list.get(index);
                Friend previous = list.get(index - 1);
                if (!friend.getNamePinyinFirstLetter().equalsIgnoreCase(previous.getNamePinyinFirstLetter())) {
                    String message = "add separator: " + list.get(index).getNamePinyinFirstLetter();
                    LogUtil.debug("devlog");
                    separated.add(new Friend("", "", "", list.get(index).getNamePinyinFirstLetter(),
                            "LIST_SEPARATOR"));
                }
                separated.add(friend);
            }
            // The original list object is cleared and refilled rather than replaced, so anything
            // holding the same instance, such as an adapter built over it, sees the new contents.
            list.clear();
            list.addAll(separated);
            String message = "addListSeparator friends.size():" + list.size();
            LogUtil.debug("devlog");
        }
    }

    static void closeLoadingDialog(FriendsActivity activity) {
        synchronized (activity.lockKey) {
            activity.mLoadingDialog.close();
        }
    }

    /**
     * setMessage switches the panel to text mode and hides the add-friend graphic; this method
     * then hides the list and shows the panel.
     */
    static void showNoClassmates(FriendsActivity activity) {
        activity.friendListView.setVisibility(View.GONE);
        activity.emptyView.setMessage("你的班级没有其他同学");
        activity.emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern as showNoClassmates, but with the network-failure text.
     */
    static void showLoadFailed(FriendsActivity activity) {
        activity.friendListView.setVisibility(View.GONE);
        activity.emptyView.setMessage("网络出现问题，加载失败");
        activity.emptyView.setVisibility(View.VISIBLE);
    }

}
