/*
 * Shows the lock-screen question in a vertically scrolling column: a stem row and one tappable row
 * per option, or a single message text. showQuestion and showError only queue messages on a
 * Handler, so the column is rebuilt on that handler's thread. After a tap, these renders are held
 * back until the right or wrong feedback has shown long enough. A tap marks the answer, locks out
 * further taps and reports the option index to the QuestionListener; a tap on a retryable error
 * reports retry.
 */
package com.iflytek.elpmobile.study.locker.question;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.utils.DensityUtils;

import java.util.ArrayList;

@SuppressLint("HandlerLeak") public class LockerQuestionView extends ScrollView implements View.OnClickListener, View.OnTouchListener{

	private static final String LOG_TAG = "LockerQuestionView";
	
	//显示题目消息
	private static final int MSG_SHOW_QUESTION = 0;
	
	//显示错误消息
	private static final int MSG_SHOW_ERROR = 1;
	
	/**
	 * How long feedback stays after a correct tap, and after a wrong one.
	 */
	private static final int DELAY_NORMAL_MS = 1000;
	
	private static final int DELAY_WRONG_MS = 3000;
	
	/**
	 * When true, renderQuestion lists the topic id, stem and option texts in errorText below the
	 * options.
	 */
	private static boolean showDebugText=false;
	
	private LinearLayout optionsLayout;
	
	private TextView errorText;
	
	private Runnable scrollToTopTask=new Runnable() {			
		@Override
		public void run() {
			smoothScrollTo(0, 0);
		}
	};
	
