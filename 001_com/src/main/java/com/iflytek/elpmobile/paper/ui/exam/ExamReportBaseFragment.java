/*
 * Base for report pages. It builds a scroll view holding a white frame whose first child is a
 * background image, and subclasses add their content into that frame. onScrollToEnd is called once
 * per instance when the user scrolls within 30dp of the bottom. The root view is built once per
 * fragment instance and reused each time the view is recreated.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.utils.DensityUtils;

public abstract class ExamReportBaseFragment extends Fragment implements ExamScrollView.IScrollListener {
	
	public static enum REPORT_TYPE {
		all, single;
	}
	
	/**
	 * Shared by all instances. It is filled in pixels by loadDataBeforeView before any view
	 * exists, and stays 0 until then.
	 */
	private static int MARGIN_ALLOWED = 0;
	
	protected Activity mActivity;
	
	private boolean mIsFirstScrollToEnd = true;
	
	private View mRootView;
	
	private ExamScrollView mScrollView;
	
	private ImageView mBackground;
	
	protected FrameLayout mFrameLayout;
	
	protected REPORT_TYPE mType;
	
	@Override
	public View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
		mActivity = this.getActivity();
		
		// When the view is reused, the cached root is detached from its old parent first, because
		// a view that still has a parent cannot be added to a new container.
		if (mRootView == null) {
			loadDataBeforeView();
			mRootView = initView();
		} else {
			ViewParent parent = mRootView.getParent();
			if (parent != null) {
				ViewGroup group = (ViewGroup) parent;
				group.removeView(mRootView);
			}
		}
		return mRootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
	
	@SuppressLint("NewApi")
	protected View initView() {
		mFrameLayout = new FrameLayout(mActivity);
		mFrameLayout.setBackgroundColor(Color.WHITE);
		
		mBackground = new ImageView(mActivity);
		// Added before the subclass content, so it is drawn underneath it.
		mFrameLayout.addView(mBackground, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		mScrollView = new ExamScrollView(mActivity);
		mScrollView.setVerticalScrollBarEnabled(false);
		mScrollView.setFillViewport(true);
		mScrollView.setScrollListener(this);
		mScrollView.addView(mFrameLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		// Subclasses add their views to mFrameLayout here. mScrollView is already set at this
		// point, so scroll callbacks can use it.
		loadContentView();

		return mScrollView;
	}

	protected abstract void loadContentView();
	
	/**
	 * Needs mActivity, which onCreateView assigns before calling this. An override that skips
	 * super leaves the margin at its earlier static value.
	 */
	protected void loadDataBeforeView() {
		MARGIN_ALLOWED = DensityUtils.dip2px(mActivity, 30);
	}

	
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (mIsFirstScrollToEnd && isScrollToEnd(MARGIN_ALLOWED)) {
			mIsFirstScrollToEnd = false;
			onScrollToEnd();
		}
	}
	
	protected void onScrollToEnd() {
		
	}
	
	private boolean isScrollToEnd(int marginAllowed) {
		// Example: with scrollY 1000, height 800 and a 90px margin, the sum is 1890, which is
		// short of a content range of 1900. Scrolling 10px further reaches the end.
		if (mScrollView.getScrollY() + mScrollView.getHeight() + marginAllowed  >= mScrollView.computeVerticalScrollRange()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 点击分享
	 */
	public abstract void goToShare();
	
	/**
	 * 设置点击切换监听
	 * @param listener
	 */
	public abstract void setOnSubjectChangeListener(OnExamReportSubjectChangeListener listener);
	
	protected void setBackgroundResource(int resId) {
		mBackground.setBackgroundResource(resId);
	}

}
