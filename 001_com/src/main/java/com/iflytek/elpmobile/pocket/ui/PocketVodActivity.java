/*
 * Plays a recorded on-demand lesson, with a video view and a document view driven by one shared
 * player. Startup fills an InitParam from the launch intent and the current user, then asks
 * VodSite for the playback object. The asynchronous onVodObject callback hands back a play
 * address, and startPlay builds a VODPlayer plus both fragments around it. Player callbacks then
 * keep the play button, seek bar and time labels in step through runOnUiThread. The playState
 * field, written only by those callbacks, decides what the play button does next. A single-login
 * checker runs alongside, started on resume and stopped on pause.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.GSOLPlayer;
import com.gensee.media.VODPlayer;
import com.gensee.vod.VodSite;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.SingleLoginChecker;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.fragment.DocFragment;
import com.iflytek.elpmobile.pocket.ui.fragment.VideoFragment;
import com.iflytek.elpmobile.pocket.ui.service.LogCatService;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.util.List;

public class PocketVodActivity extends BaseFragmentActivity implements View.OnClickListener, GSOLPlayer.OnOLPlayListener, VodSite.OnVodListener {

	private static final String TAG = "PocketVodActivity";

	 /**
	  * Player states as written by the player callbacks. The play button's action is chosen by
	  * comparing playState against these constants.
	  */
	 interface PlayState {
	        int STATE_STOP = 8;
	        int STATE_PAUSE = 9;
	        int STATE_PLAY = 10;
	    }
	 
	 /**
	  * Delay before the startup toast is shown, in milliseconds (1 * 1000 = 1000).
	  */
	 private static final long DELAY_MS = 1 * 1000;

	 /**
	  * Created at the end of onCreateActivity with the room number and lesson id. It is started in
	  * onResumeActivity, stopped in onPauseActivity and released in onDestroyActivity.
	  */
	 private SingleLoginChecker helper;
	// 全屏0 迷你1
	private int screenMode = 0;

	private String roomNumber;// 课堂

	private String domain;// 域名

	private String joinPwd;// 密码

	private String userName;// 用户名称

	// 点播
	private VodSite vodSite = new VodSite(this);

	// 点播对象
	private InitParam initParam = new InitParam();

	/**
	 * Starts as PLAY, so a press on the play button before any callback arrives pauses the player.
	 */
	private int playState = PlayState.STATE_PLAY;

	private Intent serviceIntent ;

	private TextView titleView;

	// screen
	private FragmentManager fragment;

	private DocFragment doc;

	private VideoFragment video;

	private SeekBar progressBar;

	private TextView timeView;

	private TextView totalTimeView;

	private ImageView modelButton;

	private VODPlayer player;

	private int position = 0;

	private FrameLayout videoContainer;

	private FrameLayout docContainer;

	private ImageView playButton;

	private View topBar;

	private View bottomBar;

	/**
	 * Set true in onCreateActivity and false in onDestroyActivity. onInit and onVodObject check it
	 * so that results arriving after teardown do not touch views or start a player.
	 */
	private boolean active = false;

	private View backButton;

	private View exchangeButton;

	// 地址
	private String playUrl;

	private Handler handler;

	/**
	 * False while the video fragment is in videoContainer and the doc fragment in docContainer.
	 * True after an odd number of swaps, when the two sit the other way round; toggleVideo reads
	 * it to pick which fragment to hide.
	 */
	private boolean swapped = false;

	private boolean ready = true;

	/**
	 * Packs every launch value into extras under the keys that onCreateActivity and
	 * readIntentAndUser read back. intervalTime is read with a default of 0, and lessionId goes
	 * only to the login checker.
	 */
	public static void start(Context context, String title, String roomNumber, String domain, String joinPwd, long intervalTime, String lessionId) {
		Intent intent = new Intent(context, PocketVodActivity.class);
		intent.putExtra("roomNumber", roomNumber);
		intent.putExtra("domain", domain);
		intent.putExtra("joinPwd", joinPwd);
		intent.putExtra("title", title);
        intent.putExtra("intervalTime",intervalTime);
        intent.putExtra("lessionId",lessionId);//课程编号
		context.startActivity(intent);
	}

	@Override
	public boolean onMessage(Message msg) {
		return false;
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		// 保持屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// initViews must run before readIntentAndUser, because readIntentAndUser writes into
		// titleView. bindListeners registers the VodSite listener before getVodObject is called,
		// so the result callback has somewhere to go.
		setContentView(R.layout.activity_pocket_vod);
		// 初始化
		active = true;
		// 日志
		startLogService();
		initViews();
		// 数据
		readIntentAndUser();
		// 事件
		bindListeners();
		
		// 开始点播
		vodSite.getVodObject(initParam);
		
        //初始化简单登录检测助手
        helper = new SingleLoginChecker(this,roomNumber,getIntent().getStringExtra("lessionId"),false);
        helper.setCheckInterval(getIntent().getLongExtra("intervalTime", 0));
	}

	private void startLogService() {
		serviceIntent = new Intent(this, LogCatService.class);
		startService(serviceIntent);
	}
	
	private void stopLogService() {
		if (serviceIntent != null) {
			stopService(serviceIntent);
		}
	}

	private void bindListeners() {
		// Only the release of the thumb seeks. The bar's max is the duration in milliseconds, so
		// the progress value passes straight to seekTo as a millisecond position.
		SeekBar.OnSeekBarChangeListener seeklistener = new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (player != null) {
					int i = seekBar.getProgress();
					player.seekTo(i);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		};
		progressBar.setOnSeekBarChangeListener(seeklistener);

		backButton.setOnClickListener(this);
		docContainer.setOnClickListener(this);
		modelButton.setOnClickListener(this);
		playButton.setOnClickListener(this);

		vodSite.setVodListener(this);
	}

	private void readIntentAndUser() {
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}

		domain = getIntent().getStringExtra("domain");
		roomNumber = getIntent().getStringExtra("roomNumber");
		// The nickname comes from the parent profile when the logged-in user is a parent,
		// otherwise from the student profile.
		if (UserManager.getInstance().isParent()) {
			userName = UserManager.getInstance().getParentInfo().getName();
		} else {
			userName = UserManager.getInstance().getStudentInfo().getName();
		}

		joinPwd = getIntent().getStringExtra("joinPwd");
		initParam.setDomain(domain);
		initParam.setNumber(roomNumber);
		initParam.setNickName(userName);
		initParam.setJoinPwd(joinPwd);
		// 默认点播
		initParam.setServiceType(ServiceType.TRAINING);
		// parseLongSafe converts the user id string to the long that InitParam expects.
		initParam.setUserId(CommonUtils.parseLongSafe(UserManager.getInstance().getUserId()));
		initParam.setK("YOUR_GENSEE_K");// 点播播放校验
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);

		progressBar = (SeekBar) findViewById(R.id.sb_progress);

		timeView = (TextView) findViewById(R.id.tv_time);
		totalTimeView = (TextView) findViewById(R.id.tv_total_time);

		playButton = (ImageView) findViewById(R.id.iv_play);

		modelButton = (ImageView) findViewById(R.id.iv_model);

		backButton = findViewById(R.id.btn_back);

		topBar = findViewById(R.id.top_bar);
		bottomBar = findViewById(R.id.bottom_bar);

		docContainer = (FrameLayout) findViewById(R.id.doc);
		videoContainer = (FrameLayout) findViewById(R.id.video);
		videoContainer.setOnClickListener(this);

		exchangeButton = findViewById(R.id.img_exchange);
		exchangeButton.setOnClickListener(this);

		View extView = findViewById(R.id.txt_exchange);

		// This handler holds every delayed task posted by this screen. onDestroyActivity clears
		// all of them, so none runs after teardown.
		handler = new Handler();

		// Hides the swap hint text three seconds after the views are set up.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				extView.setVisibility(View.GONE);
			}
		}, 3000);

		handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	CommonUtils.showToastShort(getApplication(),getString(R.string.str_p_toast_s_c_txt));
            }
        },DELAY_MS);

	}

	/**
	 * Runs on the UI thread from onVodObject, both for the first play and for each restart after a
	 * stop. Any old fragments are removed in a separate commit, made only when there was something
	 * to remove. Fresh fragments that share one new player are then added in the default layout,
	 * which is why swapped is reset to false.
	 */
	public void startPlay(String playUrl) {
		swapped = false;
		if (fragment == null) {
			fragment = getSupportFragmentManager();
		}

		FragmentTransaction transaction = fragment.beginTransaction();

		if (doc != null) {
			transaction.remove(doc);
		}

		if (video != null) {
			transaction.remove(video);
		}

		if (doc != null
				|| video != null) {
			transaction.commitAllowingStateLoss();
		}

		FragmentTransaction reTransaction =fragment.beginTransaction();

		//view转换
		player = new VODPlayer();
		doc = new DocFragment(player);
		video = new VideoFragment(player);

		if (!video.isAdded()) {
			reTransaction.add(videoContainer.getId(), video);
		}

		if (!doc.isAdded()) {
			reTransaction.add(docContainer.getId(), doc);
		}
		reTransaction.commitAllowingStateLoss();

		// 播放
		player.play(playUrl, this, AppEngine.getInstance().getVideoDir(), false);
	}

	/**
	 * Both branches tear down the two fragments and add new ones around the same player, instead
	 * of moving the existing ones. In the unswapped state the doc fragment goes into
	 * videoContainer and the video fragment into docContainer; the other branch restores the
	 * default placement. After the flag flips, doc gets setZOrderOnTop(swapped) and video gets
	 * setVisible(!swapped).
	 */
	private void swapFragments(){
		if (fragment == null) {
			fragment = getSupportFragmentManager();
		}

		FragmentTransaction transaction ;

		if (!swapped) {//交换 原本是 doc 在大 video 在小, 现在他们的位置交换

			transaction = fragment.beginTransaction();
			if (doc != null) {
				transaction.remove(doc);
			}

			if (video != null) {
				transaction.remove(video);
			}

			transaction.commitAllowingStateLoss();
			
			transaction = fragment.beginTransaction();

			doc = new DocFragment(player);
			video = new VideoFragment(player);

			transaction.add(videoContainer.getId(), doc);// 这里写反了
			
			transaction.add(docContainer.getId(), video);

			swapped = !swapped;

			doc.setZOrderOnTop(swapped);//true
			video.setVisible(swapped ? false : true);

			transaction.commitAllowingStateLoss();

		} else {
			
			transaction = fragment.beginTransaction();
			if (doc != null) {
				transaction.remove(doc);
			}

			if (video != null) {
				transaction.remove(video);
			}

			transaction.commitAllowingStateLoss();
			
			transaction = fragment.beginTransaction();

			doc = new DocFragment(player);
			video = new VideoFragment(player);

			transaction.add(videoContainer.getId(), video);

			transaction.add(docContainer.getId(), doc);

			swapped = !swapped;

			doc.setZOrderOnTop(swapped);
			video.setVisible(swapped ? false : true);

			transaction.commitAllowingStateLoss();
		}

	}

	@Override
	public void onDestroyActivity() {
		// Passing null removes every pending runnable on this handler: the hint hide, the startup
		// toast and the swap re-enable.
		if (handler != null){
			handler.removeCallbacksAndMessages(null);
		}
		
		active = false;
		stopLogService();
		releasePlayer();
		helper.release();
	}

	@Override
	public void onPauseActivity() {
		if (player != null) {
			player.pause();
		}
		helper.stop();
	}

	@Override
	public void onResumeActivity() {
		helper.start();
	}

	@Override
	public void onFragmentMessage(int command, Object... params) {

	}

	private void releasePlayer() {
		if (player != null) {
			player.stop();
			player.release();
		}
	}

	/**
	 * Shows or hides whichever fragment currently sits in videoContainer: video when not swapped,
	 * doc when swapped. The container's own visibility decides the direction. A container in
	 * INVISIBLE state matches neither branch, so an empty transaction is committed.
	 */
	private void toggleVideo() {
		if (fragment == null) {
			fragment = getSupportFragmentManager();
		}

		if (!swapped) {
			FragmentTransaction transaction = fragment.beginTransaction();
			if (videoContainer.getVisibility() == View.VISIBLE && video != null) {
				video.setVideoVisibility(View.GONE);
				transaction.hide(video);
				videoContainer.setVisibility(View.GONE);
			} else if (videoContainer.getVisibility() == View.GONE && video != null) {
				transaction.show(video);
				video.setVideoVisibility(View.VISIBLE);
				videoContainer.setVisibility(View.VISIBLE);
			}
			transaction.commitAllowingStateLoss();
		} else {
			FragmentTransaction transaction = fragment.beginTransaction();
			if (videoContainer.getVisibility() == View.VISIBLE && doc != null) {
				transaction.hide(doc);
				doc.setDocVisible(false);
				videoContainer.setVisibility(View.GONE);
			} else if (videoContainer.getVisibility() == View.GONE && doc != null) {
				transaction.show(doc);
				doc.setDocVisible(true);
				videoContainer.setVisibility(View.VISIBLE);
			}
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onClick(View v) {
		// The container stays disabled for one second after a swap. Taps that arrive during that
		// time cannot start another remove-and-re-add cycle.
		if (v.getId() == R.id.video) {
			videoContainer.setEnabled(false);
			ready = false;
			swapFragments();
			ready = true;
			handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                	videoContainer.setEnabled(true);
                }
            }, 1000);
		} else if (v.getId() == R.id.img_exchange) {
			toggleVideo();
		} else if (v.getId() == backButton.getId()) {
			this.finish();
		} else if (v.getId() == docContainer.getId()) {
			// The ternary equals "topBar is VISIBLE", so the current state is passed in and the
			// bars flip. A topBar in INVISIBLE state counts as hidden, so both bars are shown.
			setBarsVisible(topBar.getVisibility() != View.VISIBLE ? false : true);
		} else if (v.getId() == modelButton.getId()) {
			// 全屏/迷你
			if (screenMode == 0) {
				screenMode = 1;
				modelButton.setBackgroundResource(R.drawable.icon_fullscreen_big_selector);
			} else {
				screenMode = 0;
				modelButton.setBackgroundResource(R.drawable.icon_fullscreen_small_selector);
			}
			if (doc != null) {
				doc.setDisplayMode(screenMode);
			}
		} else if (v.getId() == playButton.getId()) {
			if (player == null) {
				return;
			}

			if (playState == PlayState.STATE_PAUSE) {
				player.resume();
			} else if (playState == PlayState.STATE_PLAY) {
				player.pause();
			} else if (playState == PlayState.STATE_STOP) {
				releasePlayer();
				vodSite.getVodObject(initParam);
			}
		}
	}

	// 传入当前是否显示，显示则隐藏，隐藏则显示
	private void setBarsVisible(boolean currentlyVisible){
		if(!currentlyVisible){
			topBar.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
		}else{
			topBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onInit(int result, boolean isWebcast, int duration, List<DocInfo> docInfos) {
		if (active) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// duration is in milliseconds. The label gets whole seconds, and the seek bar
					// uses the raw milliseconds as its max.
					totalTimeView.setText(formatTime(duration / 1000));
					progressBar.setMax(duration);
				}
			});
		}
	}

	@Override
	public void onChat(List<ChatMsg> chatMsgs) {
	}

	@Override
	public void onPlayStop() {
		// This and the other player callbacks record the state at once and update the play
		// button's icon on the UI thread. A stop or pause shows the play icon; resume and position
		// updates show the pause icon.
		playState = PlayState.STATE_STOP;
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				playButton.setBackgroundResource(R.drawable.icon_play_selector);
			}
		});
	}

	@Override
	public void onPlayPause() {
		playState = PlayState.STATE_PAUSE;
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				playButton.setBackgroundResource(R.drawable.icon_play_selector);
			}
		});
	}

	@Override
	public void onPlayResume() {
		playState = PlayState.STATE_PLAY;
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				playButton.setBackgroundResource(R.drawable.icon_pause_selector);
			}
		});
	}

	@Override
	public void onPosition(final int position) {
		this.position = position;
		// Each position report marks the state as playing, so a pause followed by a later position
		// report turns the play button back into a pause action.
		playState = PlayState.STATE_PLAY;
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				playButton.setBackgroundResource(R.drawable.icon_pause_selector);
				progressBar.setProgress(position);
				timeView.setText(formatTime(position / 1000));
			}
		});
	}

	@Override
	public void onSeek(final int position) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				progressBar.setProgress(position);
				timeView.setText(formatTime(position / 1000));
			}
		});
	}

	@Override
	public void onVideoSize(int width, int height, int fileType) {
	}

	@Override
	public void onPageSize(int pageId, int width, int hight) {
	}

	@Override
	public void onAudioLevel(int level) {
	}

	@Override
	public void onCaching(boolean isBegin) {
	}

	@Override
	public void onVideoStart() {
		CommonUtils.showToast(this, "onVideoStart");
	}

	@Override
	public void onChatCensor(String sourcemsg, String msg) {
		
	}

	@Override
	public void onError(int arg0) {
		CommonUtils.showToastRes(this, R.string.str_p_play_failure);
	}

	//********************** 点播 Start **************************
	@Override
	public void onVodErr(final int errType) {
		runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
            	// Unknown codes map to an empty string, and no toast is shown for them.
            	String msg = getErrorMessage(errType);//根据相应返回编码给出相对应的解释。
        		if (!"".equals(msg)) {
        			CommonUtils.showToast(PocketVodActivity.this, msg);
        		}
            }
        });
	}

	@Override
	public void onVodObject(String object) {
		if (!active) {
			return;
		}
		// The play address is kept in a field and read again inside the runnable when startPlay is
		// called.
		this.playUrl = object;

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ready = false;
				startPlay(playUrl);
				ready = true;
			}
		});
	}

	@Override
	public void onVodDetail(VodObject vodObject) {
		
	}

	/**
	 * Splits a count of seconds into zero-padded hours, minutes and seconds. For example, 3725
	 * gives 3725/3600 = 1, 125/60 = 2 and 125%60 = 5, so the result is 01:02:05. Hours are not
	 * capped, so 100 hours prints as 100.
	 */
	private String formatTime(int time) {
		int hour = time / 3600;
		int min = time % 3600 / 60;
		int sec = time % 3600 % 60;
		return String.format("%02d", hour) + ":"
				+ String.format("%02d", min) + ":"
				+ String.format("%02d", sec);
	}

	@Override
	public void onChatHistory(String arg0, List<ChatMsg> arg1, int arg2, boolean arg3) {
		
	}

	@Override
	public void onDocInfo(List<DocInfo> arg0) {
		
	}

	@Override
	public void onQaHistory(String arg0, List<QAMsg> arg1, int arg2, boolean arg3) {
		
	}
	//********************** 点播 End **************************

	private String getErrorMessage(int errCode) {
		// 点播错误码对应的提示，未知错误码返回空串
		String errorMessage = "";

		// Each known VOD error code has a fixed message; for example, 16 gives the wrong-password
		// text and -104 the no-network text. Any other code falls through to the default and keeps
		// the empty string.
		switch (errCode) {
		case 14:
			errorMessage = "调用getVodObject失败";
			break;
		case 15:

			errorMessage = "点播编号不存在或点播不存在";
			break;
		case 16:

			errorMessage = "点播密码错误";
			break;
		case 17:

			errorMessage = "登录帐号或登录密码错误";
			break;
		case 18:

			errorMessage = "不支持移动设备";
			break;

		case -100:

			errorMessage = "domain 不正确";
			break;
		case -101:

			errorMessage = "超时";
			break;
		case -103:

			errorMessage = "站点不可用";
			break;

		case -104:
			errorMessage = "无网络请检查网络连接";
			break;

		case -105:

			errorMessage = "数据过期";
			break;

		case -106:
			errorMessage = "请检查填写的serviceType";
			break;
		case -107:
			errorMessage = "请检查参数";
			break;
		default:
			break;
		}

		return errorMessage;
	}

}
