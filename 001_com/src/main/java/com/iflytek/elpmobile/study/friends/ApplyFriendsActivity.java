/*
 * Lists the users returned by the apply-message request for the current child id, sorted by pinyin
 * under first-letter separator rows, with a swipe "reject" action. The list is reloaded on every
 * onResume, on a push or "accept" broadcast, and whenever the adapter reports a data change. The
 * network callbacks update views directly, without a Handler. Failure code 9014 empties the list,
 * 9005 empties it and shows the no-classmates text, and any other code shows the network-error
 * text.
 */
package com.iflytek.elpmobile.study.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenu;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuCreator;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuItem;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuListView;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.framework.utils.analytics.EventReporter;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.ArrayList;
import java.util.Collections;

public class ApplyFriendsActivity extends BaseActivity {

    private static final String TAG = "ApplyFriendsActivity";
    /**
     * As an interned string literal, this is the same lock object AddFriendsActivity's lockKey
     * uses.
     */
    private final String lockKey = "dialogLocker";

    private HeadView headView = null;
    private SwipeMenuListView listView = null;
    private NoDataView noDataView;
    private FriendsListAdapter friendsAdapter;
    private ArrayList<Friend> friends;

    private JPushReceiver jPushReceiver;

    public static void start(Context context) {
        // Builds a fresh explicit intent, so the activity starts with no extras.
        context.startActivity(new Intent(context, ApplyFriendsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_lib_activity_apply_friends);
        // 埋点_C组_打开_好友申请
        EventReporter.GroupEvents.onOpenApplyFriends(this);
        initViews();
        registerJPushReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start, right after onCreate, and again on every return to the foreground,
        // so the list is always refetched.
        showLoading("正在加载，请稍后", true);
        loadAppliedFriends();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerJPushReceiver, which runs once in onCreate.
        unregisterReceiver(jPushReceiver);

        // 取消未完成的网络请求
        AppEngine.getInstance().getNetworkManager().cancelByTag(String.valueOf(this.hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }

    private void initViews() {
        headView = (HeadView) findViewById(R.id.fridents_head_view);
        headView.setOnHeadClickListener(headViewListener);
        headView.setTitle("好友申请");
        // The right view is hidden here and never shown, and its click handler is empty.
        headView.setRightVisibility(View.GONE);

        friends = new ArrayList<Friend>();
        friendsAdapter = new FriendsListAdapter(this, friends, getDefaultIcon());
        friendsAdapter.setListener(adapterListener);
        listView = (SwipeMenuListView) findViewById(R.id.fridents_listView);
        listView.setAdapter(friendsAdapter);
        listView.setMenuCreator(swipeMenuCreator);
        listView.setOnMenuItemClickListener(swipeMenuClickListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // 数据为空界面
        noDataView = (NoDataView) findViewById(R.id.friend_no_data);
    }

    /**
     * 监听JPush消息
     */
    public class JPushReceiver extends BroadcastReceiver {

        public static final String ACTION_ACCEPT = "accept";

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "JPushReceiver | onReceive.");
            // 重新加载已申请好友数据
            loadAppliedFriends();
        }
    }

    private void registerJPushReceiver() {
        jPushReceiver = new JPushReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        filter.addAction(JPushReceiver.ACTION_ACCEPT);
        registerReceiver(jPushReceiver, filter);
    }

    /**
     * 发送网络请求，加载已申请好友数据
     */
    private void loadAppliedFriends() {
        Log.i(TAG, "getAppliedFriends.");
        // Stays "" if CommonUserInfo throws. The exception is only printed, and the request is
        // still sent.
        String childId = "";
        try {
            childId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        StudyEngine.getInstance().getNetworkManager().getApplyMessageUsers(this, childId, new NetworkCallbacks.ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                Log.i(TAG, "getAppliedFriends | success.");
                // Both callbacks hide the loading dialog first, whatever the outcome.
                hideLoading();
                // Passing false here restores list visibility and hides noDataView, undoing an
                // earlier empty or error state.
                showAlreadyFriendsEmpty(false);
                // The cast assumes the success object is a String JSON body.
                String json = (String) obj;
                friends.clear();
                friends.addAll(FriendsJsonParser.parseFriends(json));
                Log.i(TAG, "getAppliedFriends | json:" + json);
                // The list must be sorted before separators are added, because only adjacent rows
                // are compared.
                Collections.sort(friends, new FriendPinyinComparator());
                // 给列表添加分隔符
                addListSeparators(friends);
                friendsAdapter.setFriends(friends);
                Logger.e("friends_debug", "updateFriends mFriends.size(): " + friends.size());
                friendsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int i, String s) {
                hideLoading();
                // Code 9014 empties the list and refreshes the adapter but shows no empty-state
                // text. Code 9005 also shows the no-classmates text. Any other failure leaves the
                // previous rows in the list and shows the network-error text.
                if (i == 9014) {
                    friends.clear();
                    friendsAdapter.notifyDataSetChanged();
                    // 你还没有申请的好友
                    Log.i(TAG, "getAppliedFriends failed | errCode=" + i + " error: " + s);
                } else if (i == 9005) {
                    // 您的班级已没有推荐同学
                    friends.clear();
                    friendsAdapter.notifyDataSetChanged();
                    showNoClassmatesEmpty(true);
                    Log.e(TAG, "getAppliedFriends failed | errCode=" + i + " error: " + s);
                } else {
                    // 网络出现问题，加载失败
                    showNetworkErrorEmpty(true);
                    Log.e(TAG, "getAppliedFriends failed | errCode=" + i + " error: " + s);
                }
            }
        });
    }

    /**
     * 添加 按拼音排序的列表 的分隔线
     *
     * @param friends 带添加分隔线的列表
     */
    private void addListSeparators(ArrayList<Friend> friends) {
        // An empty list is returned untouched. For sorted letters B, C, C the result is [sep B,
        // B1, sep C, C1, C2], growing the list from 3 to 5.
        if (friends.size() == 0)
            return;

        ArrayList<Friend> rst = new ArrayList<Friend>();

        // 首个元素要添加一个分隔线
        rst.add(new Friend("", "", "", friends.get(0).getNamePinyinFirstLetter(), "LIST_SEPARATOR"));
        rst.add(friends.get(0));

        Friend now, pre;
        for (int i = 1; i < friends.size(); i++) {
            now = friends.get(i);
            pre = friends.get(i - 1);
            // The check ignores case, so "c" and "C" share one separator.
            if (!now.getNamePinyinFirstLetter().equalsIgnoreCase(pre.getNamePinyinFirstLetter())) {
                Logger.e("friends_debug", "add separator: " + friends.get(i).getNamePinyinFirstLetter());
                rst.add(new Friend("", "", "", friends.get(i).getNamePinyinFirstLetter(),
                        "LIST_SEPARATOR"));
            }
            rst.add(now);
        }

        // 添加完毕，替换原有的列表
        friends.clear();
        friends.addAll(rst);
        Logger.e("friends_debug", "addListSeparator friends.size():" + friends.size());
    }

    private HeadView.HeadViewListener headViewListener = new HeadView.HeadViewListener() {
        @Override
        public void onLeftViewClick() {
            finish();
        }

        @Override
        public void onRightViewClick(View view, View view1) {
        }
    };

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            // Only rows of view type 3 get the red "拒绝" item, 90 dp wide.
            if (menu.getViewType() == 3) {
                addMenu(menu, "拒绝");
            }
        }

