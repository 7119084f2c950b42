/*
 * An Android activity for an intro slide sequence, timed by a Handler that runs on the UI thread.
 * onCreate binds the views and listeners, starts a looping path animation on the loading image and
 * reads the score and topic set id from the launching intent. It then queues MSG_INIT.
 * handleMessage runs the later steps: posting showPanelTask, calling showNextSlide, sliding in the
 * skip header, or starting the frame animation. submitInfo sends the entered name and level
 * through the study engine. Analytics page tracking is paired across onResume and onPause.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.anim.FloatPoint;
import com.iflytek.elpmobile.smartlearning.anim.PointPathAnimation;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.api.StudyApi;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class Alading_Start_Slide extends BaseActivity implements Handler.Callback, View.OnClickListener
{
	/**
	 * Message codes that handleMessage dispatches. onCreate sends MSG_INIT after 100 ms, and the
	 * other codes select the remaining steps.
	 */
	private final int MSG_INIT = 1001;
	private final int MSG_SHOW_PANEL = 1002;
	private final int MSG_SHOW_HEADER = 1003;
	private final int MSG_START_LOADING = 1004;

	Dialog progressDialog;
	Handler handler;
	GestureDetectorCompat gestureDetector;

	LinearLayout backLayout;
	LinearLayout skipLayout;
	LinearLayout introLayout;
	LinearLayout contentLayout;
	LinearLayout bottomPanel;
	ImageView slideImage;
	private ImageView loadingImage;
	ImageView animImage;
	EditText nameEdit;
	Button leftButton;
	Button rightButton;
	ScrollView scrollView;
	ImageView iconImage;
	TextView titleText;
	EditText inputEdit;
	Button startButton;
	TextView hintText;

	private AnimationDrawable loadingAnimation;
	private PointPathAnimation pathAnimation;
	int stage;
	String score = "";
	String topicSetId = "";
	String instanceToken = "";
	/**
	 * Current level text. showNextSlide resets it to this value and highlights leftButton to
	 * match.
	 */
	String level = "低";
	int selectedIndex = -1;
	boolean slideEnabled = true;
	boolean touchEnabled = true;
	boolean ready = true;


	Runnable showPanelTask = new ShowPanelTask(this);
	Runnable loadTask = new LoadTask(this);

	/**
	 * Shows the loading dialog, then hands the token, name and level to the study engine.
	 * scoreText is not sent; it is passed only to the SubmitCallback with the name and level.
	 */
	void submitInfo(String token, String name, String levelText, String scoreText)
	{
		mLoadingDialog.show("数据努力加载中……");
		// Engine id 1 is cast to StudyApi, and the cast throws if another engine type is
		// registered under that id.
		StudyApi api = (StudyApi) EngineManager.getInstance().getEngine((byte) 1);
		api.submitAladingInfo(token, name, levelText, new SubmitCallback(this, scoreText, name, levelText));
	}

	void showSlideDialog()
	{
		Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_slide, null));
		dialog.show();
		// Cancel behaviour is set after show(), so it covers the dialog that is already on screen.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_alading_start_slide);

		gestureDetector = new GestureDetectorCompat(this, new GestureListener());

		// The Handler is created on the thread running onCreate, so its messages are delivered to
		// this Callback on the UI thread.
		handler = new Handler(this);

		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		slideImage = (ImageView) findViewById(R.id.slide_image);
		introLayout = (LinearLayout) findViewById(R.id.slide_intro);
		contentLayout = (LinearLayout) findViewById(R.id.slide_layout);
		skipLayout = (LinearLayout) findViewById(R.id.skip_layout);
		skipLayout.setOnClickListener(new SkipClickListener(this));

		animImage = (ImageView) findViewById(R.id.anim_image);
		// Assumes anim_image's drawable is an AnimationDrawable; any other drawable throws
		// ClassCastException here. MSG_START_LOADING starts it and onDestroy stops it.
		loadingAnimation = (AnimationDrawable) animImage.getDrawable();

		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		scrollView.setOnTouchListener(new ScrollTouchListener(this));

		bottomPanel = (LinearLayout) findViewById(R.id.slide_bottompanel);
		bottomPanel.setOnTouchListener(new BottomTouchListener(this));

		loadingImage = (ImageView) findViewById(R.id.loading_image);
		// Starts the looping path animation as soon as loadingImage is bound, before the remaining
		// views are looked up.
		setLoadingVisible(true);

		if (progressDialog == null)
		{
			progressDialog = new Dialog(this);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		nameEdit = (EditText) findViewById(R.id.slide_name);
		leftButton = (Button) findViewById(R.id.slide_low);
		rightButton = (Button) findViewById(R.id.slide_high);
		leftButton.setOnClickListener(new LeftButtonListener(this));
		rightButton.setOnClickListener(new RightButtonListener(this));
		Button nextButton = (Button) findViewById(R.id.slide_next);
		nextButton.setOnClickListener(new NextClickListener(this));
		iconImage = (ImageView) findViewById(R.id.slide_icon);
		titleText = (TextView) findViewById(R.id.slide_titletext);
		inputEdit = (EditText) findViewById(R.id.slide_input);
		hintText = (TextView) findViewById(R.id.slide_error);
		startButton = (Button) findViewById(R.id.slide_startbutton);
		startButton.setOnClickListener(new StartClickListener(this));

		// The move animation image, the content layout and the skip header start hidden and are
		// revealed later by showNextSlide and MSG_SHOW_HEADER.
		animImage.setVisibility(View.GONE);

		contentLayout.setVisibility(View.GONE);

		skipLayout.setVisibility(View.GONE);

		Intent intent = getIntent();
		// getStringExtra returns null for a missing extra, so score and topicSetId can end up null
		// rather than "". If getInstanceToken throws, instanceToken keeps its "" default.
		try
		{
			score = intent.getStringExtra("score");
			topicSetId = intent.getStringExtra("topicSetId");
			instanceToken = UserInfo.getInstanceToken();
		}
		catch (Exception ex)
		{

		}

		// The 100 ms delay lets the first layout pass finish before MSG_INIT posts showPanelTask.
		handler.sendEmptyMessageDelayed(MSG_INIT, 100);
	}

	@Override
	protected void onDestroy()
	{
		// Both animations are stopped before the activity is torn down.
		loadingImage.clearAnimation();
		loadingAnimation.stop();
		super.onDestroy();
	}

	private void setLoadingVisible(boolean isVisible)
	{
		if (isVisible)
		{
			loadingImage.setVisibility(View.VISIBLE);
			if (pathAnimation == null)
			{
				// Built once and reused on later calls. The four points define the path that
				// PointPathAnimation moves loadingImage along.
				pathAnimation = new PointPathAnimation(
						this,
						new FloatPoint(82, 313),
						new FloatPoint(300, 403),
						new FloatPoint(370, 305),
						new FloatPoint(431, 278));

				// The path loops until setLoadingVisible(false) clears it.
				pathAnimation.setRepeatCount(Animation.INFINITE);
				pathAnimation.setRepeatMode(Animation.RESTART);
			}
			// Runs on every call with true, so the path restarts from its beginning each time.
			loadingImage.startAnimation(pathAnimation);
		}
		else
		{
			loadingImage.clearAnimation();
			loadingImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.back_layout:
				finish();
				break;
			case R.id.slide_image:
			{
				showNextSlide();
				break;
			}
		}
	}

	/**
	 * Resets the form to its starting state: default level with leftButton highlighted, empty
	 * name, and the scroll view at the top. It then plays slide_move on animImage.
	 * AnimationEndListener receives the end of that animation. Finally the loading path is stopped
	 * and contentLayout is hidden.
	 */
	private void showNextSlide()
	{
		level = "低";
		leftButton.setBackgroundResource(R.drawable.bg_slide_btn_selected);
		rightButton.setBackgroundResource(R.drawable.bg_slide_btn);
		nameEdit.setText("");
		scrollView.fullScroll(ScrollView.FOCUS_UP);

		animImage.setVisibility(View.VISIBLE);
		Animation moveAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_move);
		// fillAfter together with fillEnabled keeps animImage at the animation's end position
		// instead of snapping back.
		moveAnimation.setFillAfter(true);
		moveAnimation.setFillEnabled(true);
		moveAnimation.setAnimationListener(new AnimationEndListener(this));

		animImage.setVisibility(View.VISIBLE);
		animImage.startAnimation(moveAnimation);

		setLoadingVisible(false);
		contentLayout.setVisibility(View.GONE);
	}

	@Override
	public byte activityId()
	{
		return 10;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// Returns true for every code, unknown ones included, so Handler's own handleMessage is
		// never reached.
		switch (msg.what)
		{
			case MSG_INIT:
			{
				handler.post(showPanelTask);
				break;
			}

			case MSG_SHOW_PANEL:
			{
				showNextSlide();
				break;
			}

			case MSG_SHOW_HEADER:
			{
				Animation headerAnimation = AnimationUtils.loadAnimation(this, R.anim.header_anim);
				headerAnimation.setInterpolator(this, android.R.anim.anticipate_overshoot_interpolator);
				headerAnimation.setFillAfter(true);
				headerAnimation.setFillEnabled(true);
				headerAnimation.setAnimationListener(new HeaderAnimationListener(this));
				skipLayout.startAnimation(headerAnimation);
				// The header is made visible after its animation is attached, so it appears
				// already under the animation's transform.
				skipLayout.setVisibility(View.VISIBLE);
				break;
			}

			case MSG_START_LOADING:
			{
				loadingAnimation.start();
				break;
			}
		}

		return true;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("Alading_Start_Slide");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("Alading_Start_Slide");
		MobclickAgent.onPause(this);
	}

	/**
	 * If nothing has focus, getCurrentFocus() is null and the resulting exception is swallowed, so
	 * the call does nothing.
	 */
	public static void hideKeyboard(Activity activity)
	{
		try
		{
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
		catch (Exception e)
		{
		}
	}
}
