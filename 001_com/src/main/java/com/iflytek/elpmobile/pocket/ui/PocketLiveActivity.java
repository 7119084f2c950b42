/*
 * Runs a live class: it reads room, domain, password and title from the launching intent, builds
 * join parameters from the current user, creates one Player and hands that same instance to the
 * video, document, chat and vote fragments, then joins the room. Player events arrive through the
 * OnPlayListener methods, and any view changes they cause are moved to the main thread with
 * runOnUiThread or the ActivityHandler. The user can swap the video and document panes, hide the
 * small pane, switch between the vote and chat panels, and answer roll calls before a countdown
 * ends. Teardown in onDestroyActivity drops pending handler work, then stops the log service, the
 * room connection and the single-login checker, in that order.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.chat.gif.SpanResource;
import com.gensee.common.ServiceType;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.SingleLoginChecker;
import com.iflytek.elpmobile.pocket.ui.fragment.ChatFragment;
import com.iflytek.elpmobile.pocket.ui.fragment.DocFragment;
import com.iflytek.elpmobile.pocket.ui.fragment.VideoFragment;
import com.iflytek.elpmobile.pocket.ui.fragment.VoteFragment;
import com.iflytek.elpmobile.pocket.ui.service.LogCatService;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ReflectUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Serves as the click listener for its own controls and as the play listener passed to
 * Player.join, so room events and taps both land in this one object and share its fields.
 */
public class PocketLiveActivity extends BaseFragmentActivity implements OnClickListener, OnPlayListener {
    private static final String TAG = "PocketLiveActivity";
    private VideoFragment videoFragment;
    private VoteFragment voteFragment;
    private DocFragment docFragment;
    private ChatFragment chatFragment;
    private FrameLayout docContainer;
    private FrameLayout videoContainer;
    private FrameLayout voteChatContainer;
    /**
     * Either 0 or 1; the mode button flips it and passes the new value to
     * DocFragment.applyDisplayMode.
     */
    private int screenMode = 0;
    private TextView statusView;
    private View rollView;
    private Button voteButton;
    private Button chatButton;
    private ImageView modeImageView;
    private View topBar;
    private View bottomBar;
    private View backButton;
    private Player player;
    private String domain;
    private String roomNumber;
    private String nickName;
    private String joinPwd;
    /**
     * Filled once in loadJoinParams and reused unchanged by the first join and by every delayed
     * rejoin.
     */
    private InitParam joinParam = new InitParam();
    /**
     * Created only when a join reports code 11; it is posted on the handler, so the
     * removeCallbacksAndMessages call in onDestroyActivity cancels a rejoin that is still waiting.
     */
    private Runnable rejoinTask;
    private TextView titleView;
    private ActivityHandler handler;
    /**
     * Set to true when the handler processes STATUS_4 after a successful join, and back to false
     * in leaveRoom.
     */
    private boolean joined = false;
    private View exchangeButton;
    // in ms
    private static final long RETRY_DELAY = 10 * 1000;
    /**
     * Milliseconds the video pane stays disabled after a tap-to-swap, so a second tap inside this
     * window is ignored instead of starting another swap.
     */
    private static final long CLICK_DELAY = 1000;
    private SingleLoginChecker liveController;
    /**
     * Cleared first in onDestroyActivity; onJoin and onPublish check it and leave the room instead
     * of touching views once it is false.
     */
    private boolean active = true;
    private FragmentManager fragmentManager;
    /**
     * False while the video fragment sits in the video container and the document fragment in the
     * doc container; true after swapContainers has placed them the other way round. onScreenStatus
     * and toggleVideoVisibility both read it.
     */
    private boolean swapped = false;
    /**
     * Written by onLeave; for a code outside 1 to 5 it keeps its earlier value, which is null if
     * nothing set it before.
     */
    String leaveMessage;
    /**
     * Stored by onInvite and used for every inviteAck in onMicNotify; it stays 0 until an invite
     * arrives.
     */
    private int inviteId;
    private Intent logIntent;

