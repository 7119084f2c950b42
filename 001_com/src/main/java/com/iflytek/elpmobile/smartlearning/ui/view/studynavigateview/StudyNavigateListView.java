/*
 * Horizontal strip without a scroll bar, with one inflated item per title, marking the selected
 * item by title colour and an arrow. The first draw applies any pending initial position, caches
 * viewport width, item width and scroll offset, and calls the layout listener once; later draws
 * refresh that cache. Selection calls use the cached sizes to scroll the chosen item into view,
 * and onPageScrolled slides the arrow between neighbours as a pager moves.
 */
package com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.R;

import java.util.List;

public class StudyNavigateListView extends HorizontalScrollView {

	private Context context;

	private LinearLayout container;

	private List<String> titles;

	private StudyNavigateItemView[] items;

	private LayoutListener layoutListener;

	private int viewportWidth;

	private int itemWidth;

	/**
	 * -1 means unset. currentPosition stays -1 until a draw applies initialPosition, which is what
	 * separates selection calls made before the first draw from those made after it.
	 */
	private int initialPosition = -1;

	private int currentPosition = -1;

	private int lastScrollX;

	// 选中监听器
	NavigateItemClickListener selectListener;

	public StudyNavigateListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StudyNavigateListView(Context context, List<String> titles) {
		super(context);

		this.context = context;
		this.titles = titles;

		setOverScrollMode(OVER_SCROLL_NEVER);

		initViews();
	}

	// 设置参数就绪侦听器
	public final void setLayoutListener(LayoutListener layoutListener) {
		this.layoutListener = layoutListener;
	}

	// 初始化视图
	private void initViews() {
		setHorizontalScrollBarEnabled(false);

		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(container, layoutParams);

		// 添加节点项
		final int count = titles.size();
		items = new StudyNavigateItemView[count];
		for (int i = 0; i < count; i++) {
			items[i] = (StudyNavigateItemView) LayoutInflater.from(context).inflate(R.layout.study_navigate_item, null);
			items[i].setTitle(titles.get(i));
			items[i].setTitleNormal();
			items[i].hideArrow();
			container.addView(items[i]);
			items[i].setOnClickListener(new ItemClickListener(this, i));
		}
	}

	// 设置初始选择位置
	public final void setSelectedPosition(int position) {
		// Before that first draw the position is only stored; the draw then jumps to it without
		// animation.
		if (currentPosition == -1) {
			initialPosition = position;
		} else {
			currentPosition = position;
			int left = itemWidth * position;
			int right = itemWidth * (position + 1);
			int offset = 0;
			// Example: item width 100, viewport 250, scroll 0, position 3 gives left 300 and right
			// 400. Since 400 is past 250, it scrolls by 150 so the right edges line up. An item
			// that is already fully visible gives an offset of 0.
			if (lastScrollX > left || lastScrollX + viewportWidth < right) {
				if (lastScrollX > left) {
					offset = left - lastScrollX;
				} else {
					offset = right - lastScrollX - viewportWidth;
				}
			}
			smoothScrollBy(offset, 0);
		}
	}

	// 高亮制定位置
	public final void highlightItem(int position) {
		final int count = titles.size();
		for (int i = 0; i < count; i++) {
			if (i == position) {
				items[i].showArrow();
				items[i].setTitleHighlight();
			} else {
				items[i].hideArrow();
				items[i].setTitleNormal();
			}
		}
	}

	// 设置选中切换监听
	public final void setSelectListener(NavigateItemClickListener selectListener) {
		this.selectListener = selectListener;
	}

	// 绘制
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 首次绘制时滚动到初始位置
 		if (currentPosition == -1 && initialPosition != -1) {
			scrollTo(items[initialPosition].getLeft(), 0);
			currentPosition = initialPosition;

		}

		// A viewportWidth of 0 marks the first draw, so onLayoutReady fires once. Reading items[0]
		// means at least one title is needed before the strip is drawn.
		if (viewportWidth == 0) {
			viewportWidth = getWidth();
			itemWidth = items[0].getWidth();
			lastScrollX = getScrollX();

			if (layoutListener != null) {
				layoutListener.onLayoutReady();
			}
		} else {
			viewportWidth = getWidth();
			itemWidth = items[0].getWidth();
			lastScrollX = getScrollX();
		}
	}

	// 页面滚动
	public final void onPageScrolled(int position, float positionOffset) {
		final int count = titles.size();
		for (int i = 0; i < count; i++) {
			if (i == position) {
				items[i].showArrow();
				// The current arrow slides right by positionOffset item widths while the next
				// item's arrow comes in from one width to the left. E.g. width 120 at 0.25 draws
				// the first 30 px right and the second 90 px left, the same spot, so one arrow
				// appears to cross the border.
				items[i].setArrowOffset((int) (- itemWidth * positionOffset));
				// Titles change only when the pager settles at offset 0.
				if (positionOffset == 0.0f) {
					items[i].setTitleHighlight();
				}
			} else if (i == position + 1 ) {
				items[i].showArrow();
				items[i].setArrowOffset((int) (itemWidth * (1.0f - positionOffset)));
				if (positionOffset == 0.0f) {
					items[i].hideArrow();
					items[i].setTitleNormal();
				}
			} else {
				items[i].hideArrow();
				if (positionOffset == 0.0f) {
					items[i].setTitleNormal();
				}
			}
		}
	}

	// 设置节点可用性
	public final void setItemsEnabled(boolean enabled) {
		final int count = titles.size();
		for (int i = 0; i < count; i++) {
			items[i].setArrowEnabled(enabled);
		}
	}

	// 是否可以左右滑动
	public final boolean isScrollable() {
		// E.g. 5 items of 100 in a 360 viewport can scroll. Both sizes are 0 before the first
		// draw, which gives false.
		return (itemWidth * titles.size()) > viewportWidth;
	}

	public final void appendIconAt(int index) {
		items[index].appendIcon();
	}

	// The names the paged error book calls the same operations by.
	public final void setSelection(int position) {
		setSelectedPosition(position);
		highlightItem(position);
	}

	/** The bar follows the pager: the offset is the page fraction in hundredths. */
	public final void setScrollOffset(int position, int offsetPercent) {
		onPageScrolled(position, offsetPercent / 100f);
	}

	public final void setOnNavigateItemClickListener(NavigateItemListener listener) {
		setOnItemClickListener(listener);
	}

	public final void setSelectedIndex(int position) {
		setSelection(position);
	}

	public final void setOnItemClickListener(final NavigateItemListener listener) {
		// null, or a listener already of the needed type, passes straight through, so null clears
		// the listener. Any other listener gets an adapter that forwards the position.
		if (listener == null || listener instanceof NavigateItemClickListener) {
			setSelectListener((NavigateItemClickListener) listener);
		} else {
			setSelectListener(new NavigateItemClickListener() {
				@Override
				public void onNavigationViewItemClick(int position) {
					listener.onNavigationViewItemClick(position);
				}
			});
		}
	}
}
