/*
 * Inflates a floating hint panel with an image and a button. The panel removes itself through
 * FloatWindowHelper when the button is clicked, the panel is touched, a touch lands outside it, or
 * Back is pressed. The constructor stores the root layout's declared width and height in static
 * fields, so the most recently built instance sets what every reader sees. setImageResId replaces
 * the hint picture after construction.
 */
package com.iflytek.elpmobile.study.locker.inittialsetting;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.AppResources;

public class InitialSettingFloatWindow extends LinearLayout {

	/**
	 * 悬浮框对应的图片
	 */
	private ImageView imageView;

	/**
	 * 悬浮框对应的按钮
	 */
	private Button button;

	/**
	 * 界面的布局宽度
	 */
	public static int layoutWidth;

	/**
	 * 界面的布局高度
	 */
	public static int layoutHeight;

	/**
	 *上下文信息
	 */
	private Context context;

	public InitialSettingFloatWindow(Context context) {
		super(context);

		this.context = context;
		LayoutInflater.from(context).inflate(AppResources.LayoutRes.study_lib_initital_float_window_other_sys, this);
		View view = findViewById(AppResources.IdRes.initial_window_layout);
		// These are the raw LayoutParams values, so MATCH_PARENT or WRAP_CONTENT appear as their
		// negative constants rather than pixel sizes.
		setLayoutWidth(view.getLayoutParams().width);
		setLayoutHeight(view.getLayoutParams().height);
		imageView = (ImageView) findViewById(AppResources.IdRes.initial_window_image);
		button = (Button) findViewById(AppResources.IdRes.initial_window_button);

		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FloatWindowHelper.removeFloatWindow(InitialSettingFloatWindow.this.context, InitialSettingFloatWindow.this);
			}
		});

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			FloatWindowHelper.removeFloatWindow(context, this);
			break;

		// ACTION_OUTSIDE arrives only if the hosting window was added with
		// FLAG_WATCH_OUTSIDE_TOUCH.
		case MotionEvent.ACTION_OUTSIDE:
			FloatWindowHelper.removeFloatWindow(context, this);
			break;
		}

		// Removal is requested before the event goes to the superclass, and the superclass result
		// is still returned.
		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// This runs for both the down and the up event of one Back press, so removal can be
		// requested twice for a single press.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			FloatWindowHelper.removeFloatWindow(context, this);
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 设置本悬浮框对应的提醒图片
	 *
	 * @param resId 具体的图片资源id
	 */
	public void setImageResId(int resId) {
		// Setting null first resets the resource the ImageView remembers, so passing the same
		// resId again still reloads the image.
		imageView.setImageDrawable(null);
		imageView.setImageResource(resId);
	}

	/**
	 * 设置布局的宽度
	 *
	 * @param width
	 */
	public static void setLayoutWidth(int width) {
		InitialSettingFloatWindow.layoutWidth = width;
	}

	/**
	 * 设置布局的高度
     *
	 * @param height
	 */
	private static void setLayoutHeight(int height) {
		InitialSettingFloatWindow.layoutHeight = height;
	}
}