	/**
	 * Created without a Looper, so it binds to the thread that builds the view; renders happen
	 * there whatever thread calls showQuestion or showError.
	 */
	private Handler handler= new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_QUESTION:
				renderQuestion((QuestionInfo)msg.obj);
				break;
			case MSG_SHOW_ERROR:
				renderError((String)msg.obj, msg.arg1 != 0);
				break;
			}
		}
		
	};
	
	private QuestionListener listener;
	
	//最后一次点击的时间
	private long lastTouchTime;
	
	/**
	 * 0 until the first tap, so early messages go out at once.
	 */
	private int delayMs;

	public LockerQuestionView(Context context) {
		super(context);			
		
	}
	
	public LockerQuestionView(Context context,QuestionListener listener) {
		super(context);	
		this.listener  = listener;
		setupViews();
	}
	
	private void setupViews() {
		setVerticalScrollBarEnabled(false);
		optionsLayout = new LinearLayout(getContext());
		optionsLayout.setOrientation(LinearLayout.VERTICAL);
		addView(optionsLayout, new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
		errorText=new TextView(getContext());
		errorText.setTextColor(Color.argb(204, 255, 255, 255));
		errorText.setGravity(Gravity.CENTER);
		int padding = DensityUtils.dpToPx(getContext(), 16.0f);
		errorText.setPadding(padding, padding, padding, padding);
	}
	
	/**
	 * 显示一个问题
	 * @param question
	 */
	public void showQuestion(QuestionInfo question){
		if (question != null){	
			Message msg = new Message();
			msg.what=MSG_SHOW_QUESTION;
			msg.obj = question;
			// Drops pending question and error renders so only the newest question wins.
			handler.removeMessages(MSG_SHOW_QUESTION);
			handler.removeMessages(MSG_SHOW_ERROR);
			long time = System.currentTimeMillis();
			// Waits out the rest of the feedback time: after a wrong tap (3000 ms), a call 1200 ms
			// later is delayed 1800 ms.
			if (time - lastTouchTime > delayMs){
				handler.sendMessage(msg);
			}else {
				handler.sendMessageDelayed(msg, delayMs-(time-lastTouchTime));
			}
		}
	}
	
	/**
	 * 显示错误
	 * @param error
	 */
	public void showError(String error, boolean cliRetry){
		Log.d(LOG_TAG, "showErrorText error = " + error);
		Message msg = new Message();
		msg.what = MSG_SHOW_ERROR;
		msg.obj = error;
		msg.arg1 = (cliRetry ? 1 : 0);
		// Only older error messages are cleared here; a pending question render is kept.
		handler.removeMessages(MSG_SHOW_ERROR);
		long time = System.currentTimeMillis();
		if (time - lastTouchTime > delayMs){
			handler.sendMessage(msg);
		}else {
			handler.sendMessageDelayed(msg, delayMs-(time-lastTouchTime));
		}
	}
	
	private void renderQuestion(QuestionInfo question){
		optionsLayout.removeAllViews();
		StringBuilder debugBuilder = new StringBuilder();
		if (showDebugText){
			debugBuilder.append(question.getTopicId());
			debugBuilder.append("\n");
			debugBuilder.append("\n");
		}
		ChoiceAccessoryInfo accessory = (ChoiceAccessoryInfo) question.getAccessories().get(0);
		if (showDebugText){
			debugBuilder.append(accessory.getDesc());
			debugBuilder.append("\n");
			debugBuilder.append("\n");
		}
		
		//显示题干
		LockerQuestionEntryView questionView = new LockerQuestionEntryView(getContext());
		questionView.setContent(accessory.getDesc());
		optionsLayout.addView(questionView,new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		//显示选项
		ArrayList<OptionInfo> options=accessory.getOptions();
		if (options != null) {
			for (int i = 0; i < options.size(); i++) {
				OptionInfo option = options.get(i);
				if (showDebugText){
					debugBuilder.append(option.getDesc());
					debugBuilder.append("\n");
					debugBuilder.append("\n");
				}
				LockerQuestionEntryView entry=new LockerQuestionEntryView(getContext());
				entry.showOption(option.getIndex());
				// Marks the correct option so onTouch and findChosenEntry can tell which row is
				// right.
				if (option.getIndex() == accessory.getAnswerIndex()){
					entry.setChosen(true);
				}
				entry.setContent(option.getDesc());
				entry.setOnTouchListener(this);
				optionsLayout.addView(entry, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}
		
		if (showDebugText){
			errorText.setText(debugBuilder.toString());
			optionsLayout.addView(errorText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		
		// Posted so the scroll runs after the new rows are laid out.
		post(scrollToTopTask);
	}
	
	private void renderError(String error,boolean cliRetry){
		Log.d(LOG_TAG, "handleShowErrorText error = " + error);
		errorText.setText(error);
		// errorText is reused; clearing the column first ensures it no longer has this parent when
		// it is added again, since addView rejects a child that already has one.
		optionsLayout.removeAllViews();
		optionsLayout.addView(errorText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Tapping the text asks to retry only when cliRetry is set; otherwise the click listener
		// is cleared.
		errorText.setOnClickListener(cliRetry ? this : null);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Darkens the row while pressed; up or cancel restores transparency.
			v.setBackgroundColor(Color.argb(76, 0, 0, 0));
			break;
		case MotionEvent.ACTION_UP:
			v.setBackgroundColor(Color.TRANSPARENT);
			if (v instanceof LockerQuestionEntryView){
				LockerQuestionEntryView entryView = (LockerQuestionEntryView) v;
				// A wrong tap also marks the correct row, and the longer delay keeps both marks
				// visible before the next question.
				if (entryView.isChosen()){
					entryView.showRight();
					entryView.playScaleAnimation();
					delayMs = DELAY_NORMAL_MS;
				}else {
					entryView.showWrong();
					entryView.playShakeAnimation();
					findChosenEntry().showRight();
					delayMs = DELAY_WRONG_MS;
				}
				lastTouchTime = System.currentTimeMillis();
				// Removes every row's touch listener so a second tap cannot answer the same
				// question again.
				clearOptionListeners();
				listener.onUserChoice(entryView.getOptionIndex());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			v.setBackgroundColor(Color.TRANSPARENT);
			break;
		}
		// Consuming ACTION_DOWN is what lets this listener receive the ACTION_UP that follows.
		return true;
	}
	
	private void clearOptionListeners(){
		int count = optionsLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			optionsLayout.getChildAt(i).setOnTouchListener(null);
		}
	}
	
	private LockerQuestionEntryView findChosenEntry(){
		int count = optionsLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = optionsLayout.getChildAt(i);
			if (v instanceof LockerQuestionEntryView){
				LockerQuestionEntryView entryView = (LockerQuestionEntryView) v;
				if (entryView.isChosen()){
					return entryView;
				}
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		if (v == errorText){
			listener.retry();
		}
	}
}
