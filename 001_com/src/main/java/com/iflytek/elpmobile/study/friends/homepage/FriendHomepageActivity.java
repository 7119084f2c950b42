/*
 * Shows a friend's profile page. It reads the Friend from the launching Intent and fills the top
 * bar from it at once, then requests the friend's full personal info and binds rank, level, answer
 * counts, score, sign-in days and fish to the views. Every request goes through the NetworkManager
 * that ManagerFactory returns for id 1. When a callback reports a usable refreshed token, the same
 * request is sent again with that token. The top-bar menu opens a popup whose delete action
 * removes the friend and closes the page on success, and the score-guess button opens a page in
 * plugin 4 for this friend.
 */
package com.iflytek.elpmobile.study.friends.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.pluginapi.page.PluginPageLauncher;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.userbar.PersonalInfo;
import com.iflytek.elpmobile.framework.ui.userbar.UserInfoTopBar;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.toast.ToastHelper;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.friends.Friend;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.iflytek.elpmobile.study.studyanalysis.view.FishsSurfaceView;

import java.util.ArrayList;

public class FriendHomepageActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "FriendHomepageActivity";

    /**
     * Extra key shared by start() and onCreate; the Friend is only found if both use the same key.
     */
    private static final String EXTRA_FRIEND = "INTENT_FRIEND";
    private static final String DEFAULT_CODE = "0001";

    /**
     * 启动方法
     *
     * @param context 环境
     * @param friend  好友
     */
    public static final void start(Context context, Friend friend) {
        Intent starter = new Intent(context, FriendHomepageActivity.class);

        // onCreate reads this back with getSerializableExtra and finishes if it comes back null.
        starter.putExtra(EXTRA_FRIEND, friend);

        context.startActivity(starter);
    }

    /**
     * 好友
     */
    private Friend mFriend;
    /**
     * 用户信息
     */
    private PersonalInfo mPersonalInfo;
    /**
     * 顶层信息栏
     */
    private UserInfoTopBar mTopBar;
    /**
     * 今日答题数量
     */
    private TextView mTodayAnswerCount;
    /**
     * 总的答题数量
     */
    private TextView mTotalAnswerCount;
    /**
     * 积分栏
     */
    private FriendInformationBar mScoreBar;
    /**
     * 签到天数栏
     */
    private FriendInformationBar mSignBar;
    /**
     * 金鱼显示区域
     */
    private FishsSurfaceView mFishArea;
    /**
     * 分数竞猜按钮
     */
    private Button mScoreGuessButton;
    /**
     * 更多弹出菜单
     */
    private FriendPopupMenu mPopupMenu;
    /**
     * 暂存Token
     */
    private String mCacheToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ToastHelper.instance.register(this);

        setContentView(AppResources.LayoutRes.study_lib_layout_friend_homepage);

        // 获取好友
        mFriend = (Friend) getIntent().getSerializableExtra(EXTRA_FRIEND);
        // Without a Friend there is no user id to query, and initViews dereferences mFriend, so
        // the page closes before any view setup.
        if (mFriend == null) {
            Log.e(TAG, "mFriend == null");
            finish();
            return;
        }

        // 控件配置
        initViews();
        // 加载好友信息
        loadFriendInfo();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mTopBar = (UserInfoTopBar) findViewById(AppResources.IdRes.friend_homepage_top_bar);
        mTodayAnswerCount = (TextView) findViewById(AppResources.IdRes.friend_homepage_today_answer_count);
        mTotalAnswerCount = (TextView) findViewById(AppResources.IdRes.friend_homepage_total_answer_count);
        mScoreBar = (FriendInformationBar) findViewById(AppResources.IdRes.friend_homepage_score_bar);
        mSignBar = (FriendInformationBar) findViewById(AppResources.IdRes.friend_homepage_sign_bar);
        mFishArea = (FishsSurfaceView) findViewById(AppResources.IdRes.friend_homepage_fish_area);
        mScoreGuessButton = (Button) findViewById(AppResources.IdRes.friend_homepage_score_guess_btn);

        // Shows the data carried in the Intent right away; bindFriendInfo overwrites these values
        // with the server's data once it loads.
        mTopBar.setBaseInfo(mFriend.mUserAvatarUrl, mFriend.mUserName, mFriend.mUserCode);

        mScoreGuessButton.setOnClickListener(this);
        mTopBar.setUserInfoTopBarListener(new UserInfoTopBar.UserInfoTopBarListener() {
            @Override
            public void onBackButtonClicked() {
                finish();
            }

            @Override
            public void onMenuButtonClicked() {
                // The popup is built on the first menu tap, anchored to the top bar's menu button,
                // and reused on later taps.
                if (mPopupMenu == null) {
                    mPopupMenu = new FriendPopupMenu(FriendHomepageActivity.this, mTopBar.getMenuButton());
                    mPopupMenu.setOnDeleteListener(new FriendPopupMenu.OnDeleteListener() {
                        @Override
                        public void onDelete() {
                            // Uses the token that UserManager holds at the moment of the tap.
                            deleteFriend(UserManager.getInstance().getToken(),
                                    mFriend.mUserId, "删除好友失败");
                        }
                    });
                }

                mPopupMenu.show();
            }

            @Override
            public void onAvatarClicked() {
                // Nothing
            }
        });
    }

    /**
     * 加载好友信息
     */
    private void loadFriendInfo() {
        // The dialog stays up until the request's onSuccess (after a successful parse) or onFailed
        // dismisses it.
        mLoadingDialog.show("数据获取中...");

        // errorMessage and dummy are not used by the request itself; they are only carried into
        // the retry after a token refresh.
        requestPersonalInfo(UserManager.getInstance().getToken(), mFriend.mUserId, "数据获取失败", "");
    }

    /**
     * 获取用户信息
     *
     * @param token        Token
     * @param userId       用户ID
     */
    private void requestPersonalInfo(final String token, final String userId, final String errorMessage, final String dummy) {
        // The cast depends on manager id 1 being a NetworkManager; deleteFriend relies on the same
        // mapping.
        NetworkManager networkManager = (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);

        networkManager.getPersonalInfos(token, userId, new NetworkCallbacks.RequestCallback2() {
            @Override
            public void onSuccess(Object obj) {
                Log.i(TAG, "getPersonalInfos | onSuccess: " + obj);

                String jsonString = obj.toString();
                // A null result means the response could not be parsed into a PersonalInfo.
                mPersonalInfo = PersonalInfo.parse(jsonString);

                if (mPersonalInfo == null) {
                    // An unparseable response is routed through onFailed with a fixed code, so the
                    // toast and the dialog dismissal happen in one place.
                    onFailed(7340033, "");
                } else {
                    mLoadingDialog.dismiss();

                    bindFriendInfo();
                }
            }

            @Override
            public void onFailed(int i, String s) {
                Log.e(TAG, "getPersonalInfos | onFailed: " + i + " " + s);
                CustomToast.show(FriendHomepageActivity.this, i, s, 2000);
                mLoadingDialog.dismiss();
            }

            @Override
            public void onTokenAccess(boolean result, String token) {
                // Reissues the same request with the refreshed token and keeps the other arguments
                // unchanged; when result is false, nothing further happens.
                if (result) {
                    requestPersonalInfo(token, userId, errorMessage, dummy);
                }
            }
        });
    }

    /**
     * 绑定好友信息
     */
    private void bindFriendInfo() {
        // 头部
        mTopBar.setBaseInfo(mPersonalInfo.getAvatarUrl(), mPersonalInfo.getUserName(),
                mPersonalInfo.getUserCode());
        mTopBar.setRank(mPersonalInfo.getRank());
        mTopBar.setUserLevel(mPersonalInfo.getLevel());
        // 答题数量
        mTodayAnswerCount.setText(String.valueOf(mPersonalInfo.getTodayAnswerCount()));
        mTotalAnswerCount.setText(String.valueOf(mPersonalInfo.getTotalAnswerCount()));
        // 积分
        mScoreBar.setNumber(mPersonalInfo.getScore());
        // 签到
        mSignBar.setNumber(mPersonalInfo.getSignDays());
        // 金鱼
        ArrayList<Integer> fishList = new ArrayList<>();
        // Builds one index per fish, so a count of 3 gives [0, 1, 2]; a count of zero or less
        // gives an empty list.
        for (int i = 0; i < mPersonalInfo.getFishCount(); ++i) {
            fishList.add(i);
        }

        mFishArea.setPositions(fishList);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only the score-guess button has this listener, but the id check keeps other views from
        // triggering it.
        if (id == AppResources.IdRes.friend_homepage_score_guess_btn) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // "type" and "stu_id" are extras that the plugin page reads; stu_id identifies whose
            // score is being guessed.
            intent.putExtra("type", 0);
            intent.putExtra("stu_id", mFriend.mUserId);

            PluginPageLauncher examService = PlugInLauncher
                    .getInstance().getPlugin(4, PluginPageLauncher.class);

            // If plugin 4 is not available, the tap does nothing.
            if (examService != null) {
                examService.openPageWithIntent(this, intent);
            }
        }
    }

    /**
     * 删除好友
     */
    private void deleteFriend(final String token, final String userId, final String errorMessage) {
        NetworkManager networkManager = (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);

        // The request is made with the activity and the friend's id; the token parameter is only
        // carried into the retry.
        networkManager.deleteFriend(FriendHomepageActivity.this, userId, new NetworkCallbacks.RequestCallback2() {
            @Override
            public void onSuccess(Object obj) {
                Logger.info(TAG, "deleteFriend | onSuccess: " + obj);

                // Leaves the page once the server confirms the deletion, because the friend no
                // longer exists.
                finish();
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                Logger.error(TAG, "deleteFriend | onFailed: " + errorCode + " " + errorDesc);

                CustomToast.show(FriendHomepageActivity.this, errorCode, errorDesc, 2000);
            }

            @Override
            public void onTokenAccess(boolean useTokenSuccess, String rawToken) {
                // Repeats the deletion with the refreshed token; if the token refresh failed, no
                // retry is made.
                if (useTokenSuccess) {
                    deleteFriend(rawToken, userId, errorMessage);
                }
            }
        });
    }
}
