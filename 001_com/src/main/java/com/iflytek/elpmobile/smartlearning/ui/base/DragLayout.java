/*
 * A side-menu container that slides the main page to the right to reveal a left layout beneath it.
 * Children are found by index after inflation: the left layout is at 0, an optional shadow image
 * is inserted at 1, and the main page comes last. Touches go to a ViewDragHelper and a gesture
 * detector. The offset kept in dragOffset places the main page in onLayout and sets the status.
 * dispatchDragEvent turns an offset into scaling, translation, alpha and a background tint. open
 * and close animate through smoothSlideViewTo, and computeScroll drives each frame.
 */
package com.iflytek.elpmobile.smartlearning.ui.base;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.component.MainPage;
import com.nineoldandroids.view.ViewHelper;

public class DragLayout extends FrameLayout {

	/**
	 * 背景View两种效果（阴影与渐显）
	 */
	boolean showShadow = true;

	/**
	 * Cached value; getStatus recomputes it from dragOffset on every call.
	 */
	Status status = Status.Close;

	ImageView shadowView;
	RelativeLayout leftLayout;
	/**
	 * Measured size of the left layout, used as the size of both children in onLayout.
	 */
	int contentWidth, contentHeight;
	/**
	 * 滑动的范围
	 */
	int dragOffset;//实际偏移
	/**
	 * Set in onSizeChanged to 60% of contentWidth; e.g. a width of 720 gives 432.
	 */
	int maxOffset;//最大偏移
	DragListener listener;

	MainPage mainPage;

	private GestureDetectorCompat gestureDetector;
	private ViewDragHelper dragHelper;
	private Context context;
	
	/**
	 * Built at field initialization, before the constructor body runs, so it exists when
	 * dragHelper is created.
	 */
	private ViewDragHelper.Callback dragCallback = new DragHelperCallback(this);

	/**
	 * 根据主页面的偏移量缩放主页面、左侧布局与阴影，并渐变背景颜色
	 */
	static void dispatchDragEvent(DragLayout layout, int mainLeft) {
		if (layout.listener != null) {
			// percent runs from 0 when closed to 1 at maxOffset; e.g. mainLeft 216 with maxOffset
			// 432 gives 0.5, so the main page scales to 0.85.
			float percent = (float) mainLeft / layout.maxOffset;
			float scale = 1.0F - 0.3F * percent;
			ViewHelper.setScaleX(layout.mainPage, scale);
			ViewHelper.setScaleY(layout.mainPage, scale);
			// The left layout starts shifted left by width/2.3 and slides to 0 as percent reaches
			// 1, while it grows from half size to full and fades in.
			ViewHelper.setTranslationX(layout.leftLayout,
					-layout.leftLayout.getWidth() / 2.3F + layout.leftLayout.getWidth() / 2.3F * percent);
			ViewHelper.setScaleX(layout.leftLayout, 0.5F * percent + 0.5F);
			ViewHelper.setScaleY(layout.leftLayout, 0.5F * percent + 0.5F);
			ViewHelper.setAlpha(layout.leftLayout, percent);
			if (layout.showShadow) {
				// The shadow is stretched more vertically (1.85) than horizontally (1.4), and it
				// shrinks by up to a further 12% as the menu opens.
				ViewHelper.setScaleX(layout.shadowView, 1.4F * scale * (1.0F - percent * 0.12F));
				ViewHelper.setScaleY(layout.shadowView, scale * 1.85F * (1.0F - percent * 0.12F));
			}
			// 背景颜色从黑色渐变到透明
			Drawable background = layout.getBackground();
			int startColor = 0xFF000000;
			int endColor = 0;
			// Both colours are split into channels so that each channel can be interpolated on its
			// own.
			int startA = startColor >> 24 & 0xff;
			int startR = startColor >> 16 & 0xff;
			int startG = startColor >> 8 & 0xff;
			int startB = startColor & 0xff;
			int endA = endColor >> 24 & 0xff;
			int endR = endColor >> 16 & 0xff;
			int endG = endColor >> 8 & 0xff;
			int endB = endColor & 0xff;
			// Linear per-channel blend; at percent 0.5 alpha is 255 + (int)(-127.5) = 128, giving
			// 0x80000000, and at 1 the tint is fully transparent.
			int color = (startA + (int) ((endA - startA) * percent)) << 24
					| (startR + (int) ((endR - startR) * percent)) << 16
					| (startG + (int) ((endG - startG) * percent)) << 8
					| (startB + (int) (percent * (endB - startB)));
			// Requires the layout to have a background drawable; the tint is drawn over it with
			// SRC_OVER.
			background.setColorFilter(color, PorterDuff.Mode.SRC_OVER);

			Status lastStatus = layout.status;
			if (lastStatus != layout.getStatus() && layout.status == Status.Close) {
				// 刚切换为关闭状态
			} else if (lastStatus != layout.getStatus() && layout.status == Status.Open) {
				// 刚切换为打开状态
			}
		}
	}
	