    /**
     * The extra keys written here must match the ones read in loadJoinParams and onCreateActivity;
     * intervalTime is read back with a default of 0 if it is missing.
     */
    public static void start(Context context, String title, String roomNumber, String domain, String joinPwd, long intervalTime, String lessionId) {
        Intent intent = new Intent(context, PocketLiveActivity.class);
        intent.putExtra("roomNumber", roomNumber);
        intent.putExtra("domain", domain);
        intent.putExtra("joinPwd", joinPwd);
        intent.putExtra("title", title);
        intent.putExtra("lessionId", lessionId);
        intent.putExtra("intervalTime", intervalTime);
        context.startActivity(intent);
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // 设置常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_pocket_live);
        // The handler must exist before initViews, which posts the hint-hiding task on it, and the
        // views must be found before loadJoinParams writes the title and before bindClickListeners
        // attaches listeners.
        handler = new ActivityHandler(this);
        startLogService();
        initViews();
        loadJoinParams();
        bindClickListeners();

        // The Player is created before addFragments because every fragment is built around it, and
        // before join so the fragments already hold it when events start.
        player = new Player();
        addFragments();

        player.join(getApplicationContext(), joinParam, this);
        // The checker receives the lesson id from the intent; it is started and stopped in
        // onResumeActivity and onPauseActivity and released in onDestroyActivity.
        liveController = new SingleLoginChecker(this, roomNumber, getIntent().getStringExtra("lessionId"), true);
        liveController.setCheckInterval(getIntent().getLongExtra("intervalTime", 0));

        // Paired with the 1002 report sent at the end of onDestroyActivity.
        EmbedLogReporter.logLiveCustom("1001");
    }

    private void startLogService() {
        logIntent = new Intent(this, LogCatService.class);
        startService(logIntent);
    }

    /**
     * May run several times, from onJoin, onPublish and onDestroyActivity; it is skipped only when
     * startLogService never assigned the intent.
     */
    private void stopLogService() {
        if (null != logIntent) {
            stopService(logIntent);
        }
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        docContainer.setOnClickListener(this);
        voteButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        modeImageView.setOnClickListener(this);

    }

    /**
     * Reads the room details from the intent and the nickname from the parent or student record,
     * chosen by UserManager.isParent. The user id string goes through parseLongSafe before it is
     * stored as a long.
     */
    private void loadJoinParams() {
        String title = getIntent().getStringExtra("title");
        // The layout's own title text stays unless the intent supplies a non-empty title.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        domain = getIntent().getStringExtra("domain");
        roomNumber = getIntent().getStringExtra("roomNumber");
        if (UserManager.getInstance().isParent()) {
            nickName = UserManager.getInstance().getParentInfo().getName();
        } else {
            nickName = UserManager.getInstance().getStudentInfo().getName();
        }
        joinPwd = getIntent().getStringExtra("joinPwd");
        joinParam.setDomain(domain);
        joinParam.setNumber(roomNumber);
        joinParam.setNickName(nickName);
        joinParam.setJoinPwd(joinPwd);
        joinParam.setServiceType(ServiceType.TRAINING);
        joinParam.setUserId(CommonUtils.parseLongSafe(UserManager.getInstance().getUserId()));
        joinParam.setK("zhixue");
    }

