/*
 * Runs a live class session on top of the Gensee player: it joins the room, reacts to the player's
 * callbacks, and drives chat, voting, rollcall, mic invitations and a class-time alarm. Startup is
 * a chain. onCreateActivity calls initNickname, whose checker callback sets the nickname and calls
 * initChatListener. Once class info arrives, that listener calls player.join, and the join outcome
 * comes back through onJoin. Most player callbacks post their work to ActivityHandler, which runs
 * on the looper of the thread that created it in onCreateActivity. The alive flag and handler
 * cleanup in onDestroyActivity stop later callbacks from acting on a destroyed screen.
 */
package com.iflytek.elpmobile.pocket.ui.gensee;

import android.Manifest;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.chat.gif.SpanResource;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.player.OnPlayListener;
import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.ModeTypeChecker;
import com.iflytek.elpmobile.pocket.helper.UserDisplayName;
import com.iflytek.elpmobile.pocket.ui.gensee.chat.ChatInputController;
import com.iflytek.elpmobile.pocket.ui.gensee.chat.ClassChatHelper;
import com.iflytek.elpmobile.pocket.ui.gensee.chat.InputPopupWindow;
import com.iflytek.elpmobile.pocket.ui.gensee.chat.MyChatFragment;
import com.iflytek.elpmobile.pocket.ui.gensee.online.OnlineConfigPoller;
import com.iflytek.elpmobile.pocket.ui.gensee.sign.RollcallDialog;
import com.iflytek.elpmobile.pocket.ui.gensee.sign.SignResultTask;
import com.iflytek.elpmobile.pocket.ui.gensee.toolbar.MicController;
import com.iflytek.elpmobile.pocket.ui.gensee.vote.MyVoteDialogFragment;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.pocket.ui.utils.DateTimeUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.DeviceUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.PermissionPageHelper;
import com.iflytek.elpmobile.pocket.ui.utils.ReflectUtils;
import com.iflytek.elpmobile.pocket.ui.utils.UserPreferences;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class PocketPlayLiveActivity extends BasePlayActivity  implements OnPlayListener, ChatInputController.OnSendListener {
	private static final String TAG = "PocketPlayLiveActivity";
	/**
	 * Ten seconds (10 000 ms). It is both the delay between join retries and the end-of-class
	 * margin inside which initViews schedules no alarm.
	 */
	private static final long RETRY_DELAY_MS = 1000 * 10;

	/**
	 * Holds the activity only weakly, so queued or delayed messages do not keep a finished
	 * activity reachable.
	 */
	private static class ActivityHandler extends Handler {
		private WeakReference<PocketPlayLiveActivity> activityRef;

		ActivityHandler(PocketPlayLiveActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			// If the activity has already been collected, the message is dropped without touching
			// any view.
			PocketPlayLiveActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}

			switch (msg.what) {
				case StatusCodes.JOIN_SUCCESS:
					activity.onJoinSucceeded();
					if (activity.liveStatusBar != null) {
						activity.liveStatusBar.setLiveStarted(true);
                    }
					
					activity.rightToolBarView.setEnabled(true);
					activity.idcSelector.enable();
					
					// After a 2 s delay it hides the loader and shows the mic tip and guide; the
					// weak reference is read again because the activity may be gone by then.
					postDelayed(new Runnable() {
						@Override
						public void run() {
							PocketPlayLiveActivity activity = activityRef.get();
							if (activity == null) {
								return;
							}
							activity.hideLoading();
							activity.updateMicTip();
                            activity.toolbarView.showMicGuide(activity.getHandler());
                        }
					}, 2000);
					EmbedLogReporter.logLiveStop(activity.courseTeachId);
					break;
				case StatusCodes.CACHING:
					CommonUtils.showToast(activity, "正在缓冲...");
					break;
				case StatusCodes.RECONNECTING:
					CommonUtils.showToast(activity, "正在重连...");
					break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Set by onLeave and read later inside the runnable it posts; reasons with no case keep
	 * whatever value this field last held.
	 */
	private String leaveMessage;

	private ActivityHandler handler;
	private TextView statusText;
	/**
	 * Stores the type from the latest onInvite; it is passed back as the first argument of every
	 * inviteAck in onCameraNotify and handleMicNotify.
	 */
	private int inviteType;
	/**
	 * The open/close flag from the latest invite, used by openMic once the RECORD_AUDIO permission
	 * is granted.
	 */
	private boolean inviteMicOpen;
	/**
	 * Last value from onMicNotify; handleMicNotify copies it before posting.
	 */
	private int micNotify;

	// 类互动课堂相关
	private InputPopupWindow inputPopupWindow;

	// 点名相关
	private RollcallDialog rollcallDialog;

	// 投票相关界面
	private MyVoteDialogFragment voteDialog;

    // 工具栏管理
    private MicController toolbarView;

    // 聊天输入框管理器
    private ChatInputController chatInputBox;

    /**
     * Polls only between onResume and onPause and is destroyed in onDestroyActivity.
     */
    private OnlineConfigPoller playbackHelper;

    private ImageView alarmClockView;

    /**
     * Created at construction, so it is never null; one animator is shared by every alarm ring.
     */
    private AnimatorSet alarmAnimator = new AnimatorSet();

    /**
     * Only created in initViews for classes longer than five minutes; otherwise it stays null and
     * playAlarm is never scheduled.
     */
    private MediaPlayer alarmPlayer;

    /**
     * Cleared in onDestroyActivity; onJoin and onPublish check it and stop playback and leave
     * instead of updating the UI.
     */
    private boolean alive = true;

    /**
     * Stays true until the first onCaching that sees a non-empty current IDC, so the selector's
     * current IDC is set only once.
     */
    private boolean idcPending = true;

    // 需要权限提醒dialog
    private Dialog permissionDialog;

	// CHECKSTYLE:OFF
	interface StatusCodes {
		int USER_JOIN = 1;
		int USER_LEAVE = 2;
		int USER_UPDATE = 3;
		int JOIN_SUCCESS = 4;
		int KICKED_OUT = 5;
		int CACHING = 6;
		int CACHE_DONE = 7;
		int RECONNECTING = 8;
	}

	public static void start(Context context, String courseTeachId, String courseId, String courseTitle, String playbackToken,
	                         long duration, String cardJson, String subjectJson, long beginTime, long endTime, String isLandscape) {
        // Forwards every argument to the base launch helper, adding this class as the activity to
        // start.
        launch(context, courseTeachId, courseId, courseTitle, playbackToken, duration, cardJson, subjectJson, beginTime, endTime, isLandscape, PocketPlayLiveActivity.class);
    }

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		isLive = true;

		setContentView(R.layout.activity_pocket_play_live_layout);

		// Created before super.onCreateActivity, so it already exists when the base setup runs.
		handler = new ActivityHandler(this);
		super.onCreateActivity(savedInstanceState);

        // 初始化聊天相关逻辑
        chatInputBox = new ChatInputController(findViewById(R.id.v_chat_input_box));
        chatInputBox.setPlayer(player);
        chatInputBox.setListener(this);

		// The vote dialog's listener drives visibility: cardVoteView is shown when a card appears
		// and hidden when the group status changes.
		voteDialog = new MyVoteDialogFragment(player);
		voteDialog.setContext(this);
		voteDialog.setListener(new MyVoteDialogFragment.DialogActionListener() {
			@Override
			public void onShowCurrentCard() {
				onQuesClick();
			}

			@Override
			public void onSpecialGroupShown() {
				voteDialog.showCurrentGroup(getSupportFragmentManager(), "vote");
			}

			@Override
			public void onCardShown() {
				cardVoteView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onGroupStatusChanged() {
				cardVoteView.setVisibility(View.GONE);
			}
		});

        toolbarView = new MicController(this, player);

        playbackHelper = new OnlineConfigPoller(this);
        playbackHelper.registerListener(onlineCourseView);

		// Runs before initNickname, whose callback later writes the nickname into initParam and
		// starts the join chain.
		initJoinParams();

        // 加载当前用户的昵称
		initNickname();

        // 记录日志
        EmbedLogReporter.logLiveCustom("1001");
        EmbedLogReporter.logLiveLesson(courseTeachId, courseId);

        // 设备上报
        EmbedLogReporter.logLiveDownload(courseTeachId, DeviceUtils.getDeviceInfo(getApplicationContext()));
	}

	/**
	 * 异步加载当前用户的昵称
	 */
	private void initNickname() {
		// With no checker, no nickname is set and neither the chat listener nor the join is ever
		// started.
		if (modeTypeChecker != null) {
			modeTypeChecker.setCourseId(courseId);
			modeTypeChecker.check(new ModeTypeChecker.ModeTypeListener() {
				@Override
				public void onResult(boolean isTrialUgc) {
                    nickName = UserDisplayName.getDisplayName(isTrialUgc);
					// An empty display name falls back to "Hi", so the room never receives an
					// empty nickname.
					if (TextUtils.isEmpty(nickName)) {
						nickName = "Hi";
					}
					// 设置上直播间的昵称
					initParam.setNickName(nickName);
                    // The join chain continues only after the nickname is known, so the room sees
                    // the final name.
                    initChatListener();
				}
			});
		}
	}

	/** 请求聊天分组信息 */
	private void initChatListener() {
		// Without a chat helper, class info is never fetched and player.join is never called.
		if (classChatHelper != null) {
			classChatHelper.setCallback(new ClassChatHelper.ClassInfoCallback() {
				@Override
				public void onClassInfo(boolean isGrouping, HashSet<String> uids, boolean isFullScreen) {
					// Skips both the chat filter and the join if the activity is already finishing
					// when class info arrives.
					if (!isFinishing()) {
						if (chatFragment != null) {
							chatFragment.setClassFilter(isGrouping, uids);
							chatFragment.attachChatHelper(classChatHelper, courseId, isLive);
						}
						// A join that throws does not retry; the failure status is posted to the
						// handler and shown with the loader hidden.
						try {
							player.join(getApplicationContext(), initParam, PocketPlayLiveActivity.this);
						} catch (Exception e) {
							Log.e(TAG, "join failed", e);
							handler.post(new Runnable() {
								@Override
								public void run() {
									hideLoading();
									showLiveStatus(GenseeLiveStatusFragment.LiveStatus.JOIN_FAILURE, "连接失败");
								}
							});
						}
					}
				}
			});
			classChatHelper.fetchClassInfo();
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		statusText = (TextView) findViewById(R.id.tv_status);

		alarmClockView = (ImageView) findViewById(R.id.live_alarm_clock_iv);
		CourseCardBinder.startBounceAnimation(alarmClockView, alarmAnimator);
		// 5 * 60 * 1000 = 300 000 ms. For a class from 10:00 to 10:45 the span is 2 700 000 ms, so
		// alarms are set up.
		if (endTime - startTime > 5 * 60 * 1000) {
			alarmPlayer = MediaPlayer.create(this, R.raw.alarm);
			alarmPlayer.setLooping(true);
			// Before class starts, two rings are scheduled, one at the start and one at the end.
			// For example, 60 000 ms before a 45-minute class the delays are 60 000 and 2 760 000
			// ms.
			if (DateTimeUtils2.getCurrentTime() < startTime) {
				playAlarm(startTime - DateTimeUtils2.getCurrentTime());
				playAlarm(endTime - DateTimeUtils2.getCurrentTime());
			}
			else if (DateTimeUtils2.getCurrentTime() < endTime - RETRY_DELAY_MS) {
				playAlarm(endTime - DateTimeUtils2.getCurrentTime());
			}
		}
	}

	@Override
	protected void onFragmentTransaction(FragmentTransaction ft) {
	}

    @Override
	protected void onResume() {
        super.onResume();
        // Polling is paired with stopPolling in onPause, so it runs only while the screen is in
        // the foreground.
        playbackHelper.startPolling();
    }

	@Override
	public void showInputPopupWindow(View root) {
		// The popup is built once, lazily, and only when a player exists; its chat input shares
		// the player and send listener with the inline box.
		if (inputPopupWindow == null && player != null) {
			inputPopupWindow = new InputPopupWindow(this);
            ChatInputController chatInput = inputPopupWindow.getChatInput();
            chatInput.setPlayer(player);
            chatInput.setListener(this);
		}
		if (inputPopupWindow != null) {
			inputPopupWindow.showAtBottom(root);
		}
	}

    @Override
    public void onSend(ChatMsg msg) {
        // Checks run in order: no self info, a muted user, then a muted room; each returns early,
        // and the mute cases show a toast first.
        UserInfo userInfo = player.getSelfInfo();
        if (userInfo == null) {
            return;
        }
        if (chatFragment.isMuted()) {
            CommonUtils.showToastRes(getApplicationContext(), R.string.str_pocket_mute);
            return;
        }
        if (chatFragment.isRoomMuted()) {
            CommonUtils.showToastRes(getApplicationContext(), R.string.str_pocket_all_mute);
            return;
        }
        // The sender fields come from the player's own user info, and the text is filtered before
        // chatToPublic sends it with a callback bound to the fragment and popup.
        msg.setSender(userInfo.getName());
        msg.setSenderId(userInfo.getUserId());
        msg.setSenderRole(userInfo.getRole());
        if (player != null) {
            msg.setContent(player.textFilter(msg.getContent()));
        }
        player.chatToPublic(msg, new MyChatFragment.WindowSendCallback(chatFragment, msg, inputPopupWindow));
    }

	@Override
	public Handler getHandler() {
		return handler;
	}

    @Override
    protected void onMicClick() {
        toolbarView.onMicClicked();
    }

	@Override
	protected void onQuesClick() {
		voteDialog.showGroups(getSupportFragmentManager(), "vote");
	}

	@Override
	protected void onCardVoteClick() {
		voteDialog.showCurrentCard();
	}

	/**
	 * Schedules one join attempt 10 s from now and clears isJoined first. If the call throws, it
	 * reschedules itself, so attempts repeat every 10 s until a call returns normally.
	 */
	private void scheduleJoinRetry() {
		Runnable joinRetryTask = new Runnable() {
			@Override
			public void run() {
				isJoined = false;

				try {
					player.join(PocketPlayLiveActivity.this, initParam, PocketPlayLiveActivity.this);
				} catch (Exception e) {
					Log.e(TAG, "join retry failed", e);
					scheduleJoinRetry();
				}
			}
		};

		handler.postDelayed(joinRetryTask, RETRY_DELAY_MS);
	}

	@Override
	public void onJoin(int result) {
		// msg decides the toast and status decides the status view; either may stay empty or null.
		String msg = "";
		GenseeLiveStatusFragment.LiveStatus status = null;

		// After destruction a late join result only stops playback and leaves the room.
		if (!alive) {
			stopPlay();
			leaveRoom();
			return;
		}

		// Codes 10 and 8 are failures and 7 is joining. Code 6 is success and sends JOIN_SUCCESS.
		// Code 11 means not started and schedules a retry. Code 12 finishes the screen.
		switch(result) {
			case 10:
				msg = "连接服务器失败";
				status = GenseeLiveStatusFragment.LiveStatus.JOIN_FAILURE;
				break;
			case 8:
				msg = "连接失败";
				status = GenseeLiveStatusFragment.LiveStatus.JOIN_FAILURE;
				break;
			case 7:
				msg = "正在加入";
				status = GenseeLiveStatusFragment.LiveStatus.JOINING;
				break;
			case 6:
				msg = "加入成功";
				// Success leaves status null, so only the toast appears and the JOIN_SUCCESS
				// message handles the UI.
				isJoined = true;
				handler.sendEmptyMessage(StatusCodes.JOIN_SUCCESS);
				break;
			case 11:
				// msg stays empty here, so no toast is shown; after 2 s the NOT_START status view
				// appears, with the retry already scheduled.
				status = GenseeLiveStatusFragment.LiveStatus.NOT_START;
				handler.post(new Runnable() {
					@Override
					public void run() {
						statusText.setText("直播未开始");
						if (liveStatusBar != null) {
							liveStatusBar.setLiveStarted(false);
						}
					}
				});
				scheduleJoinRetry();
				break;
			case 12:
				msg = "人数已满";
				// status stays null, so the toast shows, then checkLiveEnd runs and the activity
				// finishes.
				handler.post(new Runnable() {
					@Override
					public void run() {
						checkLiveEnd();
						finish();
					}
				});
				break;
			default:
				// Codes not handled above are looked up in JOIN_MESSAGES. If code 9 has no entry,
				// the fallback text is used and "(9)" is appended.
				msg = GenseeUtils.JOIN_MESSAGES.get(result);
				if (TextUtils.isEmpty(msg)) {
					msg = "异常错误";
				}
				msg += "(" + result + ")";
				status = GenseeLiveStatusFragment.LiveStatus.JOIN_FAILURE;
				break;
		}
		
		// The toast is posted at once, while the status view follows 2 s later and only when a
		// status was chosen, carrying the same message.
		if (!TextUtils.isEmpty(msg) || status != null) {
			final String message = msg;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (!TextUtils.isEmpty(message)) {
						CommonUtils.showToast(getApplicationContext(), message);
					}
				}
			});
			
			final GenseeLiveStatusFragment.LiveStatus finalStatus = status;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (finalStatus != null) {
						hideLoading();
						showLiveStatus(finalStatus, message);
					}
				}
			}, 2000);
		}
	}

	@Override
	public void onUserJoin(UserInfo userInfo) {
		// what 1 equals StatusCodes.USER_JOIN, and the user info travels as the message object.
		handler.sendMessage(handler.obtainMessage(1, userInfo));
	}

	@Override
	public void onUserLeave(UserInfo userInfo) {
		handler.sendMessage(handler.obtainMessage(2, userInfo));
	}

	@Override
	public void onUserUpdate(UserInfo userInfo) {
		handler.sendMessage(handler.obtainMessage(3, userInfo));
	}

	@Override
	public void onRosterTotal(int count) {

	}

	@Override
	public void onReconnecting() {
        GenseeLog.d(TAG, "onReconnecting");
        handler.sendEmptyMessage(StatusCodes.RECONNECTING);

        // 设备上报
        EmbedLogReporter.logLiveStart(courseTeachId);
        EmbedLogReporter.logLiveDownload(courseTeachId, DeviceUtils.getDeviceInfo(getApplicationContext()));
	}

	@Override
	public void onLeave(int reason) {
		// Maps leave reasons to a message; reason 2 also sends KICKED_OUT to the handler.
		switch(reason) {
			case 1:
				leaveMessage = "您已经退出直播间";
				break;
			case 4:
				leaveMessage = "直播已经结束";
				break;
			case 5:
				leaveMessage = "您已退出直播间，请检查网络、直播间等状态";
				break;
			case 2:
				leaveMessage = "您已被踢出直播间";
				handler.sendEmptyMessage(StatusCodes.KICKED_OUT);
				break;
			case 3:
				leaveMessage = "连接超时，您已经退出直播间";
				break;
			case 14:
				leaveMessage ="您的账号已在其它设备登录";
				break;
		}

		// Reason 4 keeps the screen open with the END status and resets the IDC selector; every
		// other reason shows the message, checks for class end and finishes.
		if (4 == reason) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					isJoined = false;
					if (idcSelector != null) {
						idcSelector.reset();
					}
                    showLiveStatus(GenseeLiveStatusFragment.LiveStatus.END, "");
                    EmbedLogReporter.logLiveRoomEnter(courseTeachId);
				}
			});
		}
		else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (!TextUtils.isEmpty(leaveMessage)) {
							CommonUtils.showToast(PocketPlayLiveActivity.this, leaveMessage);
					}
					checkLiveEnd();
					finish();
				}
			});
		}
	}

	private void onPlaybackState(boolean isConnected) {

	}

	@Override
	public void onCaching(final boolean start) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The first caching event with a known IDC selects it in the selector; later
				// events skip that because idcPending is then false.
				String cdn = player.getCurIdc();

				if (idcSelector != null && !TextUtils.isEmpty(cdn) && idcPending) {
                    idcPending = false;
					idcSelector.setCurrentIdc(cdn);
				}

				if (showCachingTip) {
					CommonUtils.showToast(getApplicationContext(), start ? "正在缓冲" : "缓冲完成");
				}
			}
		});
	}

    @Override
	public void onErr(int errCode) {
        // The error is logged before the UI work is posted; an empty message from getErrorMessage
        // means nothing is shown.
        EmbedLogReporter.logLiveError(courseTeachId, errCode, courseId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                final String msg = getErrorMessage(errCode);
                if (!"".equals(msg)) {
                    showLiveStatus(GenseeLiveStatusFragment.LiveStatus.JOIN_FAILURE, msg);
                    CommonUtils.showToast(getApplicationContext(), msg);
                }
            }
        });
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
	public void onVideoSize(int w, int h, boolean isVideoExist) {
	}

	@Override
	public void onAudioLevel(int level) {
	}

	@Override
	public void onPublish(final boolean isPublish) {
		// Same guard as onJoin: after destruction, a publish change stops playback and leaves the
		// room.
		if (!alive) {
			stopPlay();
			leaveRoom();
			return;
		}

		handler.post(new Runnable() {
			@Override
			public void run() {
				String str = isPublish ? "正在直播" : "暂停直播";
				CommonUtils.showToast(PocketPlayLiveActivity.this, str);
				statusText.setText(str);
			}
		});
	}

	@Override
	public void onSubject(String subject) {
		
	}

	@Override
	public void onPageSize(int docId, int page, int arg2) {
		
	}

	@Override
	public void onVideoDataNotify() {
		
	}

	@Override
	public void onPublicMsg(BroadCastMsg msg) {
		
	}

	@Override
	public void onLiveText(String text, String sendId) {
	}

	@Override
	public void onRollcall(int duration) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				showRollcall(duration);
			}
		});
	}

	/**
	 * The dialog and its result listener are created once; if it is already showing, it is
	 * dismissed before the countdown restarts with the new duration.
	 */
	private void showRollcall(int duration){
        if (rollcallDialog == null) {
            rollcallDialog = new RollcallDialog(this);
            rollcallDialog.setResultListener(new RollcallDialog.ResultListener() {
                @Override
                public void onResult(boolean isAck) {
                    // The rollcall answer goes to the player, with a SignResultTask carrying the
                    // activity's handler for the result.
                    player.rollCallAck(isAck, new SignResultTask(isAck, getHandler()));
                }
            });
        } else if (rollcallDialog.isShowing()) {
            rollcallDialog.dismiss();
        }
		rollcallDialog.startCountdown(duration).show();
	}

	@Override
	public void onLottery(int duration, String name) {

	}

	@Override
	public void onFileShare(int duration, String name, String path) {

	}

	@Override
	public void onFileShareDl(int duration, String name, String path) {

	}

	@Override
	public void onInvite(final int type, final boolean b) {
	    Logger.e("LiveDebug", "onInvite type = " + type + ",b " + b);
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Type and flag are saved for later inviteAck and openMic calls. For type 1, an
				// open request goes through the RECORD_AUDIO permission flow, while a close
				// request calls openMic(false) directly; other types are only stored.
				inviteType = type;
				inviteMicOpen = b;
				GenseeLog.d(TAG, "onInvite type = " + type + ",b " + b);
		        switch (inviteType) {
		            case 1:
		            	if (b) {
		            		RecordAudioPermission.requestRecordAudio(PocketPlayLiveActivity.this);
		            	} else {
		            		player.openMic(PocketPlayLiveActivity.this, b, null);
		            	}
		                break;
		            default:
		                break;
		        }
			}
		});
	}

	@Override
	public void onMicNotify(int notify) {
		Logger.e("LiveDebug", "onMicNotify notify = " + notify);
		// Stored before handleMicNotify so it can snapshot the value for its posted task.
		this.micNotify = notify;
		handleMicNotify();
	}
	
	@Override
	public void onCameraNotify(final int notify) {
		
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				GenseeLog.d(TAG, "onCameraNotify notify = " + notify);
				// Notify 1 accepts and 2 declines the invite of the last stored type; other values
				// are ignored.
				switch (notify) {
		            case 1:
		                player.inviteAck(inviteType, true, null);
		                break;
		            case 2:

		                player.inviteAck(inviteType, false, null);
		                break;
		            default:
		                break;
		        }
			}
		});
	}
	
	/**
	 * 根据屏幕锁屏状态设置是否暂停播放
	 */
	@Override
	public void onScreenStatus(final boolean isScreenOn) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// True when exactly one of isPaused and isScreenOn is true. For example, the
				// screen turning on with isPaused false shows both toolbars, clears the play
				// button and resumes.
				boolean isOnPlay = ((isPaused && !isScreenOn) || (isScreenOn && !isPaused));
				if (isOnPlay) {
					if (toolBarView.getVisibility() != View.VISIBLE) {
						toolBarView.setVisibility(View.VISIBLE);
					}
					playButton.setSelected(false);
					resumePlay();
					if (rightToolBarView.getVisibility() != View.VISIBLE) {
						rightToolBarView.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	@Override
	public void onModuleFocus(int moduleType) {
		
	}

	@Override
	public void onIdcList(final List<PingEntity> list) {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// Empty or null IDC lists are ignored, so the selector keeps its previous list.
				if (idcSelector != null && !ListUtils.isEmpty(list)) {
					idcSelector.setIdcList(list);
				}
			}
		});
	}

	@Override
	public void onThirdVote(String json) {
		
	}

	@Override
	public void onRewordEnable(boolean isShow, boolean isExchangeMallVisible) {
		
	}

	@Override
	public void onRedBagTip(RewardResult result) {
		
	}

	@Override
	public void onGotoPay(PayInfo payInfo) {
		
	}

	@Override
	public void onGetUserInfo(UserInfo[] users) {

	}

	@Override
	public void onLiveInfo(LiveInfo arg0) {
		
	}

    @Override
    protected void onPause() {
        super.onPause();
        playbackHelper.stopPolling();
    }

    @Override
	public void onDestroyActivity() {
		// Releases the alarm resources, poller and dialogs, then clears alive so late join or
		// publish callbacks leave instead of updating the UI.
		super.onDestroyActivity();
        if (alarmAnimator != null) {
            alarmAnimator.end();
        }
		if (alarmPlayer != null) {
			alarmPlayer.release();
		}
        playbackHelper.destroy();
		toolbarView.dismissGuide();
		voteDialog.resetDialogs();
        if (rollcallDialog != null && rollcallDialog.isShowing()) {
            rollcallDialog.dismiss();
        }
		if (inputPopupWindow != null && inputPopupWindow.isShowing()) {
            inputPopupWindow.dismiss();
        }

		if (permissionDialog != null && permissionDialog.isShowing()) {
			permissionDialog.dismiss();
		}

		alive = false;

		// 清理所有的消息
		if (handler != null) {
			// A null token removes every pending message and runnable, including join retries,
			// alarm rings and delayed status updates.
			handler.removeCallbacksAndMessages(null);
		}

		try {
			// Reaches the static gifMap in SpanResource through reflection, drops each drawable's
			// callback and empties the map; any exception is only printed.
			@SuppressWarnings("unchecked")
			Map<String, Object> gifMap = (Map<String, Object>) ReflectUtils
					.getStaticDeclaredField(SpanResource.class.getName(), "gifMap");
			if (gifMap != null) {
				for (Map.Entry<String, Object> entry : gifMap.entrySet()) {
					Drawable drawable = (Drawable) entry.getValue();
					if (drawable != null) { 
						drawable.setCallback(null);
					}
				}
				gifMap.clear();
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		// 记录日志
		EmbedLogReporter.logLiveCustom("1002");
		EmbedLogReporter.logLiveRoomExit(courseTeachId);
	}

	/**
	 * Acts only while micProView is visible. It forces the toolbar visible, stores the
	 * "gensee_mic" preference, then after 3 s hides the tip, and hides the mask only if this call
	 * was the one that showed it.
	 */
	private void updateMicTip() {
		if (micProView.getVisibility() == View.VISIBLE) {
            if (toolBarView.getVisibility() != View.VISIBLE) {
                setToolbarHidden(false);
            }
            UserPreferences.putBoolean("gensee_mic", true);
			boolean isVisible = micGuideMask.getVisibility() == View.VISIBLE;
			if (!isVisible) {
				micGuideMask.setVisibility(View.VISIBLE);
			}
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					micProView.setVisibility(View.GONE);
					if (!isVisible) {
						micGuideMask.setVisibility(View.GONE);
					}
				}
			}, 3000);
		}
	}


	public void handleMicNotify() {
        final int notify = micNotify;
        handler.post(new Runnable() {
            @Override
            public void run() {
				// micNotify is read when the task is posted, so each notification is handled
				// with its own value.
                GenseeLog.d(TAG, "onMicNotify notify = " + notify);
                // Notify 1 accepts and marks the mic connected with the nickname. Notify 2
                // declines and resets the mic. Notify 3 closes the mic, declines, marks it failed
                // and shows the permission reminder.
                switch (notify) {
                    case 1:
                        player.inviteAck(inviteType, true, null);
                        toolbarView.onMicConnected(nickName);
                        break;
                    case 2:
                        player.inviteAck(inviteType, false, null);
                        toolbarView.resetMic();
                        break;
                    case 3:
                        player.openMic(getApplicationContext(), false, null);
                        player.inviteAck(inviteType, false, null);
                        toolbarView.onMicFailed();
						showMicPermissionDialog();
                        break;
                    default:
                        break;
                }
            }
        });
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permission, grantResults);
		// Passes the result to RecordAudioPermission, which calls one of the annotated methods
		// below.
		RecordAudioPermission.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	@NeedsPermission(Manifest.permission.RECORD_AUDIO)
	void onRecordAudioAllowed() {
		// When access is granted, the mic is opened or closed according to the flag saved by the
		// latest invite.
		player.openMic(PocketPlayLiveActivity.this, inviteMicOpen, null);
	}

	@OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
	void onRecordAudioDenied() {
		// A denial turns the mic off and shows the settings reminder; never-ask-again does the
		// same.
		openMicWithReminder();
	}

	@OnShowRationale(Manifest.permission.RECORD_AUDIO)
	void showRecordAudioRationale(final PermissionRequest request) {
		// Cancel on the rationale dialog calls request.cancel, and confirm calls request.proceed.
		showPermissionRationale(R.string.str_p_mic_need_premssion, request);
	}

	@OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
	void onRecordAudioNever() {
		openMicWithReminder();
	}

	private void openMicWithReminder() {
		player.openMic(this, false, null);
		showMicPermissionDialog();
	}

	private void showMicPermissionDialog() {
		// Kept in permissionDialog so onDestroyActivity can dismiss it; the cancel command is null
		// and the confirm command opens the app's permission page.
		permissionDialog = MessageBox.createDialog(this, getString(R.string.str_p_kindly_reminder),
				getString(R.string.str_p_cancel), getString(R.string.str_p_sure), getString(R.string.str_p_please_check_record_premission),
				null, new MessageBox.Command() {
					@Override
					public void commandHandler() {
						PermissionPageHelper permissionPageHelper = new PermissionPageHelper(PocketPlayLiveActivity.this);
						permissionPageHelper.jumpToPermissionPage();
					}
				});
	}

	private void showPermissionRationale(@StringRes int messageResId, final PermissionRequest request) {
		permissionDialog = MessageBox.createDialog(this, getString(R.string.str_p_kindly_reminder),
				getString(R.string.str_p_cancel), getString(R.string.str_p_sure), getString(messageResId),
				new MessageBox.Command() {
					@Override
					public void commandHandler() {
						request.cancel();
					}
				},
				new MessageBox.Command() {
					@Override
					public void commandHandler() {
						request.proceed();
					}
				});
	}

	private void playAlarm(long delay) {
		// After the delay it shows the clock, rewinds and starts the looping sound, and starts the
		// bounce animation. Seven seconds later it ends the animation, pauses the sound if it is
		// still playing, and hides the clock; pausing is needed because looping never stops on its
		// own.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				alarmClockView.setVisibility(View.VISIBLE);
				alarmPlayer.seekTo(0);
				alarmPlayer.start();
				alarmAnimator.start();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (alarmAnimator != null) {
							alarmAnimator.end();
							if (alarmPlayer.isPlaying()) {
								Log.i("AlarmDebug", "打铃结束");
								alarmPlayer.pause();
							}
						}
						alarmClockView.setVisibility(View.GONE);
					}
				}, 7000);
			}
		}, delay);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

    @Override
    public void checkLiveEnd() {
        // Opens the course chapter page only once the current time has reached endTime; before
        // that it does nothing.
        if (DateTimeUtils2.getCurrentTime() >= endTime) {
            // 如果直播时间已经过了，直接跳转结课页面
            openCourseChapter();
        }
    }
}
