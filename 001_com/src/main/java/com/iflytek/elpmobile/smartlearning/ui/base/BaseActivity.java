/*
 * Base for plain activities. In onCreate it builds a LoadingDialog and makes itself that dialog's
 * DismissCallback. It joins the listener list of the MessageEngine held under engine id 0 on each
 * resume and leaves that list in onDestroy. A dismiss of type 1 or 2 cancels the matching request
 * on the StudyEngine under id 1. It also holds byte constants named after screens, empty phone and
 * message hooks, a close transition applied in finish(), and cache clearing on low memory.
 */
package com.iflytek.elpmobile.smartlearning.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.composition.CompositionManager;
import com.iflytek.elpmobile.smartlearning.listener.DismissListener;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.MessageEngine;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Activity基类
 *
 */
public abstract class BaseActivity extends Activity implements
		DismissListener, DismissCallback {
    /**
     * Byte constants named after screens and features, written sometimes in decimal and sometimes
     * in hex.
     */
    public static final byte SPLASH_ID = 0;
	public static final byte LOGIN_ID = 1;
	public static final byte MAIN_ID = 2;
	public static final byte SUBJECT_GRADE_ID = 3;
	public static final byte SUBJECT_SHOW = 4;
	public static final byte MYINFO_ID = 5;
	public static final byte BIND_PHONE_ID = 6;
	public static final byte CHANGE_PWD_ID = 7;
	public static final byte AUTH_ID = 8;
	public static final byte ABOUT_ID = 9;
	public static final byte ALADING_ID = 10;
	public static final byte SETTING_ID = 11;
	public static final byte TOPIC_PARSE_ID = 12;
	
	public static final byte SHITS_ID = 13;
	public static final byte NOTE_INDEX_ID = 14;
	public static final byte NOTE_IMAGE_UPLOAD_ID = 15;
	public static final byte NOTE_IMAGE_ID = 16;

    public static final byte TALK_BAR_THREAD  = 17;
    public static final byte TALK_BAR_THREAD_DETAIL  = 18;

    public static final byte DIPLOMA_ID = 19;
    public static final byte VERCODE_ID = 20;
    public static final byte CHOICE_EDITOR = 21;
    public static final byte CHOICE_SUBJECT = 22;
    public static final byte GUESS_ID = 23;
    public static final byte MY_FRIENDS_ID = 24; //我的同学
    public static final byte GUESS_GRADE_ID = 25;
    public static final byte HOME_ID = 26;

    public static final byte CARD_LIST_ACTIVITY_ID = 27;
    public static final byte CARD_DETAILS_ACTIVITY_ID = 28;
    public static final byte STUDY_REPORT_ACTIVITY_ID = 29;
    public static final byte MESSAGE_ACTIVITY_ID = 30;
    public static final byte NOTICE_ID = 31;
    public static final byte WEEK_STUDY_NAV_ID = 32;
    public static final byte STUDY_ID = 33;
    public static final byte EXAM_ID = 34;
    public static final byte SCORE_ACTIVITY_ID = 34;

    /**
     * 0x23 is 35, so the hex and decimal values interleave: 0x24 to 0x27 are 36 to 39, 0x2c is 44
     * and 0x31 is 49, and these sit among the decimal values 40 to 51 below.
     */
    public static final byte HISTORY_ID = 0x23;

    public static final byte VIDEO_STUDY_ID=0x24;//视频微课学习
    public static final byte VIDEO_DOWMLOAD_ID=0x26;
    public static final byte KNOWLEDGE_POINT_PASS_ID=0x25;
    public static final byte VIDEO_PLAY_ID=0x27;//视频播放


    public static final byte ERROR_TOPIC_EXPORT_HISTORY_ID = 0x2c;

    public static final byte KNOWLEDGE_MAP_ID = 0x31;

    public static final byte MISSION_STUDY_ID = 40;
    //积分banner
    public final static byte POINTS_BANNER_ID = 41;
    //支付
    public final static byte PAYMENT_ID = 42;
    //学情分析
    public final static byte STUDY_ANALYSIS_ID = 43;
    //支付历史版本
    public final static byte PAYMENT_HISTORY_ID = 48;
    //会员特权
    public final static byte VIP_INTRODUCE_ID = 47;
    //PK
    public final static byte PK_ARENA_ID = 45;
    public final static byte PK_STATE_ID = 46;

    public final static byte MISSION_PASS_ID = 50;
    public final static byte MISSION_RANK_ID = 51;
    /**
     * Null until onCreate has run, so a subclass can use it only after calling super.onCreate.
     */
    public LoadingDialog mLoadingDialog;
	/**
	 * 添加到消息中心
	 */
	private boolean mAddToMessageCenter = false;

	/**
	 * 是否在销毁的时候执行反弹动画
	 */
	public boolean mNeedFinishFinishAnim = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // The dialog is built after super.onCreate, and this activity is registered as its
	    // DismissCallback so dismiss types reach onDismiss below.
	    mLoadingDialog=new LoadingDialog(this);
	    mLoadingDialog.setDismissCallback(this);
	}



	@Override
	protected void onResume() {
		// Registration runs on every resume, but removal happens only in onDestroy, so the
		// activity stays in the engine's listener list while it is paused or stopped.
		super.onResume();
		((MessageEngine) EngineManager.getInstance().getEngine((byte) 0)).addListener(this);

	}

	@Override
	protected void onDestroy() {
		// Pairs with the addListener in onResume; the engine is fetched again by id 0 rather than
		// kept in a field.
		super.onDestroy();
		((MessageEngine) EngineManager.getInstance().getEngine(
				(byte) 0)).removeListener(this);
	}

	/**
	 * 来电响应
	 */
	public void onPhoneCall() {

	}

	/**
	 * 挂断电话响应
	 */
	public void onHangUp() {

	}

	/**
	 * 处理消息引擎发送的消息
	 * 
	 * @param message
	 * @return true 消息已处理 false 消息未处理，继续向下传递
	 */
	@Override
	public boolean onMessage(Message message) {
		// Returning false leaves every message unhandled, so it continues to the next listener; a
		// subclass overrides this to claim a message.
		return false;
	}

	/**
	 * 反弹动画
	 */
	protected void finishByAnim() {
		// finish() already applies the same hold/close transition when mNeedFinishFinishAnim is
		// true; the second call here makes the transition apply even when that flag is false.
		finish();
		overridePendingTransition(R.anim.hold, R.anim.close);
	}

	@Override
	public void finish() {
		// overridePendingTransition has to follow finish() to change the closing transition;
		// setting mNeedFinishFinishAnim to false before finishing keeps the default transition.
		super.finish();
		if (mNeedFinishFinishAnim) {
			overridePendingTransition(R.anim.hold, R.anim.close);
		}
	}

	@Override
	public void onDismiss(int type) {
		// Only dismiss types 1 and 2 cancel anything, and the type itself is passed to
		// cancelRequest. For example, type 2 calls cancelRequest(2) on engine id 1, while type 0
		// or 3 does nothing.
		if (type == 2
				|| type == 1) {
			StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine(
					(byte) 1);
			engine.cancelRequest(type);
		}
	}

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The image memory cache is cleared only once ImageLoader has been initialised; the
        // composition cache is cleared in every case.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
        CompositionManager.getInstance().clearCache();
    }
}
