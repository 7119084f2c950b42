/*
 * A screen that loads recommended friends and shows them in a swipe-menu list, or shows a message
 * view in the list's place. onCreate wires the header, an adapter over the friends list, the
 * swipe-menu and click listeners, and registers a receiver for push notifications and the "accept"
 * action. onResume shows the loading dialog and requests the recommendations again, and each
 * received broadcast also requests them again. The static helpers take the activity explicitly;
 * they switch between the list and the message view, group entries under letter separators, or
 * show and dismiss the loading dialog.
 */
package com.iflytek.elpmobile.smartlearning.friends;

import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadView;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;
import com.iflytek.elpmobile.utils.Logger;

import java.util.ArrayList;

/**
 * 添加好友Activity
 */
public class AddFriendsActivity extends BaseActivity {
    /**
     * String literals are interned, so this field is the same object as the "dialogLocker" literal
     * the static helpers lock on; onResume and those helpers share one monitor.
     */
    private final String dialogLock = "dialogLocker";
    FriendsAdapter adapter;
    NoDataView noDataView;
    ArrayList<Friend> friends;
    SwipeMenuListView listView;
    private HeadView headView = null;
    private AddFriendsActivity$JPushReceiver jpushReceiver;
    private FriendActionListener actionListener = new FriendActionAdapter(this);
    private HeadViewListener headListener = new HeadBackListener(this);
    private SwipeMenuCreator menuCreator = new MenuCreator(this);
    private SwipeMenuListView.OnMenuItemClickListener menuItemListener = new MenuItemClickListener(this);

    static void showLoading(AddFriendsActivity activity, String message) {
        synchronized ("dialogLocker") {
            activity.mLoadingDialog.show(message);
        }
    }

    /**
     * true hides the list behind the no-data message; false brings the list back and hides the
     * message, and it is the only helper here that does so.
     */
    static void showAllFriendsHint(AddFriendsActivity activity, boolean allFriends) {
        if (allFriends) {
            activity.listView.setVisibility(View.GONE);
            activity.noDataView.setMessage("你的同学已经都是你的好友了");
            activity.noDataView.setVisibility(View.VISIBLE);
        } else {
            activity.listView.setVisibility(View.VISIBLE);
            activity.noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * 在拼音首字母变化处插入字母分隔项
     */
    static void addListSeparator(ArrayList<Friend> list) {
        // Rebuilds the list with a separator entry before each run of equal first letters. Equal
        // letters are assumed to be adjacent already; otherwise a letter gets one separator per
        // run. Letters A, A, B become sep A, A1, A2, sep B, B1. An empty list is left unchanged.
        if (list.size() != 0) {
            ArrayList<Friend> result = new ArrayList<Friend>();
            // A separator is a Friend whose name is the letter and whose relation type is
            // LIST_LETTER_SEPARATOR, with an empty avatar, code and id.
            result.add(new Friend("", "", "", list.get(0).getNamePinyinFirstLetter(), Friend.LIST_LETTER_SEPARATOR));
            result.add(list.get(0));
            for (int i = 1; i < list.size(); i++) {
                Friend friend = list.get(i);
                Friend previous = list.get(i - 1);
                if (!friend.getNamePinyinFirstLetter().equalsIgnoreCase(previous.getNamePinyinFirstLetter())) {
                    String message = "add separator: " + list.get(i).getNamePinyinFirstLetter();
                    Logger.log("friendlist");
                    result.add(new Friend("", "", "", list.get(i).getNamePinyinFirstLetter(),
                            Friend.LIST_LETTER_SEPARATOR));
                }
                result.add(friend);
            }
            // The list is refilled in place, so anything holding this same list object sees the
            // grouped entries.
            list.clear();
            list.addAll(result);
            String message = "addListSeparator friends.size():" + list.size();
            Logger.log("friendlist");
        }
    }

    static void dismissLoading(AddFriendsActivity activity) {
        synchronized ("dialogLocker") {
            activity.mLoadingDialog.dismiss();
        }
    }

    static void showNoClassmates(AddFriendsActivity activity) {
        // Like showNetworkError, this leaves the list hidden until showAllFriendsHint(false)
        // restores it.
        activity.listView.setVisibility(View.GONE);
        activity.noDataView.setMessage("你的班级没有其他同学");
        activity.noDataView.setVisibility(View.VISIBLE);
    }

    static void showNetworkError(AddFriendsActivity activity) {
        activity.listView.setVisibility(View.GONE);
        activity.noDataView.setMessage("网络出现问题，加载失败");
        activity.noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(2130903236);

        headView = (HeadView) findViewById(2131100553);
        headView = (HeadView) findViewById(2131100553);
        headView.setClickListener(headListener);
        headView.setTitle("添加好友");
        headView.setRightViewVisibility(View.GONE);

        friends = new ArrayList<Friend>();
        adapter = new FriendsAdapter(this, friends);
        adapter.setActionListener(actionListener);
        listView = (SwipeMenuListView) findViewById(2131100554);
        listView.setAdapter(adapter);
        listView.setMenuCreator(menuCreator);
        listView.setOnMenuItemClickListener(menuItemListener);
        listView.setOnItemClickListener(new ItemClickListener(this));

        noDataView = (NoDataView) findViewById(2131100555);

        // Registered here and unregistered only in onDestroy, so the receiver stays active while
        // the screen is in the background and reloads on each matching broadcast.
        jpushReceiver = new AddFriendsActivity$JPushReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        filter.addAction("accept");
        registerReceiver(jpushReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        synchronized (dialogLock) {
            mLoadingDialog.show("正在加载，请稍后");
        }
        // Runs on every return to the foreground, so the list is requested again each time.
        loadRecommendedFriends();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(jpushReceiver);
    }

    final void loadRecommendedFriends() {
        Log.i("AddFriendsActivity", "getRecommendedFriends.");
        // This method only starts the request with the current user's token; RecommendCallback
        // handles the result.
        StudyEngine studyEngine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        studyEngine.getRecommendedFriends(UserInfo.getInstanceToken(), new RecommendCallback(this));
    }

    @Override
    public byte activityId() {
        return 0;
    }

}
