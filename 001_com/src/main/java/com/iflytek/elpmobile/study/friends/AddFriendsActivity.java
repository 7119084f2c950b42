/*
 * Shows classmates of a chosen class who can be added as friends, grouped under pinyin
 * first-letter separator rows, with a swipe menu to reject a row. onCreate reads the student's own
 * class id, shows a loading dialog and posts MSG_LOAD_CLASSES. AddFriendsHandler then loads the
 * grade's classes, fills the class popup and header, and requests recommended users for classId.
 * Both network callbacks in this class only post messages, so every view update here happens in
 * handleMessage. classId is shared state: the popup selection changes it, and the push receiver
 * and adapter refresh reuse it.
 */
package com.iflytek.elpmobile.study.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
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
import com.iflytek.elpmobile.study.friends.dialog.FriendsClassPopupWindow;
import com.iflytek.elpmobile.study.friends.entity.GradeClassInfo;
import com.iflytek.elpmobile.study.manager.NetworkManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 查询推荐好友信息（同班同学不是好友关系）
 */
public class AddFriendsActivity extends BaseActivity {

    private static final String TAG = "AddFriendsActivity";
    /**
     * Monitor for showLoading and hideLoading. Because it is a string literal it is interned, so
     * every instance, and any other class using the same literal, locks the same object.
     */
    private final String lockKey = "dialogLocker";

    // 显示年级、班级信息的PopupWindow
    private FriendsClassPopupWindow classPopupWindow;

    // 成员列表
    private SwipeMenuListView listView = null;
    private FriendsListAdapter friendsAdapter;
    private ArrayList<Friend> friends;

    /**
     * Used only for the class list. Recommended users are requested through StudyEngine's
     * getNetworkManager() instead.
     */
    private NetworkManager networkManager =
            (NetworkManager) StudyEngine.getInstance().getPlugin((byte) 1);
    /**
     * Network results reach the UI only through this handler, created with the activity instance.
     */
    private Handler handler = new AddFriendsHandler();

    // 数据为空界面
    private NoDataView noDataView;

    // 广播接收者
    private JPushReceiver jPushReceiver;

    // 接口调用中的classId信息
    private String classId = "";

    // 蒙版View
    private View maskView;
    // 头部View
    private HeadView headView;

    public static final void start(Context context) {
        // Delegates with an empty Intent, so the activity opens with no extras.
        startWithIntent(context, new Intent());
    }

