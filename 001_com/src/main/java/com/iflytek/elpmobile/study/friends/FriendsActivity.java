/*
 * Shows the friends of the current user, or of a child in parent mode, as a list grouped by pinyin
 * letter. On each resume it fetches from the server if the per-user timestamp in PrefsStore is
 * more than ten minutes old, and otherwise reloads from FriendDBHelper. Both paths sort, insert
 * separator rows, notify the adapter and re-apply the saved scroll index once. A successful fetch
 * rewrites the user's database rows and the timestamp. The first visible index is saved to
 * CacheManager on pause and read back when the views are built. A tap either returns the friend as
 * the activity result or opens the apply list.
 */
package com.iflytek.elpmobile.study.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.cache.CacheManager;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.analytics.EventReporter;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.db.FriendDBHelper;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.ArrayList;
import java.util.Collections;

public class FriendsActivity extends BaseActivity {
    /**
     * When this extra equals FROM_PK_SCORE_VALUE, ignoring case, tapping a friend returns it as
     * the activity result and finishes.
     */
    public static final String INTENT_KEY_FROM_PK_SCORE = "INTENT_FROM_PK_SCORE";
    public static final String FROM_PK_SCORE_VALUE = "FROM_PK_SCORE";
    /**
     * 10 × 60 × 1000 = 600000 ms.
     */
    private static final long CACHE_TIMEOUT_MS = 10 * 60 * 1000; // 10 min
    private static final String TAG = "FriendsActivity";
    /**
     * True switches the title to the child's friends and leaves out the add-friend icon.
     */
    private static final String INTENT_KEY_IS_PARENT = "is_parent";
    /**
     * A string literal is interned, so every instance of this activity locks the same object
     * around the loading dialog.
     */
    private final String lockKey = "dialogLocker";
    private HeadView headView = null;
    private ExceptionalSituationPromptView promptView;
    private ListView listView = null;
    private FriendsListAdapter adapter;
    /**
     * Created once in initViews and shared with the adapter; later code only clears and refills
     * it, so notifyDataSetChanged sees each change.
     */
    private ArrayList<Friend> friends;
    private FriendDBHelper dbHelper;
    private boolean fromPkScore = false;
    private boolean isParent = false; // 是否家长获取
    /**
     * Stays empty if the user lookup fails, and then the preference and cache keys carry no
     * suffix.
     */
    private String userId = "";
    /**
     * Holds the index of the first visible row, as set by ScrollListener, not a pixel offset.
     */
    private int scrollY = 0;
    /**
     * -1 means nothing to restore; applyRestorePosition uses the value once and then resets it.
     */
    private int restorePosition = -1;

    public FriendsActivity() {

    }

    /**
     * @param context
     *            跳转到好友列表
     */
    public static final void startFriends(Context context) {
        // An empty Intent carries no extras, so both fromPkScore and isParent stay false.
        startFriendsWithIntent(context, new Intent());
    }

    public static final void startFriendsWithIntent(Context context,
            Intent startIntent) {
        if (context == null) {
            return;
        }

        // The caller's Intent is changed in place; only its target class is set, so its extras
        // reach onCreate.
        Intent toIntent = startIntent;
        toIntent.setClass(context, FriendsActivity.class);
        context.startActivity(toIntent);
    }