    /**
     * Besides finding views, this disables the video container, so tap-to-swap does nothing until
     * STATUS_4 from a successful join enables it again. It also hides the exchange hint after 3000
     * ms.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        rollView = findViewById(R.id.roll);
        modeImageView = (ImageView) findViewById(R.id.iv_model);
        backButton = findViewById(R.id.btn_back);
        topBar = findViewById(R.id.top_bar);
        bottomBar = findViewById(R.id.bottom_bar);
        docContainer = (FrameLayout) findViewById(R.id.doc);
        videoContainer = (FrameLayout) findViewById(R.id.video);
        voteChatContainer = (FrameLayout) findViewById(R.id.vote_chat);
        voteButton = (Button) findViewById(R.id.btn_vote);
        chatButton = (Button) findViewById(R.id.btn_chat);
        statusView = (TextView) findViewById(R.id.tv_status);
        exchangeButton = findViewById(R.id.img_exchange);
        exchangeButton.setOnClickListener(this);
        videoContainer.setOnClickListener(this);
        videoContainer.setEnabled(false);
        final View hintView = findViewById(R.id.txt_exchange);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hintView.setVisibility(View.GONE);
            }
        }, 3000L);
    }

    /**
     * Creates each fragment only if it is still null and adds all four in a single transaction.
     * Chat and vote both go into the same vote/chat container; the vote and chat buttons later
     * hide one and show the other.
     */
    public void addFragments() {
        if (docFragment == null) {
            docFragment = new DocFragment(player);
        }

        if (videoFragment == null) {
            videoFragment = new VideoFragment(player);
        }

        if (chatFragment == null) {
            chatFragment = new ChatFragment(player);
        }
        if (voteFragment == null) {
            voteFragment = new VoteFragment(player);
        }
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(videoContainer.getId(), videoFragment);
        fragmentTransaction.add(docContainer.getId(), docFragment);
        fragmentTransaction.add(voteChatContainer.getId(), chatFragment);
        fragmentTransaction.add(voteChatContainer.getId(), voteFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyActivity() {
        // Cleared before anything else, so player callbacks that arrive during or after teardown
        // go down the leave path in onJoin and onPublish.
        active = false;
        if (handler != null) {
            // Passing null removes every pending runnable and message: the rejoin task, roll-call
            // ticks, the delayed join toast and the click re-enable task.
            handler.removeCallbacksAndMessages(null);
        }

        try {
            // Reads the static gifMap field of SpanResource through reflection, clears the
            // callback of every cached drawable, then empties the map. Any exception is printed
            // and ignored, so the rest of the teardown still runs.
            Map gifMap = (Map) ReflectUtils.getStaticDeclaredField(SpanResource.class.getName(), "gifMap");
            if (null != gifMap) {
                Set<Entry<Object, Object>> set = gifMap.entrySet();
                for (Entry<Object, Object> entry : set) {
                    Drawable drawable = (Drawable) entry.getValue();
                    if (null != drawable) {
                        drawable.setCallback(null);
                    }
                }
                gifMap.clear();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        stopLogService();
        // The room is left before the login checker is released.
        leaveRoom();
        liveController.release();
        EmbedLogReporter.logLiveCustom("1002");
    }

    @Override
    public void onPauseActivity() {
        // While paused, audioSet gets true and the login checker stops; onResumeActivity reverses
        // both.
        player.audioSet(true);
        liveController.stop();
    }

    @Override
    public void onResumeActivity() {
        player.audioSet(false);
        liveController.start();
    }

    @Override
    public void onFragmentMessage(int reqCode, Object... params) {
    }

    /**
     * Does nothing when there is no player. The player field is not set to null, so each later
     * call runs leave and release again.
     */
    private void leaveRoom() {
        if (player != null) {
            player.leave();
            player.release(this);
            joined = false;
        }
    }

    @Override
    public void onJoin(int code) {
        String msg = "";
        // A join result that arrives after destroy only stops the log service and leaves the room;
        // none of the cases below run.
        if (!active) {
            stopLogService();
            leaveRoom();
            return;
        }
        switch (code) {
            // Success is handled on the handler as STATUS_4, which shows the document, enables
            // tap-to-swap and sets joined.
            case 6:
                msg = "加入成功";
                handler.sendEmptyMessage(StatusCodes.STATUS_4);
                break;
            case 7:
                msg = "正在加入";
                break;
            case 8:
                msg = "连接失败";
                break;
            case 10:
                msg = "连接服务器失败";
                break;
            case 11:
                // Code 11 leaves the room, shows the status text "直播未开始", hides the document and
                // tries to join again after RETRY_DELAY (10 s). msg stays empty, so no toast
                // appears. If each retry also returns 11, a new retry is scheduled every 10 s
                // until another code arrives or onDestroyActivity removes the task.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        player.leave();
                        statusView.setText("直播未开始");
                        if (docFragment != null) {
                            docFragment.setDocVisible(false);
                        }
                    }
                });
                rejoinTask = new Runnable() {

                    @Override
                    public void run() {
                        player.join(PocketLiveActivity.this, joinParam,
                                PocketLiveActivity.this);
                    }
                };
                handler.postDelayed(rejoinTask, RETRY_DELAY);

                break;
            case 12:
                // Code 12 shows its toast and finishes the activity.
                msg = "人数已满";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
                break;
            default:
                // Any code not listed, for example 9, produces the text "加入返回错误9".
                msg = "加入返回错误" + code;
                break;
        }

        // Only codes that set msg produce a toast; code 11 is the only case here that leaves it
        // empty.
        if (!TextUtils.isEmpty(msg)) {
            final String toastText = msg;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A NoClassDefFoundError raised while showing the toast is swallowed so
                        // the callback does not fail; the same guard wraps every toast in this
                        // class.
                        CustomToast.showToast(PocketLiveActivity.this, toastText, 3000);
                    } catch (NoClassDefFoundError e) {
                    }
                }
            });
        }
    }

    @Override
    public void onUserJoin(UserInfo user) {
        // Join, leave and update events each go to the handler with the UserInfo in msg.obj, under
        // STATUS_1, STATUS_2 and STATUS_3.
        handler.sendMessage(handler.obtainMessage(StatusCodes.STATUS_1, user));
    }

    @Override
    public void onUserLeave(UserInfo user) {
        handler.sendMessage(handler.obtainMessage(StatusCodes.STATUS_2, user));
    }

    @Override
    public void onUserUpdate(UserInfo user) {
        handler.sendMessage(handler.obtainMessage(StatusCodes.STATUS_3, user));
    }

    @Override
    public void onRosterTotal(int total) {
    }

    @Override
    public void onReconnecting() {
        GenseeLog.d(TAG, "onReconnecting");
        // Shown on the main thread by the STATUS_8 case of the handler.
        handler.sendEmptyMessage(StatusCodes.STATUS_8);
    }

    @Override
    public void onLeave(int code) {
        // Each code sets its own message; code 2 also sends STATUS_5 to the handler. Every code,
        // listed or not, then shows leaveMessage and finishes the activity.
        switch (code) {
            case 1:
                leaveMessage = "您已经退出直播间";
                break;
            case 2:
                leaveMessage = "您已被踢出直播间";
                handler.sendEmptyMessage(StatusCodes.STATUS_5);
                break;
            case 3:
                leaveMessage = "连接超时，您已经退出直播间";
                break;
            case 4:
                leaveMessage = "直播已经结束";
                break;
            case 5:
                leaveMessage = "您已退出直播间，请检查网络、直播间等状态";
                break;
            default:
                break;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CustomToast.showToast(PocketLiveActivity.this, leaveMessage, 3000);
                } catch (NoClassDefFoundError e) {
                }
                finish();
            }
        });
    }

    @Override
    public void onCaching(final boolean start) {
        // start true shows "正在缓冲" and false shows "缓冲完成".
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CustomToast.showToast(PocketLiveActivity.this, start ? "正在缓冲" : "缓冲完成", 3000);
                } catch (NoClassDefFoundError e) {
                }
            }
        });
    }

    @Override
    public void onErr(int code) {
    }

    @Override
    public void onDocSwitch(int docId, String docName) {
    }

    @Override
    public void onVideoBegin() {
    }

    @Override
    public void onVideoEnd() {
    }

    @Override
    public void onAudioLevel(int level) {
    }

    @Override
    public void onPublish(final boolean publish) {
        // Same guard as in onJoin: after destroy the room is left and no view is touched.
        if (!active) {
            stopLogService();
            leaveRoom();
            return;
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final String msg = publish ? "正在直播" : "暂停直播";
                try {
                    CustomToast.showToast(PocketLiveActivity.this, msg, 3000);
                } catch (NoClassDefFoundError e) {
                }

                // The same text goes both into a toast and into the status bar.
                statusView.setText(msg);
            }
        });
    }

    @Override
    public void onSubject(String subject) {
    }

    @Override
    public void onPageSize(int docId, int maxWidth, int maxHeight) {
    }

    @Override
    public void onVideoDataNotify() {
    }

    @Override
    public void onPublicMsg(BroadCastMsg broadCastMsg) {
    }

    @Override
    public void onLiveText(String sendName, String msg) {
    }

    @Override
    public void onRollcall(final int during) {
        // A roll call that arrives while the roll view is already visible is ignored, so only one
        // countdown runs at a time.
        if (rollView.getVisibility() != View.VISIBLE) {
            // This runnable keeps its own countdown state in its fields and posts itself again
            // every second until the user answers or the time runs out.
            handler.post(new Runnable() {
                private int remainingSeconds;
                private TextView timeView;
                private Button rollButton;

                // Removes this runnable's pending tick and the button listener before
                // acknowledging, so only one acknowledgment is sent, whether the user tapped or
                // the timer expired.
                private void sendRollAck(boolean isRollbyMySelf) {
                    handler.removeCallbacks(this);
                    rollButton.setOnClickListener(null);
                    final boolean isRoll = isRollbyMySelf;
                    player.rollCallAck(isRollbyMySelf, new OnTaskRet() {
                        @Override
                        public void onTaskRet(boolean ret, int id, String desc) {
                            // A failed task shows "操作失败"; a successful one shows a signed-in or
                            // not-signed-in message depending on whether the user tapped.
                            final String msg = ret ? (isRoll ? "本次签到成功" : "您本次未签到") : "操作失败";
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CustomToast.showToast(PocketLiveActivity.this, msg, 3000);
                                    } catch (NoClassDefFoundError e) {
                                    }
                                }
                            });
                        }
                    });
                }

                @Override
                public void run() {
                    // True only on the first run, when the view is still hidden; this is where the
                    // countdown starts from during and the button handler is attached.
                    if (rollView.getVisibility() == View.GONE) {
                        remainingSeconds = during;
                        timeView = (TextView) rollView
                                .findViewById(R.id.tv_roll_time);
                        rollButton = (Button) rollView
                                .findViewById(R.id.btn_roll);
                        rollView.setVisibility(View.VISIBLE);
                        rollButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                rollView.setVisibility(View.GONE);
                                sendRollAck(true);
                            }
                        });
                    }

                    // With during = 3, the ticks show 3, 2, 1, 0 one second apart; after 0 the
                    // counter becomes -1, so the view hides and a negative acknowledgment is sent
                    // about 3 s after it appeared.
                    timeView.setText("" + remainingSeconds);
                    --remainingSeconds;

                    if (remainingSeconds < 0) {
                        rollView.setVisibility(View.GONE);
                        sendRollAck(false);
                    } else {
                        handler.postDelayed(this, 1000);
                    }
                }
            });
        }

    }

    @Override
    public void onLottery(int type, String desc) {
    }

    @Override
    public void onFileShare(int state, String infor, String name) {
    }

    @Override
    public void onFileShareDl(int prog, String infor, String name) {
    }

    @Override
    public void onInvite(int inviteId, boolean play) {
        // Kept for onMicNotify, which acknowledges the invite later.
        this.inviteId = inviteId;
    }

    @Override
    public void onMicNotify(int mediaType) {
        GenseeLog.d(TAG, "onMicNotify notify = " + mediaType);
        // 1 accepts the stored invite, 2 declines it, 3 calls openMic with false and then
        // declines; any other value does nothing.
        switch (mediaType) {

            case 1:
                player.inviteAck(inviteId, true, null);
                break;
            case 2:
                player.inviteAck(inviteId, false, null);
                break;
            case 3:
                player.openMic(this, false, null);
                player.inviteAck(inviteId, false, null);
                break;

            default:
                break;

        }
    }

    @Override
    public void onCameraNotify(int cameraState) {
    }

    @Override
    public void onVideoSize(int width, int height, boolean vertical) {
    }

    @Override
    public void onScreenStatus(final boolean screenShare) {

        // Runs on the handler's thread because swapping changes fragments and views.
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Swaps only when the share state and swapped differ. Example: swapped false and
                // screenShare true swaps once, leaving swapped true; a later screenShare false
                // swaps back, while a repeated true does nothing.
                boolean swap = (swapped && !screenShare)
                        || (screenShare && !swapped);
                if (swap) {
                    swapContainers();
                    // After a swap the video container is made visible again, even if the exchange
                    // button had hidden it.
                    if (videoContainer.getVisibility() != View.VISIBLE) {
                        videoContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    @Override
    public void onModuleFocus(int arg0) {
    }

    @Override
    public void onIdcList(List<PingEntity> arg0) {
    }

    @Override
    public void onThirdVote(String arg0) {
    }

    @Override
    public void onRewordEnable(boolean arg0, boolean arg1) {
    }

    @Override
    public void onRedBagTip(RewardResult arg0) {
    }

    @Override
    public void onGotoPay(PayInfo arg0) {
    }

    @Override
    public void onGetUserInfo(UserInfo[] arg0) {
    }

    @Override
    public void onLiveInfo(LiveInfo arg0) {
    }

    /**
     * Values used as Message.what for the handler. The handler acts only on STATUS_4 (join
     * succeeded), STATUS_6 (buffering toast) and STATUS_8 (reconnecting toast); every other value
     * takes the default branch.
     */
    interface StatusCodes {
        int STATUS_1 = 1;
        int STATUS_2 = 2;
        int STATUS_3 = 3;
        int STATUS_4 = 4;
        int STATUS_5 = 5;
        int STATUS_6 = 6;
        int STATUS_7 = 7;
        int STATUS_8 = 8;
    }

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep it
     * reachable; once it has been collected, messages are dropped.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<PocketLiveActivity> activityRef;

        ActivityHandler(PocketLiveActivity activity) {
            activityRef = new WeakReference<PocketLiveActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PocketLiveActivity pocketLiveActivity = activityRef.get();
            if (null != pocketLiveActivity) {

                switch (msg.what) {
                    case StatusCodes.STATUS_4:
                        if (pocketLiveActivity.docFragment != null) {
                            pocketLiveActivity.docFragment.setDocVisible(true);
                        }
                        // The delayed toast reads the reference again, because the activity may be
                        // gone after the 1000 ms wait.
                        postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                PocketLiveActivity pocketLiveActivity = activityRef.get();
                                if (null != pocketLiveActivity) {
                                    CommonUtils.showToastShort(pocketLiveActivity, pocketLiveActivity.getString(R.string.str_p_toast_s_c_txt));
                                }
                            }
                        }, 1000L);
                        // Tap-to-swap is enabled only from here, that is only after a successful
                        // join.
                        pocketLiveActivity.videoContainer.setEnabled(true);
                        pocketLiveActivity.joined = true;
                        break;
                    case StatusCodes.STATUS_6:
                        try {
                            CustomToast.showToast(pocketLiveActivity, "正在缓冲...", 3000);
                        } catch (NoClassDefFoundError e) {
                        }
                        break;
                    case StatusCodes.STATUS_8:
                        try {
                            CustomToast.showToast(pocketLiveActivity, "正在重连...", 3000);
                        } catch (NoClassDefFoundError e) {
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }

        }
    }

    /**
     * Always rebuilds both fragments rather than moving them: one transaction removes the current
     * doc and video fragments, and a second adds fresh ones to the opposite containers. Either
     * branch flips swapped.
     */
    private void swapContainers() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        if (!swapped) {
            FragmentTransaction fragmentTransactionTemp = fragmentManager.beginTransaction();
            if (docFragment != null) {
                fragmentTransactionTemp.remove(docFragment);
            }
            if (videoFragment != null) {
                fragmentTransactionTemp.remove(videoFragment);
            }
            fragmentTransactionTemp.commitAllowingStateLoss();

            FragmentTransaction fragmentTransaction1 = fragmentManager.beginTransaction();
            docFragment = new DocFragment(player);
            videoFragment = new VideoFragment(player);
            // Going from unswapped to swapped, the new document fragment takes the video container
            // and the new video fragment takes the doc container.
            fragmentTransaction1.add(videoContainer.getId(), docFragment);
            fragmentTransaction1.add(docContainer.getId(), videoFragment);
            // swapped is flipped before the two setters so they use the new layout: when swapped,
            // the document fragment gets z-order on top and the video fragment is set not visible.
            swapped = !swapped;
            docFragment.setZOrderOnTop(swapped);
            videoFragment.setVisible(swapped ? false : true);
            fragmentTransaction1.commitAllowingStateLoss();
        } else {
            FragmentTransaction fragmentTransactionTemp2 = fragmentManager.beginTransaction();
            if (docFragment != null) {
                fragmentTransactionTemp2.remove(docFragment);
            }
            if (videoFragment != null) {
                fragmentTransactionTemp2.remove(videoFragment);
            }
            fragmentTransactionTemp2.commitAllowingStateLoss();

            FragmentTransaction fragmentTransaction3 = fragmentManager.beginTransaction();
            docFragment = new DocFragment(player);
            videoFragment = new VideoFragment(player);
            // Going back, each fragment returns to its own container, and the setters below turn
            // z-order off and make the video fragment visible.
            fragmentTransaction3.add(videoContainer.getId(), videoFragment);
            fragmentTransaction3.add(docContainer.getId(), docFragment);
            swapped = !swapped;
            docFragment.setZOrderOnTop(swapped);
            videoFragment.setVisible(swapped ? false : true);
            fragmentTransaction3.commitAllowingStateLoss();
        }
    }

    /**
     * Shows or hides whatever occupies the video container: the video fragment when not swapped,
     * the document fragment when swapped. The container's current visibility picks the direction,
     * so each call inverts it.
     */
    private void toggleVideoVisibility() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        if (!swapped) {
            FragmentTransaction fragmentTransaction2 = fragmentManager.beginTransaction();
            if (videoContainer.getVisibility() == View.VISIBLE && videoFragment != null) {
                videoFragment.setVideoVisibility(View.GONE);
                fragmentTransaction2.hide(videoFragment);
                videoContainer.setVisibility(View.GONE);
            } else if (videoContainer.getVisibility() == View.GONE && videoFragment != null) {
                fragmentTransaction2.show(videoFragment);
                videoFragment.setVideoVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.VISIBLE);
            }
            fragmentTransaction2.commitAllowingStateLoss();
        } else {
            FragmentTransaction fragmentTransaction4 = fragmentManager.beginTransaction();
            // When swapped, the document fragment sits in the video container, so it is hidden or
            // shown here.
            if (videoContainer.getVisibility() == View.VISIBLE && docFragment != null) {
                fragmentTransaction4.hide(docFragment);
                docFragment.setDocVisible(false);
                videoContainer.setVisibility(View.GONE);
            } else if (videoContainer.getVisibility() == View.GONE && docFragment != null) {
                fragmentTransaction4.show(docFragment);
                docFragment.setDocVisible(true);
                videoContainer.setVisibility(View.VISIBLE);
            }
            fragmentTransaction4.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.video) {
            // Disabled during the swap and re-enabled after CLICK_DELAY by a task that
            // onDestroyActivity also cancels.
            videoContainer.setEnabled(false);
            swapContainers();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoContainer.setEnabled(true);
                }
            }, CLICK_DELAY);
        } else if (R.id.img_exchange == view.getId()) {
            toggleVideoVisibility();
        } else if (view.getId() == backButton.getId()) {
            finish();
        } else if (view.getId() == docContainer.getId()) {
            // A tap on the document first closes an open vote/chat panel; only when the panel is
            // already closed does it toggle the top and bottom bars.
            if (voteChatContainer.getVisibility() == View.VISIBLE) {
                setVoteChatVisible(true);
            } else {
                setControlsVisible(topBar.getVisibility() == View.VISIBLE);
            }
        } else if (view.getId() == voteButton.getId()) {
            // Hides the bars, shows the vote panel over chat and opens the shared container. The
            // vote fragment is added here only if it is still null.
            setControlsVisible(true);

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (voteFragment == null) {
                voteFragment = new VoteFragment(player);
                fragmentTransaction.add(voteChatContainer.getId(), voteFragment);
            }
            if (chatFragment != null) {
                fragmentTransaction.hide(chatFragment);
            }
            fragmentTransaction.show(voteFragment);
            fragmentTransaction.commitAllowingStateLoss();
            setVoteChatVisible(false);
        } else if (view.getId() == chatButton.getId()) {
            // Mirror of the vote branch: chat is shown, vote is hidden and the container is
            // opened.
            setControlsVisible(true);

            FragmentTransaction fragmentTransaction2 = fragmentManager.beginTransaction();
            if (chatFragment == null) {
                chatFragment = new ChatFragment(player);
                fragmentTransaction2.add(voteChatContainer.getId(), chatFragment);
            }
            if (voteFragment != null) {
                fragmentTransaction2.hide(voteFragment);
            }
            fragmentTransaction2.show(chatFragment);
            fragmentTransaction2.commitAllowingStateLoss();
            setVoteChatVisible(false);
        } else if (view.getId() == modeImageView.getId()) {
            // Flips between mode 0 and 1, changes the icon to match, and applies the mode to the
            // document fragment.
            if (screenMode == 0) {
                screenMode = 1;
                modeImageView.setBackgroundResource(R.drawable.icon_fullscreen_big_selector);
            } else {
                screenMode = 0;
                modeImageView.setBackgroundResource(R.drawable.icon_fullscreen_small_selector);
            }
            docFragment.applyDisplayMode(screenMode);
        }
    }

    /**
     * The argument works inverted: true hides both bars and false shows them. Passing the top
     * bar's current visibility, as onClick does, therefore toggles them.
     */
    private void setControlsVisible(boolean visible) {
        if (!visible) {
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            topBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Inverted like setControlsVisible: true hides the vote/chat container and false shows it.
     */
    private void setVoteChatVisible(boolean visible) {
        if (!visible) {
            voteChatContainer.setVisibility(View.VISIBLE);
        } else {
            voteChatContainer.setVisibility(View.GONE);
        }
    }
}