    public static final void startWithIntent(Context context, Intent intent) {
        // A null context does nothing. Otherwise the caller's intent and its extras are reused,
        // and only its target class is overwritten.
        if (context != null) {
            intent.setClass(context, AddFriendsActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before initViews so that the first class and friend requests use the student's own
        // class.
        classId = UserManager.getInstance().getStudentInfo().getClassInfo().getId();
        setContentView(R.layout.study_lib_activity_add_friends);
        // 埋点_C组_打开_添加好友
        EventReporter.GroupEvents.onOpenAddFriends(this);
        initViews();
        registerJPushReceiver();
        // Stays visible until a friend result arrives, or until the class request fails.
        showLoading("正在加载，请稍后", true);
        // 首次启动加载班级信息
        handler.sendEmptyMessage(AddFriendsHandler.MSG_LOAD_CLASSES);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerJPushReceiver in onCreate. The receiver is registered exactly once
        // per instance.
        unregisterReceiver(jPushReceiver);

        // 取消未完成的网络请求
        AppEngine.getInstance().getNetworkManager().cancelByTag(String.valueOf(this.hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }

    private void initViews() {
        // 头部
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("添加好友");
        // Hidden until MSG_CLASSES_LOADED fills the popup and makes it visible, so the popup
        // cannot be opened empty.
        headView.setRightVisibility(View.GONE);
        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {

            @Override
            public void onRightViewClick(View v, View dynamicView) {
                // Drops the popup below the header's right view, shifted left by the px280
                // dimension. The mask shown here is hidden again by the popup's dismiss listener.
                classPopupWindow.showAsDropDown(headView.getRightView(), (int) -getResources().getDimension(R.dimen.px280), 0);
                maskView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLeftViewClick() {
                finish();
            }
        });

        // The same list instance is given to the adapter and later passed again through
        // setFriends. It is always updated in place rather than replaced.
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

        // 蒙版view
        maskView = findViewById(R.id.mask);

        // 年级、班级选择的浮空层
        classPopupWindow = new FriendsClassPopupWindow(this);
        classPopupWindow.setOnClassSelectListener(new FriendsClassPopupWindow.OnClassSelectListener() {
            @Override
            public void onClassSelected(String newId, String newName) {
                // classId is updated before loading, so a later push broadcast or adapter refresh
                // reloads the newly chosen class.
                classId = newId;
                headView.setRightText(newName);
                loadRecommendedFriends(classId);
                classPopupWindow.dismiss();
                // The dialog is dismissed by hideLoading when MSG_FRIENDS_LOADED or
                // MSG_FRIENDS_FAILED is handled.
                mLoadingDialog.show("数据获取中~");
                // C组点击班级选择
                EventReporter.GroupEvents.onSelectClass(AddFriendsActivity.this);
            }
        });
        classPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                maskView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 监听JPush消息
     */
    public class JPushReceiver extends BroadcastReceiver {

        public static final String ACTION_ACCEPT = "accept";

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "JPushReceiver | onReceive.");
            // 重新加载推荐好友数据
            loadRecommendedFriends(classId);
        }
    }

    private void registerJPushReceiver() {
        jPushReceiver = new JPushReceiver();
        IntentFilter filter = new IntentFilter();
        // A received notification and an "accept" broadcast trigger the same reload.
        filter.addAction("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        filter.addAction(JPushReceiver.ACTION_ACCEPT);
        registerReceiver(jPushReceiver, filter);
    }

    /**
     * 发送网络请求，加载推荐好友数据
     */
    private void loadRecommendedFriends(String classId) {
        Log.i(TAG, "getRecommendedFriends.");
        // Both callbacks only hand results to the handler. A failure packs its code and text into
        // a Bundle under the keys that handleMessage reads back.
        StudyEngine.getInstance().getNetworkManager().getUsers(this, classId, new NetworkCallbacks.ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                Message msg = handler.obtainMessage(AddFriendsHandler.MSG_FRIENDS_LOADED, obj);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(int errCode, String error) {
                Message msg = handler.obtainMessage(AddFriendsHandler.MSG_FRIENDS_FAILED);
                Bundle bundle = new Bundle();
                bundle.putInt(AddFriendsHandler.KEY_ERROR_CODE, errCode);
                bundle.putString(AddFriendsHandler.KEY_ERROR_DESC, error);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 添加 按拼音排序的列表 的分隔线
     * @param friends 带添加分隔线的列表
     */
    private void addListSeparators(ArrayList<Friend> friends) {
        // An empty list is left untouched. The input must already be sorted by first letter,
        // because only neighbours are compared. For example, letters A, A, B become [sep A, A1,
        // A2, sep B, B1], so size 3 grows to 5.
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
            // The comparison ignores case, so "a" and "A" fall under one separator.
            if(!now.getNamePinyinFirstLetter().equalsIgnoreCase(pre.getNamePinyinFirstLetter())) {
                Logger.e("friends_debug", "add separator: " + friends.get(i).getNamePinyinFirstLetter());
                rst.add(new Friend("", "", "", friends.get(i).getNamePinyinFirstLetter(), "LIST_SEPARATOR"));
            }
            rst.add(now);
        }

        // 添加完毕，替换原有的列表
        friends.clear();
        friends.addAll(rst);
        Logger.e("friends_debug", "addListSeparator friends.size():" + friends.size());
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            // Only rows of view type 3 get a swipe menu. All other rows get none.
            if (menu.getViewType() == 3) {
                addMenu(menu, "拒绝");
            }
        }

        private void addMenu(SwipeMenu menu, String title) {
            SwipeMenuItem reject = new SwipeMenuItem(getApplicationContext());
            reject.setBackground(new ColorDrawable(Color.parseColor("#ff584d")));
            // A width of 90 dp is converted to pixels for the current screen density.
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
            // position indexes the list including separator rows, which matches the list the
            // adapter was given.
            String userId = friends.get(position).mUserId;
            // 拒绝添加好友请求
            friendsAdapter.rejectFriend(userId);

            return false;
        }
    };

    @SuppressWarnings("unused")
    private int getDefaultIcon() {
        // Passed to FriendsListAdapter at construction.
        return R.drawable.icon_logo;
    }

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
     * The three empty-state helpers differ only in their text. Passing false restores the list, so
     * the success path uses it to clear any earlier error view.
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

    private void showNoCandidateEmpty(boolean show) {
        if (show) {
            listView.setVisibility(View.GONE);
            noDataView.setFirstLineText("您没有可以添加好友的同学");
            noDataView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * onDataChanged reloads the current class. onRequestFailed closes a dialog the adapter opened
     * through showLoading.
     */
    private FriendsListAdapter.ListAdapterListener adapterListener =
            new FriendsListAdapter.ListAdapterListener() {
                @Override
                public void onDataChanged() {
                    loadRecommendedFriends(classId);
                }

                @Override
                public void showLoading(String msg, boolean edit) {
                    AddFriendsActivity.this.showLoading(msg, edit);
                }

                @Override
                public void onRequestFailed() {
                    hideLoading();
                }
            };

    /**
     * 发送网络请求，加载班级列表数据
     */
    private void loadClassesByGrade() {
        // Uses the plugin manager obtained at field initialisation. The result arrives as
        // MSG_CLASSES_LOADED or MSG_CLASSES_FAILED.
        networkManager.getClassByGrade(this, new NetworkCallbacks.ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                Message msg = handler.obtainMessage(AddFriendsHandler.MSG_CLASSES_LOADED, obj);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(int errCode, String error) {
                Message msg = handler.obtainMessage(AddFriendsHandler.MSG_CLASSES_FAILED);
                Bundle bundle = new Bundle();
                bundle.putInt(AddFriendsHandler.KEY_ERROR_CODE, errCode);
                bundle.putString(AddFriendsHandler.KEY_ERROR_DESC, error);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 去除className中的grade信息
     * @param grade 终须剔除的grade信息
     * @param className 班级名称
     * @return 剔除grade后的班级名称
     */
    private String stripGradeName(String className, String grade) {
        // An empty grade returns className unchanged, even if it is null. An empty className
        // becomes "". replace removes every occurrence, so "Grade1Class3" with grade "Grade1"
        // yields "Class3".
        if (!TextUtils.isEmpty(grade)) {
            if (TextUtils.isEmpty(className)) {
                className = "";
            } else if (className.contains(grade)) {
                className = className.replace(grade, "");
            }
        }
        return className;
    }

    private class AddFriendsHandler extends Handler {

        /**
         * MSG_LOAD_CLASSES starts the chain. A *_LOADED result moves it forward, while a *_FAILED
         * result ends it with an empty-state view.
         */
        static final int MSG_LOAD_CLASSES = 0;
        static final int MSG_CLASSES_LOADED = 1;
        static final int MSG_CLASSES_FAILED = 2;
        static final int MSG_FRIENDS_LOADED = 3;
        static final int MSG_FRIENDS_FAILED = 4;
        static final String KEY_ERROR_CODE = "ERROR_CODE";
        static final String KEY_ERROR_DESC = "ERROR_DESC";

        @Override
        public void handleMessage(Message msg) {

            // getData() lazily creates an empty Bundle, so messages without data read errCode 0
            // and a null error. Only the *_FAILED messages carry real values.
            Bundle bundle = msg.getData();
            int errCode = 0;
            String error = "";
            if (bundle != null) {
                errCode = bundle.getInt(KEY_ERROR_CODE);
                error = bundle.getString(KEY_ERROR_DESC);
            }

            switch (msg.what) {
                case MSG_LOAD_CLASSES:
                    loadClassesByGrade();
                    break;

                case MSG_CLASSES_LOADED:
                    Object obj = msg.obj;
                    Logger.debug(TAG, "getClassByGrade success: " + obj);
                    // 成功获取可选择的班级信息
                    GradeClassInfo info = GradeClassInfo.fromJson(obj.toString());
                    classPopupWindow.showGrade(info, classId);
                    // 初始化当前登录用户的年级、班级信息
                    headView.setRightText(stripGradeName(UserManager.getInstance().getStudentInfo().getClassInfo().
                            getName(), info.getGradeName()));
                    // Only now can the class popup be opened.
                    headView.setRightVisibility(View.VISIBLE);
                    // 成功获取可选班级后，显示推荐的同学
                    loadRecommendedFriends(classId);
                    break;

                case MSG_CLASSES_FAILED:
                    Logger.e(TAG, "getClassByGrade failed: " + errCode + " " + error);
                    // 未能获取可选择的班级信息
                    showNetworkErrorEmpty(true);
                    hideLoading();
                    break;

                case MSG_FRIENDS_LOADED:
                    Log.d(TAG, "getRecommendedFriends | success : " + msg.obj);
                    hideLoading();
                    showAlreadyFriendsEmpty(false);
                    // The cast assumes the response object is a String JSON body.
                    String json = (String) msg.obj;
                    friends.clear();
                    friends.addAll(FriendsJsonParser.parseFriends(json));
                    Log.i(TAG, "getUsers | json:" + json);
                    // Sorting must come before addListSeparators, which only inserts a separator
                    // where neighbouring letters differ.
                    Collections.sort(friends, new FriendPinyinComparator());
                    // 给列表添加分隔符
                    addListSeparators(friends);
                    friendsAdapter.setFriends(friends);
                    Logger.e("friends_debug", "updateFriends mFriends.size(): " + friends.size());
                    friendsAdapter.notifyDataSetChanged();
                    break;

                case MSG_FRIENDS_FAILED:
                    hideLoading();
                    // Code 40013 shows the no-candidate text. Any other code shows the
                    // network-error text. The loading dialog is hidden in both cases.
                    if (errCode == 40013) {
                        friends.clear();
                        // 所有同班同学都已经为好友关系
                        showNoCandidateEmpty(true);
                        Log.e(TAG, "getRecommendedFriends failed | errCode=" + errCode + " error: " + error);
                    } else {
                        // 网络出现问题，加载失败
                        showNetworkErrorEmpty(true);
                        Log.e(TAG, "getRecommendedFriends failed | errCode=" + errCode + " error: " + error);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