    // 初始化界面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventReporter.ButtonEvents.reportButtonE(this);
        setContentView(R.layout.study_lib_my_fridents_layout);
        // Extras must be read before initViews because isParent picks the title, and userId must
        // be loaded before initViews because it forms the saved-scroll cache key.
        readIntentExtras();
        initUserAndDb();
        initViews();
    }

    private void initUserAndDb() {
        try {
            // On failure the exception is printed and userId keeps its default empty value.
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        dbHelper = new FriendDBHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoading("正在加载，请稍后", true);
        // The default 0 makes the first visit always fetch, because the current time minus 0 is
        // far above the timeout.
        long lastUpdateTime = PrefsStore.getLong2("friends_update_time"
                + userId, 0L);
        Log.e("FRIEND_SYNC", "[FriendGet]lastUpdateTime = " + lastUpdateTime);
        Log.e("FRIEND_SYNC", "[FriendGet]nowTime = " + System.currentTimeMillis());
        // Example: a last update 5 minutes ago gives 300000, which is not above 600000, so the
        // database is read; 11 minutes gives 660000 and the server is queried.
        if (System.currentTimeMillis() - lastUpdateTime > CACHE_TIMEOUT_MS) {
            Log.e("FRIEND_SYNC", "[FriendGet]NetworkRequest = " + lastUpdateTime);
            fetchFriends();
        } else {
            Log.e("FRIEND_SYNC", "[FriendGet]GetFromDB = " + lastUpdateTime);
            // The list still holds rows and separators from the previous resume, so it is emptied
            // before reloading.
            friends.clear();
            ArrayList<Friend> list = dbHelper.queryFriends(userId);
            for (int i = 0; i < list.size(); ++i) {
                friends.add(list.get(i));
            }

            hideLoading();

            // Must run before addListSeparators, which compares only neighbouring entries and
            // would repeat a letter header for unsorted input.
            Collections.sort(friends, new FriendPinyinComparator());

            addListSeparators(friends);

            adapter.notifyDataSetChanged();
            // Runs after notifyDataSetChanged so the selection points at rows that now exist.
            applyRestorePosition();
        }

    }

    private void readIntentExtras() {
        // 获取Intent中的参数
        Intent intent = this.getIntent();

        // 是否从结束语PK分页进入
        if (intent.hasExtra(INTENT_KEY_FROM_PK_SCORE)) {
            // The value is compared ignoring case, so any other string leaves the PK mode off.
            fromPkScore = intent.getStringExtra(INTENT_KEY_FROM_PK_SCORE)
                    .equalsIgnoreCase(FROM_PK_SCORE_VALUE);
        } else {
            fromPkScore = false;
        }

        if (intent.hasExtra(INTENT_KEY_IS_PARENT)) {
            isParent = intent.getBooleanExtra(INTENT_KEY_IS_PARENT, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels requests registered under this instance's hashCode string, giving
        // CANCEL_REASON_USER as the reason.
        AppEngine.getInstance().getNetworkManager()
                .cancelRequests(String.valueOf(this.hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    protected void onPause() {
        // 记录滚到的位置
        CacheManager.getInstance().put("friends_list_scrollY" + userId,
                Integer.valueOf(scrollY));
        super.onPause();
    }

    public int getScrollPosition() {
        int position = 0;
        View child = listView.getChildAt(0); // 这是第一个可见的child view
        if (child != null) {
            int firstVisable = listView.getFirstVisiblePosition(); // 这是第一个可见的item的position
            int top = -child.getTop();
            // Estimates a pixel offset by assuming every row is as tall as the first visible one;
            // e.g. index 3, height 100 and top -40 give 3 × 100 + 40 = 340. It returns 0 before
            // any row is laid out.
            position = firstVisable * child.getHeight() + top;
        }
        return position;
    }

    /**
     * 获取加载项，初始化布局
     */
    private void initViews() {
        headView = (HeadView) this.findViewById(R.id.fridents_head_view);
        headView.setOnHeadClickListener(headViewListener);

        if (isParent) {
            headView.setTitle("孩子的好友");
        } else {
            headView.setTitle("我的好友");
            // 有添加好友入口
            headView.setRightImageResource(R.drawable.friends_add);
        }

        // The same list object is handed to the adapter, so updates must change it in place rather
        // than replace it.
        friends = new ArrayList<Friend>();
        adapter = new FriendsListAdapter(this, friends, getAvatarPlaceholder()); // 设置数据
        listView = (ListView) this.findViewById(R.id.fridents_listView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ScrollListener());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Positions index the list including separator rows, so a separator tap matches
                // neither branch and does nothing, and a friend tap outside PK mode also does
                // nothing.
                if (Friend.FRIEND.equals(friends.get(position).mUserRelationType)) {
                    if (fromPkScore) {
                        Intent intent = new Intent();
                        // Friend is Serializable, so the entry can be put into the result Intent.
                        intent.putExtra("INTENT_FRIEND", friends.get(position));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if (Friend.APPLY_FRIEND_BANNER.equals(friends.get(position).mUserRelationType)) {
                    ApplyFriendsActivity.start(FriendsActivity.this);
                }
            }
        });

        int savedPosition = 0;
        // A missing entry unboxes null and a wrong type fails the cast; both exceptions are
        // swallowed, leaving 0.
        try {
            savedPosition = (Integer) CacheManager.getInstance().get(
                    "friends_list_scrollY" + userId);
        } catch (Exception e) {
        }

        // The list is still empty here, so restorePosition keeps the index to apply again after
        // the first data load.
        listView.setSelection(savedPosition);
        restorePosition = savedPosition;

        promptView = (ExceptionalSituationPromptView) this
                .findViewById(R.id.prompt_view);
        promptView.setPromptOnTop(true);

    }

    /**
     * Rebuilds the list in place: a header row before the first entry and another wherever the
     * first letter changes. Example: "anna", "bai", "bo" become [A, anna, B, bai, bo]. An empty
     * list returns at once.
     */
    private void addListSeparators(ArrayList<Friend> friendlist) {
        if (friendlist.size() == 0) {
            return;
        }

        ArrayList<Friend> tmp = new ArrayList<Friend>();
        // The header is a Friend with empty ids whose name is the group letter and whose relation
        // type marks it as a separator.
        tmp.add(new Friend("", "", "", friendlist.get(0)
                .getNamePinyinFirstLetter(), Friend.LIST_LETTER_SEPARATOR));
        tmp.add(friendlist.get(0));

        for (int i = 1; i < friendlist.size(); i++) {
            Friend curFriend = friendlist.get(i);
            Friend prevFriend = friendlist.get(i - 1);
            if (!curFriend.getNamePinyinFirstLetter().equalsIgnoreCase(
                    prevFriend.getNamePinyinFirstLetter())) {
                Logger.e(
                        "friends_dbg",
                        "add separator: "
                                + friendlist.get(i)
                                        .getNamePinyinFirstLetter());
                tmp.add(new Friend("", "", "", friendlist.get(i)
                        .getNamePinyinFirstLetter(),
                        Friend.LIST_LETTER_SEPARATOR));
            }

            tmp.add(curFriend);
        }

        // Clearing and refilling keeps the same list object the adapter holds.
        friendlist.clear();
        friendlist.addAll(tmp);

        Logger.e("friends_dbg", "addListSeparator friends.size():"
                + friendlist.size());
    }

    private int getAvatarPlaceholder() {
        return R.drawable.icon_logo;
    }

    private void applyRestorePosition() {
        // Fires only once after initViews, so later reloads keep the position the user has
        // scrolled to.
        if (restorePosition >= 0) {
            listView.setSelection(restorePosition);
            restorePosition = -1;
        }
    }

    private void showLoading(String message, boolean clearable) {
        // mLoadingDialog comes from BaseActivity; showing and dismissing both lock the same
        // object.
        synchronized (lockKey) {
            mLoadingDialog.showMessage(message);
        }
    }

    private void hideLoading() {
        synchronized (lockKey) {
            mLoadingDialog.dismissLoading();
        }
    }

    private void setEmptyViewVisible(boolean visible) {
        if (visible) {
            listView.setVisibility(View.GONE);
            if (promptView != null) {
                promptView.showTextWithImage("暂无好友，请去添加",
                        R.drawable.excepion_empty_message);
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            if (promptView != null) {
                promptView.hidePrompt();
            }
        }
    }

    private void setNetworkErrorVisible(boolean visible) {
        if (visible) {
            listView.setVisibility(View.GONE);
            if (promptView != null) {
                // The retry button shows the loading dialog again and repeats the full fetch.
                promptView.showTextWithButton("服务器繁忙，请稍后再试",
                        R.drawable.excepion_network_error, "重新加载",
                        new ExceptionalSituationPromptView.OnPromptClickListener() {
                            @Override
                            public void promptClick() {
                                showLoading("正在加载，请稍后", true);
                                fetchFriends();
                            }
                        });
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            if (promptView != null) {
                promptView.hidePrompt();
            }
        }
    }

    // 没有好友的界面
    private void setNoFriendsViewVisible(boolean visible) {
        if (visible) {
            listView.setVisibility(View.GONE);
            if (promptView != null) {
                promptView.showTextWithImage("暂无好友，请去添加",
                        R.drawable.excepion_empty_message);
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            if (promptView != null) {
                promptView.hidePrompt();
            }
        }
    }

    private class ScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            // Only the index of the first visible row is kept; onPause saves it for the next
            // launch.
            scrollY = firstVisibleItem;
        }

    }

    private void fetchFriends() {
        Log.i(TAG, "getFriends.");
        String id = "";
        try {
            // The request uses the child id, while the database rows and the timestamp are keyed
            // by userId; on failure the id stays empty.
            id = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }

        StudyEngine.getInstance().getNetworkManager()
                .getFriends(this, id, new NetworkCallbacks.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        Log.i(TAG, "getFriends | success.");

                        hideLoading();
                        // Makes the list visible and hides any earlier error or empty prompt
                        // before filling the rows.
                        setEmptyViewVisible(false);

                        friends.clear();
                        // parseFriends returns an empty list on malformed JSON, so this leaves an
                        // empty visible list rather than an error.
                        friends.addAll(FriendsJsonParser.parseFriends(result
                                .toString()));

                        Collections
                                .sort(friends, new FriendPinyinComparator());

                        // All of this user's rows are deleted and then re-inserted; the relation
                        // type is not among the stored fields.
                        dbHelper.deleteFriend(userId);

                        for (int i = 0; i < friends.size(); i++) {
                            dbHelper.insertFriend(friends.get(i).mUserId,
                                    friends.get(i).mUserCode,
                                    friends.get(i).mUserName,
                                    friends.get(i).mUserAvatarUrl, userId);
                        }

                        // Stamped after the database refresh, so a resume within ten minutes reads
                        // the rows just written.
                        PrefsStore.putLong2("friends_update_time" + userId,
                                System.currentTimeMillis());

                        // Separators are added after the database writes, so header rows never
                        // reach the database.
                        addListSeparators(friends);

                        adapter.notifyDataSetChanged();
                        applyRestorePosition();
                    }

                    @Override
                    public void onFailed(int code, String cause) {

                        hideLoading();
                        // Failure code 40012 clears the list and shows the no-friends prompt; any
                        // other code shows the retry prompt and logs the cause.
                        if (code == 40012) {
                            friends.clear();
                            adapter.notifyDataSetChanged();
                            setNoFriendsViewVisible(true);
                        } else {
                            setNetworkErrorVisible(true);

                            Log.e(TAG, "getFriends failed | errCode=" + code
                                    + " error: " + cause);
                        }
                    }
                });

    }

    /**
     * Initialized as a field, so it is already set when initViews attaches it; the right icon
     * opens AddFriendsActivity and the left one closes the screen.
     */
    private HeadView.OnHeadClickListener headViewListener = new HeadView.OnHeadClickListener() {
        @Override
        public void onRightViewClick(View btn, View v) {
            // 添加好友
            Intent intent = new Intent(FriendsActivity.this,
                    AddFriendsActivity.class);
            startActivity(intent);
        }

        @Override
        public void onLeftViewClick() {
            FriendsActivity.this.finish();
        }
    };

}
