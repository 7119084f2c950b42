/*
 * Title bar with a clickable left area, a clickable right area, a title and a red dot on the
 * right, inflated from head_view_layout and measured at a fixed height. The constructor inflates
 * the layout, looks up the parts, routes both areas to onClick, then applies XML attributes for
 * the title, right text or image, left image and background. Taps go to a HeadViewListener if one
 * is set; without one, a left tap while the left image is visible finishes the host Activity. The
 * image and text setters for each side show one part and make the other INVISIBLE, so it keeps its
 * space.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;

public class HeadView extends FrameLayout implements View.OnClickListener {

	/**
	 * Receives left and right taps; onRightViewClick is passed the right area and its TextView so
	 * the caller can change them.
	 */
	public interface HeadViewListener {

		void onLeftViewClick();

		void onRightViewClick(View rightView, View text);
	}

	private View rootView;

	private RelativeLayout rootLayout;

	private View leftView;

	private ImageView leftImage;

	private View rightView;

	private ImageView rightImage;

	/**
	 * Red dot on the right area; every right tap hides it.
	 */
	private ImageView rightRedPoint;

	private TextView titleView;

	private TextView leftText;

	private TextView rightText;

	/**
	 * Changed only through setMiddleVisibility.
	 */
	private View middleView;

	private HeadViewListener listener;

	public HeadView(Context context) {
		this(context, null);
	}

	public HeadView(Context context, AttributeSet attrs) {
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

		// 设置 head 布局参数
		FrameLayout.LayoutParams headParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Inflated without a parent, so the layout's own root parameters are dropped; headParams
		// supply full width and wrapped height instead.
		rootView = inflater.inflate(R.layout.head_view_layout, null);
		addView(rootView, headParams);

		// These lookups search this view's tree, so they find the inflated parts only because
		// addView ran first.
		rootLayout = (RelativeLayout) findViewById(R.id.head_root);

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
		// Both areas share onClick, which tells them apart by view id.
		leftView.setOnClickListener(this);
		rightView.setOnClickListener(this);

		// 读取控件样式
		readAttributes(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is always the R.dimen.px96 pixel value, whatever the parent asks; the width spec
		// passes through unchanged.
		int displayHeight = getResources().getDimensionPixelSize(R.dimen.px96);
		int hh = MeasureSpec.makeMeasureSpec(displayHeight,
				MeasureSpec.EXACTLY);

		super.onMeasure(widthMeasureSpec, hh);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		// Without attributes (the code-only constructor), the layout's own defaults stay in place.
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.HeadView);

			// 前置绘制
			String title = typedArray.getString(R.styleable.HeadView_headTitle);
			titleView.setText(title);
			String rightTitle = typedArray.getString(R.styleable.HeadView_rightTitle);
			// A right title takes precedence: the right image is set to GONE and the rightImage
			// attribute is not read.
			if (!TextUtils.isEmpty(rightTitle)) {
				rightText.setText(rightTitle);
				rightText.setVisibility(View.VISIBLE);
				rightImage.setVisibility(View.GONE);
			} else {
				Drawable rightDrawable = typedArray .getDrawable(R.styleable.HeadView_rightImage);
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
			Drawable bkDrawable = typedArray.getDrawable(R.styleable.HeadView_headBackground);
			if (bkDrawable != null) {
				// The XML background goes on head_root, while setRootBackgroundColor paints the
				// inflated root view.
				rootLayout.setBackgroundDrawable(bkDrawable);
			}

			typedArray.recycle();
		}
	}

	/**
	 * 设置左右监听
	 * 
	 * @param listener
	 */
	public void setOnHeadClickListener(HeadViewListener listener) {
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
	 * These four setters make the other part of the same side INVISIBLE rather than GONE, so its
	 * space in the layout stays reserved.
	 */
	public void setLeftImageResource(int resource){
		leftImage.setVisibility(View.VISIBLE);
		leftImage.setImageResource(resource);
		leftText.setVisibility(View.INVISIBLE);
	}
	
	public void setRightImageResource(int resource){
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageResource(resource);
		rightText.setVisibility(View.INVISIBLE);
	}
	
	public void setLeftText(String text){
		leftText.setVisibility(View.VISIBLE);
		leftText.setText(text);
		leftImage.setVisibility(View.INVISIBLE);
	}
	
	public void setRightText(String text){
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(text);
		rightImage.setVisibility(View.INVISIBLE);
	}
	
	public void setLeftAlpha(float alpha){
		leftView.setAlpha(alpha);
    }
	
	public void setRightAlpha(float alpha){
		rightView.setAlpha(alpha);
    }
	
	public void setLeftTextSize(float size){
		// Text sizes in these setters are taken in raw pixels, not scaled units.
		leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
	
	public void setLeftTextColor(int color){
		leftText.setTextColor(color);
	}
	
	public void setRightTextSize(float size){
		rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
	
	public void setRightTextColor(int color){
		rightText.setTextColor(color);
	}
	
	public void setRightEnabled(boolean enable){
		rightView.setEnabled(enable);
	}
	
	public void setTitleTextSize(float size){
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
	
	public void setTitleTextColor(int color){
		titleView.setTextColor(color);
	}
	
	public void setTitle(String title){
		titleView.setText(title);
	}
	
	public void setTitleRes(int res){
		titleView.setText(res);
	}
	
	public void setLeftVisibility(int visibility){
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
		// The listener wins. The fallback finishes the host only while the left image is visible,
		// and it casts the context to Activity, so it needs an Activity context.
		if (id == R.id.head_left_view) {
			if (listener != null) {
				listener.onLeftViewClick();
			} else if(leftImage.getVisibility() == View.VISIBLE){
				((Activity) getContext()).finish();
			}
		} else if (id == R.id.head_right_view) {
			// The red dot is cleared before the listener runs, even when no listener is set.
			this.rightRedPoint.setVisibility(View.GONE);
			if (listener != null) {
				listener.onRightViewClick(rightView, rightText);
			}
		}
	}

	// Other names the callers use for the listener and the setters above.
	public interface OnHeadClickListener extends HeadViewListener {
	}

	/**
	 * These sub-interfaces add no methods, so an instance of any of them can be passed wherever a
	 * HeadViewListener is taken.
	 */
	public interface OnHeadViewClickListener extends HeadViewListener {
	}

	public interface HeadListener extends HeadViewListener {
	}

	public interface HeadClickListener extends HeadViewListener {
	}

	public interface OnTitleBarClickListener extends HeadViewListener {
	}

	/**
	 * Each of these forwards to setOnHeadClickListener and replaces the single stored listener.
	 */
	public void setListener(HeadViewListener listener) { setOnHeadClickListener(listener); }

	public void setOnTitleBarClickListener(HeadViewListener listener) { setOnHeadClickListener(listener); }

	public void setHeadViewListener(HeadViewListener listener) { setOnHeadClickListener(listener); }

	public void setOnHeadViewClickListener(HeadViewListener listener) { setOnHeadClickListener(listener); }

	public void setHeadListener(HeadViewListener listener) { setOnHeadClickListener(listener); }

	public void setHeadClickListener(HeadViewListener listener) { setOnHeadClickListener(listener); }

	public void setCenterText(String title) { setTitle(title); }

	public void setTitleText(String title) { setTitle(title); }

	public void setCenterTitle(String title) { setTitle(title); }

	public void setTitleColor(int color) { setTitleTextColor(color); }

	public TextView getTitleView() { return titleView; }

	public void setLeftIcon(int resource) { setLeftImageResource(resource); }

	public void setLeftImage(int resource) { setLeftImageResource(resource); }

	public void setRightIcon(int resource) { setRightImageResource(resource); }

	public void setRightImage(int resource) { setRightImageResource(resource); }

	public void setHintIcon(int resource) { setRightImageResource(resource); }

	public void setLeftViewVisibility(int visibility) { setLeftVisibility(visibility); }

	public void setRightViewVisibility(int visibility) { setRightVisibility(visibility); }

	public void setActionVisibility(int visibility) { setRightVisibility(visibility); }

	/** The callers pass a View visibility (INVISIBLE or GONE) for the right view. */
	public void setMode(int visibility) { setRightVisibility(visibility); }

	/**
	 * Affects only the right text, not the whole right area or its image.
	 */
	public void setRightTextVisibility(int visibility) { rightText.setVisibility(visibility); }

	public void setTipVisibility(int visibility) { setRightRedPointVisibility(visibility); }

	public void setRightViewEnabled(boolean enable) { setRightEnabled(enable); }

	public View getRightView() {
		return rightView;
	}

}
