/*
 * Shows another user's homepage. start() packs the Friend into the intent, and onCreate reads it
 * back, finishing at once if it is absent. onCreate then wires the views, shows a loading dialog
 * and requests the homepage data from study engine 1, with HomepageDataCallback handling the
 * reply. The static request helpers each send one engine request (add, delete, accept, homepage
 * data, medal config) with a callback that carries this activity and the messages passed in.
 * bindHomepageInfo copies homepageInfo into the views, so that field must be set before it is
 * called. The guess button opens GuessActivity for the shown friend.
 */
package com.iflytek.elpmobile.smartlearning.friends.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.entity.HomepageInfo;
import com.iflytek.elpmobile.smartlearning.friends.Friend;
import com.iflytek.elpmobile.smartlearning.guess.GuessActivity;
import com.iflytek.elpmobile.smartlearning.studyanalysis.view.FishsSurfaceView;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.view.userinfo.UserInfoTopBar;
import com.iflytek.elpmobile.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FriendHomepageActivity extends BaseActivity implements View.OnClickListener {

    Friend friend;
    String userId;

    HomepageDataLoader dataLoader;
    HomepageInfo homepageInfo;

    UserInfoTopBar topBar;
    TextView friendCountView;
    TextView otherCountView;
    FriendInformationBar infoBarFirst;
    FriendInformationBar infoBarSecond;
    FishsSurfaceView fishView;
    private Button guessButton;

    /**
     * The Friend is read back with getSerializableExtra, so it must travel as a Serializable under
     * the key INTENT_FRIEND.
     */
    public static final void start(Context context, Friend friend) {
        Intent intent = new Intent(context, FriendHomepageActivity.class);
        intent.putExtra("INTENT_FRIEND", friend);
        context.startActivity(intent);
    }

    /**
     * Sends the add request and returns at once. Token, user id and message are all handed to
     * AddFriendCallback for when the result comes back.
     */
    static void requestAddFriend(FriendHomepageActivity activity, String token, String userId, String message) {
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1))
                .addFriend(token, userId, new AddFriendCallback(activity, token, userId, message));
    }

    /**
     * Same request that onCreate sends, exposed so that outside callers can trigger a reload. The
     * token is passed to the callback as well.
     */
    static void requestHomepageData(FriendHomepageActivity activity, String token, String userId,
                                    String failMessage, String extraMessage) {
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1))
                .getHomepageData(token, userId,
                        new HomepageDataCallback(activity, userId, failMessage, extraMessage, token));
    }

    static void requestDeleteFriend(FriendHomepageActivity activity, String token, String userId, String message) {
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1))
                .deleteFriend(token, userId, new DeleteFriendCallback(activity, userId, message));
    }

    static void requestAcceptFriend(FriendHomepageActivity activity, String token, String userId,
                                    String failMessage, String extraMessage) {
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1))
                .acceptFriend(token, userId, new AcceptFriendCallback(activity, userId, failMessage, extraMessage));
    }

    // 将主页数据显示到界面上
    static void bindHomepageInfo(FriendHomepageActivity activity) {
        activity.topBar.setUserInfo(activity.homepageInfo.getUserName(), activity.homepageInfo.getSchoolName());
        activity.topBar.setFollowVisible(activity.homepageInfo.isFollowVisible());
        activity.topBar.setAvatar(activity.homepageInfo.getAvatar());
        activity.topBar.setLevel(activity.homepageInfo.getLevel());
        if (!TextUtils.isEmpty(activity.homepageInfo.getMedal())) {
            LogUtil.info("FriendHomepageActivity");
            ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1))
                    .getMedalConfig("0001", new MedalConfigCallback(activity));
        }
        // Both counters are shown as plain decimal strings of their integer values.
        activity.friendCountView.setText(String.valueOf(activity.homepageInfo.getSignCount()));
        activity.otherCountView.setText(String.valueOf(activity.homepageInfo.getPropCount()));
        activity.infoBarFirst.setValue(activity.homepageInfo.getFirstBarValue());
        activity.infoBarSecond.setValue(activity.homepageInfo.getSecondBarValue());
        // The fish view gets the indices 0 to count-1; for example, a count of 3 gives [0, 1, 2],
        // and a count of zero or less gives an empty list.
        ArrayList<Integer> fishes = new ArrayList<Integer>();
        for (int index = 0; index < activity.homepageInfo.getFishCount(); index++) {
            fishes.add(Integer.valueOf(index));
        }
        activity.fishView.setFishes(fishes);
    }

    /**
     * Sends the same medal config request as bindHomepageInfo, but without checking the medal
     * string first.
     */
    static void requestMedalConfig(FriendHomepageActivity activity) {
        LogUtil.info("FriendHomepageActivity");
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1))
                .getMedalConfig("0001", new MedalConfigCallback(activity));
    }

    @Override
    public byte activityId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "FD16001");

        setContentView(R.layout.activity_friend_homepage);

        String key = "INTENT_FRIEND";
        // Without a Friend there is no user id to load, so the activity logs, finishes and returns
        // before touching any view.
        friend = (Friend) getIntent().getSerializableExtra(key);
        if (friend == null) {
            Log.e("FriendHomepageActivity", "mFriend == null");
            finish();
            return;
        }

        topBar = (UserInfoTopBar) findViewById(R.id.topbar);
        // The follow control stays hidden until the homepage data arrives; bindHomepageInfo then
        // sets it from isFollowVisible.
        topBar.setFollowVisible(false);

        friendCountView = (TextView) findViewById(R.id.sign);
        otherCountView = (TextView) findViewById(R.id.prop);
        infoBarFirst = (FriendInformationBar) findViewById(R.id.b_first);
        infoBarSecond = (FriendInformationBar) findViewById(R.id.b_second);
        fishView = (FishsSurfaceView) findViewById(R.id.surface_view);
        guessButton = (Button) findViewById(R.id.btn_guess);

        // 绑定数据
        topBar.bindFriend(friend);

        guessButton.setOnClickListener(this);
        topBar.setListener(new TopBarListener(this));

        mLoadingDialog.show("数据获取中...");

        // Despite its name, this variable holds the user token, which is sent as the first request
        // argument and also handed to the callback.
        String username = UserInfo.getInstanceToken();
        String friendId = friend.mUserId;
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1))
                .getHomepageData(username, friendId,
                new HomepageDataCallback(this, friendId, "数据获取失败", "", username));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_guess:
                Intent intent = new Intent(this, GuessActivity.class);
                // SINGLE_TOP means that if a GuessActivity is already at the top of the task, it
                // is reused instead of a second one being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                intent.putExtra("type", 0);
                intent.putExtra("stu_id", friend.mUserId);
                startActivity(intent);
                break;
        }

    }
}
