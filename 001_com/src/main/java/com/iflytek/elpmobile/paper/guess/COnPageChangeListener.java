/*
 * Base page listener that registers itself on the given ViewPager when built, keeps up to three
 * pages alive on each side, records the selected index and redraws pageView on every scroll step.
 */
package com.iflytek.elpmobile.paper.guess;

import android.support.v4.view.ViewPager;
import android.view.View;

public class COnPageChangeListener implements ViewPager.OnPageChangeListener {
	private View pageView = null;

	protected ViewPager viewPager = null;

	protected int pageCount = 0;

	protected int currentPage = 0;

	public COnPageChangeListener(View pageView, ViewPager viewPager) {
		this.pageView = pageView;
		this.viewPager = viewPager;
		// The pager holds only one listener through this setter, so building this object replaces
		// any listener set earlier.
		this.viewPager.setOnPageChangeListener(this);
		this.viewPager.setOffscreenPageLimit(3);
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// no process
	}

	@Override
	public void onPageScrolled(int currentIndex, float surplusWidth,
			int nextPosi) {
		pageView.invalidate();
	}

	@Override
	public void onPageSelected(int currentIndex) {
		currentPage = currentIndex;
	}
}
