/*
 * Fragment form of the report screen. It builds a scroll view, a side label window that starts
 * off-screen and a membership button, and keeps the root view across onCreateView calls so content
 * and scroll state survive. Subclasses fill mScrollView in loadContentView and register sections
 * with addLable; scrolling then slides the label window in, highlights the current section and
 * hides the window 2 seconds after scrolling stops. On first creation the order is
 * loadDataBeforeView, then initView, then loadContentView, because initView sizes the window from
 * the width computed first.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.utils.Logger;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

/**
 * 直接继承自这里
 * 
 */

public abstract class ExamReportBaseFragment extends Fragment implements
		AdapterView.OnItemClickListener, OnScrollListener {

	protected ExamScrollView mScrollView;

	private View mRootView;

	private ExamPopWindow mExamPopWindow;

	private ObjectAnimator mInAnimator;

	private ObjectAnimator mOutAnimator;

	private Button mJumpToPaymentButton;

	private FrameLayout mFrameLayout;

	/**
	 * Order matches the labels in mExamPopWindow; onItemClick and onScrollChanged index both by
	 * the same position.
	 */
	private ArrayList<View> mLabelViews = new ArrayList<View>();

	/**
	 * Static fields are shared by all report fragments and overwritten by each loadDataBeforeView.
	 */
	private static int MARGIN_ALLOWED = 0;

	private boolean mIsFirstScrollToEnd = true;

	private static int POP_WINDOW_WIDTH = 0;

	private Handler mHandler = new Handler();

	private Runnable mHideRunnable = new FragmentHidePopRunnable(this);

	protected Activity mActivity;
	
	/**
	 * Default origin tag, which the adapter's argument bundle can override in subclasses.
	 */
	protected String mFrom = "FROM_EXAMPLE_VIP_REPORT";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Set first, because loadDataBeforeView and initView both use it.
		mActivity = this.getActivity();

		if (mRootView == null) {

			loadDataBeforeView();

			mRootView = initView();
			loadContentView();

		} else {

			// A cached root may still be attached to a previous container; Android throws
			// IllegalStateException when adding a view that already has a parent.
			ViewParent parent = mRootView.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(mRootView);
			}
		}

		return mRootView;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected abstract void loadContentView();

	@SuppressLint("NewApi")
	protected View initView() {
		mFrameLayout = new FrameLayout(mActivity);

		mScrollView = new ExamScrollView(mActivity);
		mScrollView.setBackgroundColor(Color.WHITE);
		mScrollView.setVerticalScrollBarEnabled(false);
		mScrollView.setFillViewport(true);
		mScrollView.setOnScrollListener(this);
		mFrameLayout.addView(mScrollView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		mExamPopWindow = new ExamPopWindow(mActivity);
		mExamPopWindow.setLabelClickListener(this);
		mExamPopWindow.setTranslationX(POP_WINDOW_WIDTH);
		FrameLayout.LayoutParams popWindowParams = new FrameLayout.LayoutParams(
				POP_WINDOW_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);
		popWindowParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		mFrameLayout.addView(mExamPopWindow, popWindowParams);

		// 添加开通会员按钮
		mJumpToPaymentButton = new Button(mActivity);
		mJumpToPaymentButton.setBackgroundResource(2130838058);
		mJumpToPaymentButton.setTextSize(14);
		mJumpToPaymentButton.setTextColor(Color.WHITE);
		mJumpToPaymentButton.setText("开通会员，查看权威报告 >");
		mJumpToPaymentButton
				.setOnClickListener(new JumpToPaymentClickListener(this));
		FrameLayout.LayoutParams jumpButtonParams = new FrameLayout.LayoutParams(
				(int) getResources().getDimension(2131231408),
				(int) getResources().getDimension(2131230800));
		jumpButtonParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		jumpButtonParams.setMargins(
				0,
				0,
				0,
				(int) getResources().getDimension(
						2131230748));
		mFrameLayout.addView(mJumpToPaymentButton, jumpButtonParams);

		mInAnimator = ObjectAnimator.ofFloat(mExamPopWindow, "translationX",
				POP_WINDOW_WIDTH, 0);
		mOutAnimator = ObjectAnimator.ofFloat(mExamPopWindow, "translationX",
				0, POP_WINDOW_WIDTH);

		return mFrameLayout;
	}

	protected void loadDataBeforeView() {
		MARGIN_ALLOWED = (int) (30 * mActivity.getResources()
				.getDisplayMetrics().density + 0.5f);
		POP_WINDOW_WIDTH = (int) (31.5f * mActivity.getResources()
				.getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Ignores a target view already registered. The list index is clamped to the current size,
	 * while the pop window receives the raw index: with size 2, index 5 appends at 2.
	 */
	protected void addLable(View labelTargetView, String label, int index) {
		String message = "addLable labelText = " + label
				+ " index = " + index;
		Logger.log("ExamReportBaseFragment");
		if (!mLabelViews.contains(labelTargetView)) {
			mLabelViews.add(Math.min(index, mLabelViews.size()),
					labelTargetView);
			mExamPopWindow.addLabel(label, index);
		}

	}

	protected void setLabelVisibility(int visibility) {
		mExamPopWindow.setVisibility(visibility);
	}
	
	/**
	 * Valid only after initView, because the button is created there.
	 */
	public void setJumpToPayentButtonVisibility(int visibility){
		mJumpToPaymentButton.setVisibility(visibility);
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (mExamPopWindow.getVisibility() == View.VISIBLE) {
			mHandler.removeCallbacks(mHideRunnable);
			if (mExamPopWindow.getTranslationX() != 0
					&& !mInAnimator.isRunning()) {
				mInAnimator.start();
			}
			mHandler.postDelayed(mHideRunnable, 2000);
			int i;
			// Same downward search as in the activity: the last label passed wins, and -1 means
			// none has been passed.
			for (i = mLabelViews.size() - 1; i >= 0; i--) {
				// 滚过标签或滚到底部
				if (isScrollOverView(mLabelViews.get(i))) {
					break;
				}
			}
			mExamPopWindow.setSelectedIndex(i);
		}

		// 第一次滚动到底部
		if (mIsFirstScrollToEnd && isScrollToEnd(MARGIN_ALLOWED)) {
			mIsFirstScrollToEnd = false;
			onScrollToEnd();
		}
	}

	private boolean isScrollOverView(View view) {
		// At the exact bottom, every label counts as passed, so the last one is selected.
		return isScrollToEnd(0) || mScrollView.getScrollY() >= view.getTop();
	}

	private boolean isScrollToEnd(int margin) {
		// Example: scrollY 1500, height 800, range 2320; with margin 30 the sum 2330 reaches the
		// end, but with margin 0 the sum 2300 does not.
		return (mScrollView.getScrollY() + mScrollView.getHeight()) + margin >= mScrollView
				.computeVerticalScrollRange();
	}

	/**
	 * Empty hook; subclasses override it to react to the first scroll to the end.
	 */
	protected void onScrollToEnd() {

	}

	@SuppressLint("NewApi")
	private void showPopWindow() {
		if (mExamPopWindow.getTranslationX() != 0 && !mInAnimator.isRunning()) {
			mInAnimator.start();
		}
	}

	@SuppressLint("NewApi")
	final void hidePopWindow() {
		// Skips the animation if already fully off-screen or already sliding out.
		if (mExamPopWindow.getTranslationX() != POP_WINDOW_WIDTH
				&& !mOutAnimator.isRunning()) {
			mOutAnimator.start();
		}
	}

	public abstract void setOnSubjectChangeListener(
			SubjectChangeListener listener);

	public abstract void goToShare();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mScrollView.smoothScrollTo(0, mLabelViews.get(position).getTop());
	}

	/** Whether the screen showing the report is gone or going (results arriving then are dropped). */
	public boolean isActivityFinished() {
		Activity activity = getActivity();
		return activity == null || activity.isFinishing();
	}
}
