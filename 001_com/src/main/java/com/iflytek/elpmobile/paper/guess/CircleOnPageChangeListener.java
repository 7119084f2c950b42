/*
 * Adds two GuessPageView layers to the carousel that show the pages two steps ahead of and behind
 * the selected one. On each selection it fetches the GuessPageAdapter once, works out both
 * indexes, binds data into the two layers and slides them by 1.5 times the offset. setPageViews
 * must be called before any selection, because bindPages uses both views without checks.
 */
package com.iflytek.elpmobile.paper.guess;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.iflytek.elpmobile.paper.guess.bean.StudentInfo;
import com.nineoldandroids.view.ViewHelper;

public class CircleOnPageChangeListener extends CCOnPageChangeListener {
	private GuessPageAdapter adapter = null;

	private GuessPageView frontView = null;

	private GuessPageView backView = null;

	private int nextIndex = 0;

	private int prevIndex = 0;

	public CircleOnPageChangeListener(View pageView, ViewPager viewPager) {
		super(pageView, viewPager);
	}

	public void setPageViews(GuessPageView frontView, GuessPageView backView) {
		this.frontView = frontView;
		this.backView = backView;

		// Both layers start at 0.2 alpha, fainter than the 0.8 side pages.
		ViewHelper.setAlpha(this.frontView, 0.2f);
		ViewHelper.setAlpha(this.backView, 0.2f);
	}

	private void bindPages() {
		backView.bindData(
				(StudentInfo) adapter.getItem(nextIndex),
				adapter.getImageOptions(),
				adapter.getMyName(),
				adapter.getFriendName(),
				adapter.getScorePercent(), nextIndex);
		frontView.bindData(
				(StudentInfo) adapter.getItem(prevIndex),
				adapter.getImageOptions(),
				adapter.getMyName(),
				adapter.getFriendName(),
				adapter.getScorePercent(), prevIndex);
	}

	@Override
	public void onPageSelected(int currentIndex) {
		super.onPageSelected(currentIndex);

		if (adapter == null) {
			adapter = (GuessPageAdapter) viewPager.getAdapter();
		}

		// Example: selecting 5 gives next 7 and previous 3. With 7 items and adding enabled, next
		// 7 is a multiple of the size and becomes 8.
		this.nextIndex = currentIndex + 2;
		this.prevIndex = currentIndex - 2;

		// The size check keeps the remainder tests from dividing by zero; any exception raised
		// while binding or sliding is logged rather than thrown.
		if (adapter.getListSize() != 0) {
			try {
				if (nextIndex % adapter.getListSize() == 0
						&& adapter.isAddEnabled()) {
					nextIndex++;
				}

				if (prevIndex % adapter.getListSize() == 0
						&& adapter.isAddEnabled()) {
					prevIndex--;
				}

				bindPages();
				slideView(backView, slideOffset * 1.5f);
				slideView(frontView, slideOffset * 1.5f);
			} catch (Exception e) {
				Log.d("jdoe", "ArithmeticException", e);
			}
		}
	}
}
