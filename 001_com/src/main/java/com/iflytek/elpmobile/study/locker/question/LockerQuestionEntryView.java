/*
 * Renders one row of a lock-screen question: an option badge image beside HTML content, used both
 * for the question stem and for each answer. The row remembers its option index and whether it is
 * the correct choice. It can swap the badge for a right or wrong mark and play a scale or shake
 * animation on it. It takes every touch for itself, so its own touch listener, set by the parent,
 * handles taps.
 */
package com.iflytek.elpmobile.study.locker.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.HtmlTextView;

public class LockerQuestionEntryView extends RelativeLayout{

	private ImageView optionImage;
	
	private HtmlTextView contentText;
	
	/**
	 * Both animations are static and built once, lazily, so every row shares them with the pivot
	 * or amplitude taken from the badge of the first row that played them; a badge 40 px wide
	 * gives a pivot at x 20 for all later rows.
	 */
	private static ShakeAnimation shakeAnimation;
	
	private static OptionScaleAnimation scaleAnimation;
	
	private static final float SCALE_MAX = 1.5f;
	
	private int optionIndex;
	
	private boolean chosen;
	
	public LockerQuestionEntryView(Context context) {
		super(context);
		initView();
	}

	private void initView(){
		LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.study_lib_locker_question_item, this);
		optionImage = (ImageView) findViewById(AppResources.IdRes.locker_question_option);
		contentText=  (HtmlTextView) findViewById(AppResources.IdRes.locker_question_content);
	}
	
	/**
	 * 显示选项
	 * @param optionIndex
	 */
	public void showOption(int optionIndex){
		optionImage.setVisibility(View.VISIBLE);
		this.optionIndex = optionIndex;
		// Indexes 0 to 5 select one of six badge drawables; any other index leaves the badge image
		// as the layout set it.
		switch (optionIndex) {
		case 0:
			optionImage.setImageResource(AppResources.drawable.locker_option_a);
			break;
		case 1:
			optionImage.setImageResource(AppResources.drawable.locker_option_b);
			break;
		case 2:
			optionImage.setImageResource(AppResources.drawable.locker_option_c);
			break;
		case 3:
			optionImage.setImageResource(AppResources.drawable.locker_option_d);
			break;
		case 4:
			optionImage.setImageResource(AppResources.drawable.locker_option_e);
			break;
		case 5:
			optionImage.setImageResource(AppResources.drawable.locker_option_f);
			break;
		}
	}
	
	/**
	 * 选择正确
	 */
	public void showRight(){
		optionImage.setImageResource(AppResources.drawable.locker_option_right);
	}

	/**
	 * 选择错误
	 */
	public void showWrong(){
		optionImage.setImageResource(AppResources.drawable.locker_option_wrong);
	}
	
	/**
	 * 播放放大动画
	 */
	public void playScaleAnimation(){
		if (scaleAnimation == null) {
			createScaleAnimation(optionImage.getWidth()/2, optionImage.getHeight()/2);
		}
		optionImage.startAnimation(scaleAnimation);
	}

	/**
	 * 播放抖动动画
	 */
	public void playShakeAnimation(){
		if (shakeAnimation == null) {
			createShakeAnimation(optionImage.getWidth()/2);
		}
		optionImage.startAnimation(shakeAnimation);
	}
	
	/**
	 * 设置选项内容
	 * @param content
	 */
	public void setContent(String content){
		contentText.setHtml(content);
	}
	
	/**
	 * @return the optionIndex
	 */
	public int getOptionIndex() {
		return optionIndex;
	}

	private static void createScaleAnimation(int px, int py){
		// Grows from full size to 1.5 times over 400 ms around the given pivot.
		scaleAnimation = new OptionScaleAnimation(1.0f, SCALE_MAX, 1.0f, SCALE_MAX,px,py);
		scaleAnimation.setDuration(400);
	}
	
	private static void createShakeAnimation(int shake){
		shakeAnimation = new ShakeAnimation(shake);
		shakeAnimation.setDuration(600);
	}
	
	/**
	 * @return the chosen
	 */
	public boolean isChosen() {
		return chosen;
	}

	/**
	 * @param chosen the chosen to set
	 */
	public void setChosen(boolean chosen) {
		this.chosen = chosen;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true keeps the HtmlTextView child from receiving touches, so the whole row
		// reports to its own touch listener.
		return true;
	}
}
