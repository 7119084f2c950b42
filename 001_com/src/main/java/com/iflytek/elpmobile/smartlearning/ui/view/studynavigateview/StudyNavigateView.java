/*
 * Bar holding a title, a toggle image and a content area, in which it places a
 * StudyNavigateListView built from a title list. Its XML children are looked up once in
 * onFinishInflate, so those methods need inflation to have finished, and list-related calls are
 * ignored until setTitles creates the list. The selection listener is kept here and handed to each
 * new list, so it may be set before or after the titles. When the list reports its sizes through
 * onLayoutReady, the bar shows the toggle and narrows the content only if the items overflow.
 */
package com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

import java.util.List;

public class StudyNavigateView extends RelativeLayout implements LayoutListener {

	private Context context;

	private TextView titleView;

	private RelativeLayout contentContainer;
	private ImageView toggleView;

	private StudyNavigateListView listView;

	private NavigateItemClickListener selectListener;
	// 状态变化监听
	NavigateMoreListener stateListener;

	public StudyNavigateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		contentContainer = (RelativeLayout)findViewById(R.id.study_navigate_content_container);

		titleView = (TextView)findViewById(R.id.study_navigate_title);
		toggleView = (ImageView)findViewById(R.id.study_navigate_toggle);
		toggleView.setOnClickListener(new ToggleClickListener(this));
	}

	// 设置标题列表
	public final void setTitles(List<String> tiles) {
		// Each call replaces the old list with a new one; scroll position, highlights and appended
		// icons are not carried over.
		listView = new StudyNavigateListView(context, tiles);
		listView.setLayoutListener(this);
		if (selectListener != null) {
			listView.setSelectListener(selectListener);
		}

		// 添加节点列表视图
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// WRAP_CONTENT width with CENTER_IN_PARENT centres a list that is narrower than the
		// container.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentContainer.removeAllViews();
		contentContainer.addView(listView, layoutParams);
	}

	// 设置选中监听器
	public final void setSelectListener(NavigateItemClickListener selectListener) {
		this.selectListener = selectListener;
		if (listView != null) {
			listView.setSelectListener(selectListener);
		}
	}

	// 设置状态监听
	public final void setStateListener(NavigateMoreListener stateListener) {
		this.stateListener = stateListener;
	}

	// 设置选中位置
	public final void setSelectedPosition(int position) {
		if (listView != null) {
			listView.setSelectedPosition(position);
		}
	}

	// 重置选中
	public final void resetHighlight() {
		if (listView != null) {
			// Resetting highlights the first item rather than clearing every highlight.
			listView.highlightItem(0);
		}
	}

	// 显示标题
	public final void showTitle() {
		titleView.setVisibility(View.VISIBLE);
	}

	// 隐藏标题
	public final void hideTitle() {
		titleView.setVisibility(View.GONE);
	}

	// 显示内容
	public final void showContent() {
		contentContainer.setVisibility(View.VISIBLE);
	}

	// 隐藏内容
	public final void hideContent() {
		contentContainer.setVisibility(View.GONE);
	}

	// 扩展内容
	public final void expandContent() {
		// Drops the right margin that onLayoutReady may have set, so the content spans the full
		// width while the toggle is hidden.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentContainer.setLayoutParams(layoutParams);
		toggleView.setVisibility(View.GONE);
	}

	// 设置切换按钮图片
	public final void setToggleImage(int resId) {
		toggleView.setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
	}

	// 列表页面变化
	public final void onPageScrolled(int position, float positionOffset) {
		if (listView != null) {
			listView.onPageScrolled(position, positionOffset);
		}
	}

	// 设置切换可用性
	@SuppressLint("NewApi")
	public final void setToggleEnabled(boolean enabled) {
		// Disabled dims the toggle and every item arrow to half opacity; click handling is not
		// changed here.
		if (enabled) {
			toggleView.setAlpha(1.0f);
		} else {
			toggleView.setAlpha(0.5f);
		}
		if (listView != null) {
			listView.setItemsEnabled(enabled);
		}
	}

	// 监听参数就绪
	@Override
	public final void onLayoutReady() {
		// The list calls this on its first sized draw. When the items overflow, a right margin of
		// study_global_right_button_size keeps the list from running under the toggle; otherwise
		// the list gets the full width and the toggle is hidden.
		if (listView != null && listView.isScrollable()) {
			toggleView.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.study_global_right_button_size);
			contentContainer.setLayoutParams(layoutParams);
		} else {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			contentContainer.setLayoutParams(layoutParams);
			toggleView.setVisibility(View.GONE);
		}
	}

	// 指定位置的图标
	public final void appendIconAt(int index) {
		listView.appendIconAt(index);
	}

	// The names the screens of the other versions use for the calls above.

	/** A listener that only wants the taps. */
	private static NavigateItemClickListener wrap(final NavigateItemListener listener) {
		// A listener that already has the click type is returned as is; any other gets an adapter
		// that forwards the tapped position.
		if (listener instanceof NavigateItemClickListener) {
			return (NavigateItemClickListener) listener;
		}
		return new NavigateItemClickListener() {
			@Override
			public void onNavigationViewItemClick(int position) {
				listener.onNavigationViewItemClick(position);
			}
		};
	}

	/**
	 * These three setters are aliases; each wraps the listener and stores it the way
	 * setSelectListener does.
	 */
	public final void setOnItemClickListener(NavigateItemListener listener) {
		setSelectListener(wrap(listener));
	}

	public final void setOnNavigateItemClickListener(NavigateItemListener listener) {
		setSelectListener(wrap(listener));
	}

	public final void setNavigateItemListener(NavigateItemListener listener) {
		setSelectListener(wrap(listener));
	}

	public final void setOnSelectListener(NavigateMoreListener listener) {
		setStateListener(listener);
	}

	/**
	 * Only scrolls the list; unlike the list's own setSelection, it does not change highlights.
	 */
	public final void setSelection(int position) {
		setSelectedPosition(position);
	}

	public final void setSelectedIndex(int position) {
		setSelectedPosition(position);
	}

	/** The list follows the pager: the offset is the page fraction in hundredths. */
	public final void setScrollOffset(int position, int offsetPercent) {
		// E.g. 50 becomes 0.5, halfway from position to the next page.
		onPageScrolled(position, offsetPercent / 100f);
	}

	/**
	 * Both of these rebuild the list through setTitles.
	 */
	public final void setSubjectNames(List<String> names) {
		setTitles(names);
	}

	public final void setItems(List<String> names) {
		setTitles(names);
	}

	public final void clearSelection() {
		resetHighlight();
	}

	public final void resetState() {
		resetHighlight();
	}

	public final void setArrowResource(int resId) {
		setToggleImage(resId);
	}

	public final void setArrowImage(int resId) {
		setToggleImage(resId);
	}

	/** Draws the bar again (after its popup closed). */
	public final void refresh() {
		// requestLayout re-measures and invalidate redraws; the list's onDraw then refreshes its
		// cached sizes.
		requestLayout();
		invalidate();
	}

	public final void refreshItems() {
		refresh();
	}
}