        private void addMenu(SwipeMenu menu, String title) {
            SwipeMenuItem reject = new SwipeMenuItem(getApplicationContext());
            reject.setBackground(new ColorDrawable(Color.parseColor("#ff584d")));
            reject.setWidth(DensityUtils.dpToPx(getBaseContext(), 90));
            reject.setTitle(title);
            reject.setTitleSize(20);
            reject.setTitleColor(Color.parseColor("#ffffff"));
            menu.addMenuItem(reject);
        }
    };

    private SwipeMenuListView.OnMenuItemClickListener swipeMenuClickListener =
            new SwipeMenuListView.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // The index counts separator rows, in step with the adapter's list.
                    String userId = friends.get(position).mUserId;
                    // 拒绝添加好友请求
                    friendsAdapter.rejectFriend(userId);

                    return false;
                }
            };

    private FriendsListAdapter.ListAdapterListener adapterListener =
            new FriendsListAdapter.ListAdapterListener() {
                // onDataChanged refetches the whole list. onRequestFailed only closes the loading
                // dialog.
                @Override
                public void onDataChanged() {
                    loadAppliedFriends();
                }

                @Override
                public void showLoading(String msg, boolean edit) {
                    ApplyFriendsActivity.this.showLoading(msg, edit);
                }

                @Override
                public void onRequestFailed() {
                    hideLoading();
                }
            };

    @SuppressWarnings("unused")
    private int getDefaultIcon() {
        return R.drawable.icon_logo;
    }

    /**
     * Synchronized on lockKey together with hideLoading.
     */
    private void showLoading(String msg, boolean edit) {
        synchronized (lockKey) {
            mLoadingDialog.show(msg);
        }
    }

    private void hideLoading() {
        synchronized (lockKey) {
            mLoadingDialog.dismissDialog();
        }
    }

    /**
     * The three empty-state helpers differ only in text. Passing false restores the list.
     */
    private void showAlreadyFriendsEmpty(boolean show) {
        if (show) {
            listView.setVisibility(View.GONE);
            noDataView.setFirstLineText("你的同学已经都是你的好友了");
            noDataView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    private void showNetworkErrorEmpty(boolean show) {
        if (show) {
            listView.setVisibility(View.GONE);
            noDataView.setFirstLineText("网络出现问题，加载失败");
            noDataView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    private void showNoClassmatesEmpty(boolean show) {
        if (show) {
            listView.setVisibility(View.GONE);
            noDataView.setFirstLineText("你的班级没有其他同学");
            noDataView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }
}
