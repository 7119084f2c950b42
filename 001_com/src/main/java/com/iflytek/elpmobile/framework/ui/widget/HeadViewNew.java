/*
 * Taller title bar with the same parts and click handling as HeadView (left area, right area,
 * title, red dot), inflated from head_view_new_layout and measured at a fixed height. It reads the
 * HeadView styleable, so XML for this class takes the same title, rightTitle, rightImage,
 * leftImage and headBackground attributes. The XML background goes on the inner head_root_inside
 * layout. Taps go to a HeadViewNewListener; without one, a left tap while the left image is
 * visible finishes the host Activity.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;

public class HeadViewNew extends FrameLayout implements View.OnClickListener {

	/**
	 * onRightClick is passed the right area and its TextView so the caller can change them.
	 */
	public interface HeadViewNewListener {

		void onLeftClick();

		void onRightClick(View rightView, View text);
	}

	private View rootView;
	
	private RelativeLayout innerRoot;

	private LinearLayout rootLayout;

	private View leftView;

	private ImageView leftImage;

	private View rightView;

	private ImageView rightImage;

	private ImageView rightRedPoint;

	private TextView titleView;

	private TextView leftText;

	private TextView rightText;

	private View middleView;

	private HeadViewNewListener listener;

	public HeadViewNew(Context context) {
		this(context, null);
	}

	public HeadViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);

		rootView = null;
		leftView = null;
		rightView = null;
		middleView = null;
		leftImage = null;
		rightImage = null;
		titleView = null;
		leftText = null;
		rightText = null;

		listener = null;

		initView(context, attrs);
	}

	@SuppressLint("InflateParams")
	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater inflater = LayoutInflater.from(getContext());

		rootView = inflater.inflate(R.layout.head_view_new_layout, null);
		// Added with FrameLayout's default layout parameters; the lookups below rely on this add
		// having run first.
		addView(rootView);
		
		// Receives the headBackground drawable read from XML.
		innerRoot = (RelativeLayout) findViewById(R.id.head_root_inside);

		rootLayout = (LinearLayout) findViewById(R.id.head_root);

		// 初始化控件
		leftView = findViewById(R.id.head_left_view);
		leftImage = (ImageView) findViewById(R.id.head_left_img);

		rightView = findViewById(R.id.head_right_view);
		rightImage = (ImageView) findViewById(R.id.head_right_img);
		rightRedPoint = (ImageView) findViewById(R.id.head_right_red_point);

		titleView = (TextView) findViewById(R.id.head_title);

		middleView = findViewById(R.id.head_midle_view);

		leftText = (TextView) findViewById(R.id.head_left_tx);
		rightText = (TextView) findViewById(R.id.head_right_tx);
		leftView.setOnClickListener(this);
		rightView.setOnClickListener(this);

		// 读取控件样式
		readAttributes(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is fixed to the R.dimen.px218 pixel value whatever the parent requests; width
		// passes through.
		int displayHeight = getResources().getDimensionPixelSize(R.dimen.px218);
		int hh = MeasureSpec.makeMeasureSpec(displayHeight, MeasureSpec.EXACTLY);

		super.onMeasure(widthMeasureSpec, hh);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			// Uses the HeadView attribute set, so both classes share one set of XML attributes.
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.HeadView);

			// 前置绘制
			String title = typedArray.getString(R.styleable.HeadView_headTitle);
			titleView.setText(title);
			String rightTitle = typedArray
					.getString(R.styleable.HeadView_rightTitle);
			// A right title wins: the right image becomes GONE and the rightImage attribute is not
			// read.
			if (!TextUtils.isEmpty(rightTitle)) {
				rightText.setText(rightTitle);
				rightText.setVisibility(View.VISIBLE);
				rightImage.setVisibility(View.GONE);
			} else {
				Drawable rightDrawable = typedArray
						.getDrawable(R.styleable.HeadView_rightImage);
				if (rightDrawable != null) {
					rightImage.setImageDrawable(rightDrawable);
				}
			}

			Drawable leftDrawable = typedArray
					.getDrawable(R.styleable.HeadView_leftImage);
			if (leftDrawable != null) {
				leftImage.setImageDrawable(leftDrawable);
			}

			// 设置背景
			Drawable bkDrawable = typedArray
					.getDrawable(R.styleable.HeadView_headBackground);
			if (bkDrawable != null) {
				// The XML background goes on the inner layout, while setRootBackgroundColor paints
				// the outer inflated view.
				innerRoot.setBackgroundDrawable(bkDrawable);
			}

			typedArray.recycle();
		}
	}

	/**
	 * 设置左右监听
	 * 
	 * @param listener
	 */
	public void setOnHeadClickListener(HeadViewNewListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置根布局背景颜色
	 * 
	 * @param color
	 *            背景颜色
	 */
	public void setRootBackgroundColor(int color) {
		rootView.setBackgroundColor(color);
	}

	public View getHeadRootView() {
		return rootView;
	}

	public ImageView getRightImage() {
		return rightImage;
	}

	/**
	 * Showing one part of a side makes the other INVISIBLE, so it keeps its space; the same holds
	 * for the next three setters.
	 */
	public void setLeftImageResource(int resource) {
		leftImage.setVisibility(View.VISIBLE);
		leftImage.setImageResource(resource);
		leftText.setVisibility(View.INVISIBLE);
	}

	public void setRightImageResource(int resource) {
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageResource(resource);
		rightText.setVisibility(View.INVISIBLE);
	}

	public void setLeftText(String text) {
		leftText.setVisibility(View.VISIBLE);
		leftText.setText(text);
		leftImage.setVisibility(View.INVISIBLE);
	}

	public void setRightText(String text) {
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(text);
		rightImage.setVisibility(View.INVISIBLE);
	}

	public void setLeftAlpha(float alpha) {
		leftView.setAlpha(alpha);
	}

	public void setRightAlpha(float alpha) {
		rightView.setAlpha(alpha);
	}

	public void setLeftTextSize(float size) {
		// Text sizes in these setters are raw pixels, not scaled units.
		leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setLeftTextColor(int color) {
		leftText.setTextColor(color);
	}

	public void setRightTextSize(float size) {
		rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setRightTextColor(int color) {
		rightText.setTextColor(color);
	}

	public void setRightEnabled(boolean enable) {
		rightView.setEnabled(enable);
	}

	public void setTitleTextSize(float size) {
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setTitleTextColor(int color) {
		titleView.setTextColor(color);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setTitleRes(int res) {
		titleView.setText(res);
	}

	public void setLeftVisibility(int visibility) {
		leftView.setVisibility(visibility);
	}

	public void setRightVisibility(int visibility) {
		rightView.setVisibility(visibility);
	}

	public void setRightRedPointVisibility(int visibility) {
		rightRedPoint.setVisibility(visibility);
	}

	public void setMiddleVisibility(int visibility) {
		this.middleView.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The listener wins; the fallback casts the context to Activity, so it needs an Activity
		// context and runs only while the left image is visible.
		if (id == R.id.head_left_view) {
			if (listener != null) {
				listener.onLeftClick();
			} else if (leftImage.getVisibility() == View.VISIBLE) {
				((Activity) getContext()).finish();
			}
		} else if (id == R.id.head_right_view) {
			// The red dot is hidden before the listener runs, even when no listener is set.
			this.rightRedPoint.setVisibility(View.GONE);
			if (listener != null) {
				listener.onRightClick(rightView, rightText);
			}
		}
	}

	public View getRightView() {
		return rightView;
	}

}
