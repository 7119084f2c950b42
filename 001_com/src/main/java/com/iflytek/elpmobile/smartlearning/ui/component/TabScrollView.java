/*
 * Horizontally scrolling strip of TabItemView tabs, one per IndexInfo, held in a single
 * LinearLayout. setItems or setTabCount sets selectedIndex and the list, then rebuildTabs
 * recreates every tab and marks the selected one; selectTab moves the mark later. Scrolling to a
 * tab is always posted as a ScrollToTabRunnable kept in pendingScroll, so it runs after layout,
 * and at most one such scroll waits at a time. onMeasure sets tabWidth, which is package-visible
 * and not read in this class.
 */
package com.iflytek.elpmobile.smartlearning.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.grade.IndexInfo;

import java.util.ArrayList;

public class TabScrollView extends HorizontalScrollView {
	private final LinearLayout tabContainer;
	private final OnClickListener tabClickListener = new TabClickListener(this);
	OnTabChangeListener onTabChangeListener;
	private ArrayList<IndexInfo> items = new ArrayList<IndexInfo>();
	int tabWidth;
	int selectedIndex = 0;
	Runnable pendingScroll;

	public TabScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);

		this.tabContainer = new LinearLayout(context);
		this.tabContainer.setGravity(Gravity.CENTER_HORIZONTAL); // center
		addView(
				this.tabContainer,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public final void setOnTabChangeListener(OnTabChangeListener listener) {
		this.onTabChangeListener = listener;
	}

	public final void setItems(ArrayList<IndexInfo> items, int selectedIndex) {
		this.selectedIndex = selectedIndex;
		// The list is kept, not copied, so later changes by the caller, or the clear in
		// setTabCount, act on the same list.
		this.items = items;
		this.rebuildTabs();
	}

	public final void setTabCount(int count, int selectedIndex) {
		this.selectedIndex = selectedIndex;
		this.items.clear();
		// Tabs are labelled from 1: a count of 3 gives "1", "2", "3", each with result -1.
		for (int i = 1; i <= count; i++) {
			IndexInfo indexInfo = new IndexInfo();
			indexInfo.setIndex(i + "");
			indexInfo.setResult(-1);
			this.items.add(indexInfo);
		}
		this.rebuildTabs();
	}

	@Override
	public void onMeasure(int paramInt1, int paramInt2) {
		final int mode = View.MeasureSpec.getMode(paramInt1);
		final boolean isFillViewport = mode == View.MeasureSpec.EXACTLY;
		// Only an exact width stretches the content to fill the viewport.
		setFillViewport(isFillViewport);
		int tabCount = this.tabContainer.getChildCount();
		// tabWidth depends on the current tab count: with a 500 px width, three or more tabs get
		// 200 (40%), two get 250, and one tab, no tabs, or an unspecified width give -1.
		if (tabCount > 1 && (mode == View.MeasureSpec.EXACTLY || mode == View.MeasureSpec.AT_MOST)) {
			if (tabCount > 2) {
				this.tabWidth = ((int) (0.4f * View.MeasureSpec.getSize(paramInt1)));
			} else {
				this.tabWidth = (View.MeasureSpec.getSize(paramInt1) / 2);
			}
		} else {
			this.tabWidth = -1;
		}

		int oldWidth = getMeasuredWidth();
		super.onMeasure(paramInt1, paramInt2);
		int newWidth = getMeasuredWidth();
		// The old width is read before super.onMeasure so that a real size change can be spotted;
		// a scroll is queued only when the selected tab exists.
		if (isFillViewport && oldWidth != newWidth && tabContainer.getChildAt(selectedIndex) != null) {
			// Recenter the tab display if we're at a new (scrollable) size.
			scrollToTab(selectedIndex);
		}
	}

	private void scrollToTab(int tabIndex) {
		final View tabView = this.tabContainer.getChildAt(tabIndex);
		if (this.pendingScroll != null) {
			// Removing the earlier runnable leaves only the newest target tab scheduled.
			removeCallbacks(this.pendingScroll);
		}
		this.pendingScroll = new ScrollToTabRunnable(this, tabView);
		post(this.pendingScroll);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (pendingScroll != null) {
			// Callbacks are removed on detach, so the stored scroll is posted again once the view
			// is back in a window.
			post(pendingScroll);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (pendingScroll != null) {
			removeCallbacks(pendingScroll);
		}
	}

	private void rebuildTabs() {
		this.tabContainer.removeAllViews();
		int itemCount = this.items.size();
		for (int index = 0; index < itemCount; index++) {
			IndexInfo indexInfo = items.get(index);
			TabItemView tabItemView = new TabItemView(this, getContext(),
					indexInfo, index);
			tabItemView.setFocusable(true);
			tabItemView.setOnClickListener(this.tabClickListener);
			tabContainer.addView(tabItemView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		// getChildAt returns null when selectedIndex is past the last tab, so an out-of-range
		// selection marks nothing and skips the scroll.
		TabItemView tabItemView = (TabItemView) this.tabContainer.getChildAt(this.selectedIndex);
		if (tabItemView != null) {
			tabItemView.setSelectedState(true);
			this.scrollToTab(this.selectedIndex);
		}
	}

	public final void selectTab(int index) {
		// Nothing happens for the current index or when the old selection has no tab; otherwise
		// index must name an existing tab, because the new view is used without a null check.
		if (index != this.selectedIndex) {
			final TabItemView oldTabItemView = (TabItemView) tabContainer.getChildAt(selectedIndex);
			if (oldTabItemView != null) {
				oldTabItemView.setSelectedState(false);
				TabItemView newTabItemView = (TabItemView) tabContainer.getChildAt(index);
				newTabItemView.setSelectedState(true);
				selectedIndex = index;
				this.scrollToTab(index);
			}
		}
	}
}