	public DragLayout(Context context, AttributeSet attrs) {
		// Delegates to the three-argument constructor, then stores the context that
		// onFinishInflate uses to build the shadow view.
		this(context, attrs, 0);//调用自身的3参数构造方法
		this.context = context;
	}

	public DragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		//初始化手势识别器和拖拽帮助类（帮助处理滑动事件）
		gestureDetector = new GestureDetectorCompat(context, new DragGestureListener(this));
		// The helper tracks drags on this layout's children through dragCallback.
		dragHelper = ViewDragHelper.create(this, dragCallback);
	}

	// =========================相关回调=================================
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (showShadow) { // 1.添加阴影或渐显der结构
			shadowView = new ImageView(context);
			shadowView.setImageResource(R.drawable.shadow_gradient);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
			// Inserted at index 1 so it draws above the left layout and below the main page; this
			// shifts the main page to index 2.
			addView(shadowView, 1,lp);
		}
		// 2.获取左侧布局与主页面
		leftLayout = (RelativeLayout) getChildAt(0);
		// The index depends on showShadow, so the layout XML must declare the left RelativeLayout
		// first and the MainPage second.
		mainPage = (MainPage) getChildAt(showShadow ? 2 : 1);
		//把自身交给MainPage
		mainPage.setDragLayout(this);

		// 3.设置孩子可点击
		leftLayout.setClickable(true);
		// Clickable children consume their touch streams, so taps do not fall through to views
		// beneath them.
		mainPage.setClickable(true);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Uses the left layout's measurement rather than w and h, so the offset range follows the
		// menu's size.
		contentWidth = leftLayout.getMeasuredWidth();//获取child0的宽
		contentHeight = leftLayout.getMeasuredHeight();
		maxOffset = (int) (contentWidth * 0.6f);//设置拖动默认范围为左侧布局宽度60%
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		leftLayout.layout(0, 0, contentWidth, contentHeight);
		// The main page is placed dragOffset pixels to the right and keeps the left layout's size.
		mainPage.layout(dragOffset, 0, dragOffset + contentWidth, contentHeight);
	}

	// =========================事件分发=================================
	/**
	 * 拦截拖拽事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		//是否拦截事件?拦截:不拦截
		return dragHelper.shouldInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//处理在滑动过程中,屏幕的响应事件
		try {
			// Exceptions from the drag helper are printed and swallowed rather than thrown.
			dragHelper.processTouchEvent(event);} catch (Exception e) {
			e.printStackTrace();
			return false;
			}
		return false;
	}

	@Override
	public void computeScroll() {
		//处理拖动滑动之类的
		if (dragHelper.continueSettling(true)) {
			// Requests another frame while the helper is still settling, so open and close animate
			// until they finish.
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	/**
	 * 获取当前状态 
	 */
	public final Status getStatus() {
		// Open only at exactly maxOffset; any other non-zero offset counts as Drag.
		if (dragOffset == 0) {
			status = Status.Close;
		} else if (dragOffset == maxOffset) {
			status = Status.Open;
		} else {
			status = Status.Drag;
		}
		return status;
	}
	// =========================其他API=================================
	/**
	 * 打开 
	 */
	public final void open() {
		// smoothSlideViewTo returns true when movement is needed, and the invalidation then starts
		// the computeScroll loop.
		if (dragHelper.smoothSlideViewTo(mainPage, maxOffset, 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}
	/**
	 * 关闭 
	 */
	public final void close() {
		if (dragHelper.smoothSlideViewTo(mainPage, 0, 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	public enum Status {
		Drag,//拖
		Open,//开
		Close  //关
	}

}
