/*
 * Activity form of the exam report screen. Inside a FrameLayout it stacks a scroll view, a side
 * label window that starts slid off to the right by its own width, and a bottom membership button.
 * Each scroll slides the label window in, resets a 2-second hide timer and selects the label for
 * the current position. popWindowWidth must be set by loadDataBeforeView before loadContentView,
 * or the window and its animators get width zero.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivitywithTitle;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

/**
 * 报告页面基类
 */
public class ExamReportBaseActivity extends BaseActivitywithTitle implements
		AdapterView.OnItemClickListener, OnScrollListener {

	protected ExamScrollView scrollView;

	private Button jumpButton;

	private LinearLayout contentLayout;

	private FrameLayout rootLayout;

	ExamPopWindow popWindow;

	private ObjectAnimator inAnimator;

	ObjectAnimator outAnimator;

	/**
	 * Label target views in scroll order; an index here matches the label index in the pop window.
	 */
	private ArrayList<View> labelViews = new ArrayList<View>();

	/**
	 * Static, so every instance shares it, and it is recomputed in loadDataBeforeView.
	 */
	private static int marginAllowed = 0;

	private boolean isFirstScrollToEnd = true;

	static int popWindowWidth = 0;

	private Handler handler = new Handler();

	/**
	 * Removed and reposted on every scroll, so it runs only after 2 seconds with no scrolling.
	 */
	private Runnable hideRunnable = new HidePopRunnable(this);

	@Override
	protected View loadContentView() {
		rootLayout = new FrameLayout(this);
		
		contentLayout = new LinearLayout(this);
		rootLayout.addView(contentLayout);
		
		scrollView = new ExamScrollView(this);
		scrollView.setBackgroundColor(Color.WHITE);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setFillViewport(true);
		scrollView.setOnScrollListener(this);
		contentLayout.addView(scrollView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		popWindow = new ExamPopWindow(this);
		popWindow.setLabelClickListener(this);
		// Starts shifted by its own width, that is, fully off the right edge.
		popWindow.setTranslationX(popWindowWidth);
		FrameLayout.LayoutParams popWindowParams = new FrameLayout.LayoutParams(
				popWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		popWindowParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		rootLayout.addView(popWindow, popWindowParams);

		// 添加开通会员按钮
		jumpButton = new Button(this);
		jumpButton.setBackgroundResource(2130838058);
		jumpButton.setTextSize(14);
		jumpButton.setTextColor(Color.WHITE);
		jumpButton.setText("开通会员，查看权威报告 >");
		jumpButton.setOnClickListener(new ActivityJumpToPaymentClickListener(this));

		FrameLayout.LayoutParams jumpButtonParams = new FrameLayout.LayoutParams(
				(int)getResources().getDimension(2131231408),
				(int)getResources().getDimension(2131230800));
		jumpButtonParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		jumpButtonParams.setMargins(0, 0, 0,
				(int)getResources().getDimension(2131230748));
		rootLayout.addView(jumpButton, jumpButtonParams);

		// The in and out animators slide translationX between popWindowWidth and 0.
		inAnimator = ObjectAnimator.ofFloat(popWindow, "translationX",
				popWindowWidth, 0);
		outAnimator = ObjectAnimator.ofFloat(popWindow, "translationX", 0,
				popWindowWidth);

		return rootLayout;
	}

	@Override
	protected void loadDataBeforeView() {
		// Converts dp to px with rounding: at density 1.5, 30 gives 45 and 31.5 gives 47.
		marginAllowed = (int) (30 * getResources().getDisplayMetrics().density + 0.5f);
		popWindowWidth = (int) (31.5f * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public byte activityId() {		
		return 0;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (popWindow.getVisibility() == View.VISIBLE) {
			handler.removeCallbacks(hideRunnable);
			// Slides in only if not already shown and not already animating in.
			if (popWindow.getTranslationX() != 0 && !inAnimator.isRunning()) {
				inAnimator.start();
			}
			handler.postDelayed(hideRunnable, 2000);
			int i;
			// Walks from the last label down and stops at the first label whose top has been
			// scrolled past; at the very bottom it stops on the last label, and if none is passed
			// it ends at -1. Example: tops 0, 500, 1200 with scrollY 600 gives 1.
			for (i = labelViews.size() - 1; i >= 0; i--) {
				View child = labelViews.get(i);
				// 滚过标签或滚到底部
				if (scrollView.getScrollY() + scrollView.getHeight() >= scrollView
						.computeVerticalScrollRange()
						|| scrollView.getScrollY() >= child.getTop()) {
					break;
				}

			}
			popWindow.setSelectedIndex(i);

		}
		// 第一次滚动到底部
		if (isFirstScrollToEnd
				&& (scrollView.getScrollY() + scrollView.getHeight())
						+ marginAllowed >= scrollView
						.computeVerticalScrollRange()) {
			isFirstScrollToEnd = false;

		}
	}

	final void hidePopWindow() {
		// Slides out only if not already off-screen and not already animating out.
		if (popWindow.getTranslationX() != popWindowWidth
				&& !outAnimator.isRunning()) {
			outAnimator.start();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes labelViews, so the pop window labels must stay in the same order.
		scrollView.smoothScrollTo(0, labelViews.get(position).getTop());

	}
}
