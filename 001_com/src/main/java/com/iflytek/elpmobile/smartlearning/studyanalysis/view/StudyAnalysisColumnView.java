/*
 * Draws a week of DateRecord data as up to seven paired columns: primary counts grow upward from a
 * horizontal band and secondary counts hang downward below it. setData turns each record's counts
 * into clamped bar heights, using maxValue, scaleFactor and the derived limitHeight, and finds the
 * selected index. onDraw then works out pixels per unit and draws every column scaled by
 * growProgress. Four ValueAnimators report to this view: the grow and shrink animators drive
 * growProgress, while the marker and cycle animators drive markerOffset and chain into each other
 * for up to three cycles. A tap that starts and ends on the same column maps back to a data index
 * through the location alignment, then either opens StudyActivity or reports the date to the
 * select listener.
 */
package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.anim.FloatingInterpolator;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.DateLocationState;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.DateRecord;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.IGotoStudyListener;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.IGotoStudyListener.GotoStudyType;
import com.iflytek.elpmobile.smartlearning.ui.StudyActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 学情分析柱状图
 */
public class StudyAnalysisColumnView extends View implements Animator.AnimatorListener,
		ValueAnimator.AnimatorUpdateListener {

	/**
	 * 数据列表
	 */
	private List<DateRecord> dataList;

	/**
	 * 被选中的日期
	 */
	private String selectedDate;

	/**
	 * 当前周月日历点
	 */
	private DateLocationState location = DateLocationState.middle;

	/**
	 * 标注的值
	 */
	private int maxValue;

	/**
	 * 标注值的倍数
	 */
	private double scaleFactor;

	/**
	 * 柱形图底部到顶部的限制高度
	 */
	private int limitHeight;

	/**
	 * Clamped bar heights in count units, one per dataList entry in the same order. Both lists are
	 * null when there is no data; the value maxValue is a marker that drawColumn reads as a
	 * full-height bar.
	 */
	private List<Integer> primaryHeights;
	private List<Integer> secondaryHeights;

	/**
	 * Pixels per count unit above the base bar height. It is recomputed on every draw while
	 * limitHeight is nonzero.
	 */
	private float unitHeight;

	/**
	 * 日期监听器
	 */
	private DateSwipeListener columnListener;

	/**
	 * 日期选择监听器
	 */
	private DateSelectListener selectListener;

	/**
	 * 区分除今日外的日期
	 */
	private String todayLabel = "今天";
	/**
	 * 今天标注图标的顶部位置
	 */
	private int labelTop = 0;
	/**
	 * Bitmap drawn above each upper column once growth is complete, stretched to markerWidth by
	 * markerHeight.
	 */
	private Bitmap markerBitmap = BitmapFactory.decodeResource(getResources(),
			R.drawable.bg_play_status);
	private int markerWidth = getResources().getDimensionPixelOffset(
			R.dimen.px20);
	private int markerHeight = getResources().getDimensionPixelOffset(
			R.dimen.px25);

	/**
	 * 选中标志
	 */
	private int selectedIndex;

	/**
	 * 动画进度
	 */
	private float growProgress = 0;

	/**
	 * 今天上下浮动的偏移值
	 */
	private float markerOffset = 0;
	// //////////////////////////////////////定义控制间隔循环浮动/////////////////

	/**
	 * 已完成的循环浮动次数
	 */
	private int cycleCount = 0;

	/**
	 * 基础的柱形图高度
	 */
	private int baseBarHeight = getResources().getDimensionPixelOffset(
			R.dimen.px30);

	/**
	 * 循环浮动的偏移高度
	 */
	private int secondBaseHeight = getResources().getDimensionPixelOffset(
			2131230748);

	/**
	 * 底部到顶部的实际高度
	 */
	private int viewHeight;

	/**
	 * 控件宽度
	 */
	private int viewWidth;

	/**
	 * 标注的图片画笔
	 */
	private Paint markerPaint = new Paint(
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	/**
	 * 画柱形图的画笔
	 */
	private Paint fillPaint = new Paint();

	/**
	 * 画柱形图上数量的画笔
	 */
	private Paint textPaint;

	/**
	 * The grow and shrink animators drive growProgress; the marker and cycle animators drive
	 * markerOffset.
	 */
	private ValueAnimator growAnimator;
	private ValueAnimator shrinkAnimator;
	private ValueAnimator markerAnimator;
	private ValueAnimator cycleAnimator;

	/**
	 * Touch coordinates kept from ACTION_DOWN so ACTION_UP can compare columns; a completed tap or
	 * a cancel sets them back to 0.
	 */
	private float downX;
	private float upX;
	private float downY;
	private float upY;

	/**
	 * All four animators use this view as their update and lifecycle listener and run for 500 ms.
	 * The marker animator also waits 500 ms before it starts.
	 */
	public StudyAnalysisColumnView(Context context, AttributeSet attrs) {
		super(context, attrs);

		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(getResources().getDimensionPixelOffset(
				R.dimen.px22));
		textPaint.setColor(Color.WHITE);

		/** 生长动画的进度更新 */
		growAnimator = ValueAnimator.ofFloat(0, 1f);
		growAnimator.setDuration(500);
		growAnimator.setInterpolator(new LinearInterpolator());
		growAnimator.addUpdateListener(this);
		growAnimator.addListener(this);

		/** 缩短动画的进度更新 */
		shrinkAnimator = ValueAnimator.ofFloat(1f, 0);
		shrinkAnimator.setDuration(500);
		shrinkAnimator.setInterpolator(new LinearInterpolator());
		shrinkAnimator.addUpdateListener(this);
		shrinkAnimator.addListener(this);

		/** 图标y轴偏移更新 */
		markerAnimator = ValueAnimator.ofFloat(0, baseBarHeight);
		markerAnimator.setDuration(500);
		// The delay applies to every start, including the restarts that onAnimationEnd chains
		// after each cycle, so each float round begins with a half-second pause.
		markerAnimator.setStartDelay(500);
		markerAnimator.setInterpolator(new FloatingInterpolator());
		markerAnimator.addUpdateListener(this);
		markerAnimator.addListener(this);

		/** 图标y轴偏移更新 */
		cycleAnimator = ValueAnimator.ofFloat(0, secondBaseHeight);
		// The cycle float rises by secondBaseHeight and starts with no delay, right after a marker
		// float ends.
		cycleAnimator.setDuration(500);
		cycleAnimator.setInterpolator(new FloatingInterpolator());
		cycleAnimator.addUpdateListener(this);
		cycleAnimator.addListener(this);
	}

	/**
	 * 传入数据
	 */
	public final void setData(List<DateRecord> dataList, String selectedDate,
			DateLocationState location, int maxValue, double scaleFactor) {
		// The list is kept, not copied, so later edits to it change what is drawn but leave
		// primaryHeights and secondaryHeights stale until setData runs again.
		this.dataList = dataList;
		this.selectedDate = selectedDate;
		this.location = location;
		this.maxValue = maxValue; // 标注的最大值
		this.scaleFactor = scaleFactor; // 最大值的倍数

		// 计算限制高度：标注值乘以柱形图最大高度，再除以上半部分的高度
		limitHeight = (int) (maxValue
				* getResources().getDimension(
						R.dimen.study_analysis_column_max_height) / getResources()
				.getDimension(R.dimen.study_analysis_column_padding));

		// limitHeight above is maxValue scaled by the ratio of maximum bar height to half-area
		// height. For example, maxValue 10, max height 200 px and padding 100 px give limitHeight
		// 20.
		if (this.dataList == null || this.dataList.size() == 0) {
			primaryHeights = null;
			secondaryHeights = null;
		} else {
			primaryHeights = new ArrayList<Integer>();
			secondaryHeights = new ArrayList<Integer>();
			for (DateRecord day : this.dataList) {
				int primaryHeight = day.getPrimaryCount();
				int secondaryHeight = day.getSecondaryCount();
				double percent = day.getRatio();

				// This branch checks whether the day's total reaches maxValue / scaleFactor. With
				// maxValue 10 and scaleFactor 2 the threshold is 5, so counts 3 and 4 (total 7)
				// qualify. If the ratio is also at least 2, the marker value maxValue is stored
				// and the bar is drawn full height.
				if (primaryHeight + secondaryHeight >= (maxValue)
						/ this.scaleFactor) {
					// 总量不小于标注值除以倍数时
					if (percent >= this.scaleFactor) {
						// 比率不小于倍数时，高度维持标注高度
						primaryHeights.add(maxValue);
					} else if (primaryHeight >= maxValue) {
						// 数量大于标注高度时，高度取限制高度
						primaryHeights.add(limitHeight);
					} else if (primaryHeight >= limitHeight) {
						// 数量小于标注高度但大于限制高度时，高度取限制高度
						primaryHeights.add(limitHeight);
					} else {
						// 数量小于标注高度和限制高度时
						primaryHeights.add(primaryHeight);
					}
				} else {
					// 总量小于标注值除以倍数时
					if (primaryHeight >= maxValue) {
						// 数量大于标注高度时，高度取限制高度
						primaryHeights.add(limitHeight);
					} else if (primaryHeight >= limitHeight) {
						// 数量小于标注高度但大于限制高度时，高度取限制高度
						primaryHeights.add(limitHeight);
					} else {
						// 数量小于标注高度和限制高度时
						primaryHeights.add(primaryHeight);
					}
				}

				// Secondary heights ignore the ratio. A count of at least maxValue becomes the
				// full-height marker, a count of at least limitHeight becomes limitHeight, and
				// anything lower is kept as is.
				if (secondaryHeight >= maxValue) {
					secondaryHeights.add(maxValue);
				} else if (secondaryHeight >= limitHeight) {
					secondaryHeights.add(limitHeight);
				} else {
					secondaryHeights.add(secondaryHeight);
				}
			}
		}

		// This does not invalidate, so the caller must start an animation or trigger a redraw for
		// the new data to show.
		updateSelectedIndex();
	}

	/**
	 * 设置被选中的日期
	 */
	public final void setSelectedDate(String date) {
		selectedDate = date;

		// 更新被选中的位置索引
		updateSelectedIndex();

		// Redraws so the highlight colours move to the new selection.
		invalidate();
	}

	/**
	 * 设置日期监听器
	 */
	public final void setColumnListener(DateSwipeListener listener) {
		this.columnListener = listener;
	}

	/**
	 * 设置日期选择监听器
	 */
	public final void setSelectListener(DateSelectListener listener) {
		this.selectListener = listener;
	}

	private IGotoStudyListener gotoStudyListener;

	public final void setGotoStudyListener(IGotoStudyListener gotoStudyListener) {
		this.gotoStudyListener = gotoStudyListener;
	}

	/**
	 * 返回今天标注图标的顶部位置
	 * 
	 * @return 今天标注图标的顶部位置
	 */
	public final int getLabelTop() {
		// labelTop is set only while drawing the todayLabel column at full growth, so it stays 0
		// until that has happened once.
		return labelTop;
	}

	/**
	 * 播放生长动画
	 */
	public final void startGrowAnimation() {
		// cancelAnimations also sets markerOffset to 0. Resetting cycleCount lets a later marker
		// chain run its full three cycles. The listener is removed and added again because
		// onAnimationCancel detaches it from any animator that was cancelled.
		cancelAnimations();
		cycleCount = 0;
		if (!growAnimator.isRunning()) {
			growAnimator.removeListener(this);
			growAnimator.addListener(this);
			growAnimator.start();
		}
	}

	/**
	 * 播放萎缩动画
	 */
	public final void startShrinkAnimation() {
		cancelAnimations();
		cycleCount = 0;
		if (!shrinkAnimator.isRunning()) {
			shrinkAnimator.removeListener(this);
			shrinkAnimator.addListener(this);
			shrinkAnimator.start();
		}
	}

	/**
	 * 播放标注浮动动画
	 */
	public final void startMarkerAnimation() {
		// cycleCount is not reset here, because onAnimationEnd calls this method to continue the
		// float chain.
		cancelAnimations();
		if (!markerAnimator.isRunning()) {
			markerAnimator.removeListener(this);
			markerAnimator.addListener(this);
			markerAnimator.start();
		}
	}

	/**
	 * 停掉所有动画
	 */
	private void cancelAnimations() {
		if (growAnimator.isRunning())
			growAnimator.cancel();
		if (shrinkAnimator.isRunning())
			shrinkAnimator.cancel();
		// isStarted is used instead of isRunning because during its 500 ms start delay the marker
		// animator counts as started but not yet running, and it must still be cancelled then.
		if (markerAnimator.isStarted())
			markerAnimator.cancel();
		if (cycleAnimator.isRunning())
			cycleAnimator.cancel();
		// Puts today's marker back at rest after any float has been stopped.
		markerOffset = 0;
	}

	/**
	 * 更新选中的条目位置
	 */
	private void updateSelectedIndex() {
		// Gives -1 for empty data. If no date matches, including a null selectedDate, the first
		// record (index 0) is selected.
		if (dataList == null || dataList.size() == 0) {
			selectedIndex = -1;
		} else {
			for (int index = 0; index < dataList.size(); index++) {
				if (dataList.get(index).getDate().equals(selectedDate)) {
					selectedIndex = index;
					return;
				}
			}
			selectedIndex = 0;
		}
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		// The width is cached on the first draw where getWidth is nonzero and is not read again.
		// The height is two half-areas plus the band between them.
		if (viewWidth == 0) { // 初始尺寸
			viewWidth = getWidth();
			// 有效高度 = 上半部分高度 * 2 + 上下两部分之间的分割线高度
			viewHeight = getResources().getDimensionPixelOffset(
					R.dimen.study_analysis_column_padding) * 2
					+ getResources().getDimensionPixelOffset(
							R.dimen.study_analysis_column_split);
		}

		// The fixed base height px30 is subtracted from the maximum bar height and the rest is
		// shared among limitHeight units. For example, 200 px max, 30 px base and limitHeight 20
		// give 8.5 px per unit, so a height of 10 draws 30 + 85 = 115 px.
		if (limitHeight != 0) {
			unitHeight = (getResources().getDimension(
					R.dimen.study_analysis_column_max_height) - getResources()
					.getDimension(R.dimen.px30))
					/ (0 + limitHeight);
		}
		// save comes after the clip, so restore at the end undoes only changes made while drawing.
		c.clipRect(0, 0, viewWidth, viewHeight);
		c.save();

		// 绘制有效区域上下两部分之间的截断线
		RectF cropRect = new RectF();
		cropRect.left = 0;
		cropRect.right = this.viewWidth;
		cropRect.top = getResources().getDimensionPixelOffset(
				R.dimen.study_analysis_column_padding);
		cropRect.bottom = getResources().getDimensionPixelOffset(
				R.dimen.study_analysis_column_padding)
				+ getResources().getDimensionPixelOffset(
						R.dimen.study_analysis_column_split);
		// The band runs from padding to padding + split; upper columns stand on its top edge and
		// lower columns hang from its bottom edge.
		fillPaint.setColor(0xFF32AD71);
		c.drawRect(cropRect, fillPaint);

		// Skipped when limitHeight is 0 (maxValue 0 or no data yet), the same case in which
		// unitHeight was not recomputed.
		if (limitHeight != 0) {
			// 绘制柱形图
			drawColumns(c, growProgress);
		}

		c.restore();
	}

	/**
	 * 绘制所有柱形图
	 */
	private void drawColumns(Canvas c, float hightPersent) {
		// Records fill seven slots. With fewer than seven, left alignment starts at slot 0, middle
		// alignment shifts by (7 - n) / 2, and right alignment shifts by 7 - n. For n = 4 that
		// gives slots 1 to 4 centred and slots 3 to 6 right-aligned.
		if (dataList == null || dataList.size() == 0) {
			// 没有数据时不绘制
		} else if (dataList.size() == 7) {
			// draw from 0 to 6
			for (int index = 0; index < dataList.size(); index++) {
				drawColumn(c, index, index, hightPersent);
			}
		} else {
			if (location == DateLocationState.left) {
				// 靠左显示
				for (int index = 0; index < dataList.size(); index++) {
					drawColumn(c, index, index, hightPersent);
				}
			} else if (location == DateLocationState.middle) {
				// 居中
				int extra = (7 - dataList.size()) / 2;
				for (int index = 0; index < dataList.size(); index++) {
					drawColumn(c, index + extra, index, hightPersent);
				}
			} else {
				// 靠右显示
				int extra = 7 - dataList.size();

				for (int index = 0; index < dataList.size(); index++) {
					drawColumn(c, index + extra, index, hightPersent);
				}
			}
		}
	}

	/**
	 * 绘制数据索引为seat的柱形图，显示在位置columnIndex
	 * 
	 * @param c
	 *            画布
	 * @param columnIndex
	 *            柱形图的显示位置0~6
	 * @param seat
	 *            柱形图对应的数据索引
	 * @param hightPersent
	 *            柱形图生长的百分比高度0~1f
	 */
	private void drawColumn(Canvas c, int columnIndex, int seat,
			float hightPersent) {
		// The width is split into 14 units and each slot takes two, with the bar filling one unit
		// from 0.5 units in. For a width of 700 the unit is 50, so slot 2 spans 225 to 275.
		float selfWidth = viewWidth / 14f;
		RectF columnRect = new RectF();
		// 确定左边界
		columnRect.left = selfWidth / 2f + columnIndex * (selfWidth * 2);
		// 确定右边界
		columnRect.right = columnRect.left + selfWidth;
		// Upper bars grow upward from y = padding, the top of the band.
		columnRect.bottom = getResources().getDimensionPixelOffset(
				R.dimen.study_analysis_column_padding);
		// A full-height bar's top reaches 0 at progress 1. The todayLabel bar is drawn at base
		// height only, whatever its count. Other bars are base height plus unitHeight times their
		// clamped height, all scaled by progress.
		if (primaryHeights.get(seat) == maxValue) {
			// 大于指定高度的柱形图
			columnRect.top = columnRect.bottom * (1 - hightPersent);
		} else if (dataList.get(seat).getDate().equalsIgnoreCase(todayLabel)) {
			columnRect.top = columnRect.bottom
					- (hightPersent
							* getResources().getDimensionPixelOffset(
									R.dimen.px30));
		} else {
			columnRect.top = columnRect.bottom
					- (hightPersent
							* (getResources().getDimensionPixelOffset(
									R.dimen.px30) + unitHeight
									* (0 + primaryHeights.get(seat))));
		}

		// 选中的柱形图使用高亮颜色
		if (selectedIndex == seat) {
			fillPaint.setColor(0xFF48CDB3);
		} else {
			fillPaint.setColor(0xFFA4E7D9);
		}
		// A rounded rectangle is drawn first, then the bottom px5 strip is filled again so the bar
		// meets the band with square corners. This changes columnRect.top, which is why the
		// full-growth block below works it out again.
		c.drawRoundRect(columnRect, getResources().getDimension(R.dimen.px5),
				getResources().getDimension(R.dimen.px5), fillPaint);

		// 高度不小于圆角边长时，把底部画成直角
		if (columnRect.bottom - columnRect.top >= getResources()
				.getDimensionPixelOffset(R.dimen.px5)) {
			columnRect.top = columnRect.bottom
					- getResources().getDimensionPixelOffset(R.dimen.px5);
			c.drawRect(columnRect, fillPaint);
		}

		// Labels and markers appear only at exactly 1. onAnimationEnd for the grow animator sets
		// growProgress to exactly 1f so this holds.
		if (hightPersent == 1) {
			if (primaryHeights.get(seat) == maxValue) {
				columnRect.top = columnRect.bottom * (1 - hightPersent);
			} else {
				if (dataList.get(seat).getDate().equalsIgnoreCase(todayLabel)) {
					columnRect.top = columnRect.bottom
							- (hightPersent
									* getResources().getDimensionPixelOffset(
											R.dimen.px30));
				} else {
					columnRect.top = columnRect.bottom
							- (hightPersent
									* (getResources()
											.getDimensionPixelOffset(
													R.dimen.px30) + unitHeight
									* (0 + primaryHeights.get(seat))));
				}
				// The marker sits px15 above the bar top, centred on the bar and then moved px15
				// to the left. Full-height bars get no marker.
				float positionY = columnRect.top - markerHeight
						- getResources().getDimensionPixelOffset(R.dimen.px15);
				float positionX = (columnRect.left + columnRect.right
						- markerWidth)
						/ 2 - getResources().getDimensionPixelOffset(R.dimen.px15);
				// Today's marker is raised by markerOffset while it floats, and labelTop records
				// its resting top for getLabelTop.
				if (dataList.get(seat).getDate().equalsIgnoreCase(todayLabel)) {
					labelTop = (int) positionY;
					Rect src = new Rect(0, 0, markerBitmap.getWidth(),
							markerBitmap.getHeight());
					Rect dst = new Rect((int) positionX,
							(int) (positionY - markerOffset),
							(int) (positionX + markerWidth),
							(int) (positionY - markerOffset + markerHeight));
					c.drawBitmap(markerBitmap, src, dst, markerPaint);
				} else {
					Rect src = new Rect(0, 0, markerBitmap.getWidth(),
							markerBitmap.getHeight());
					Rect dst = new Rect((int) positionX, (int) positionY,
							(int) (positionX + markerWidth),
							(int) (positionY + markerHeight));
					c.drawBitmap(markerBitmap, src, dst, markerPaint);
				}
			}

			// The primary count is drawn inside the bar, column_text_pre below its top.
			c.drawText(String.valueOf(dataList.get(seat).getPrimaryCount()),
					(columnRect.left + columnRect.right) / 2, columnRect.top
							+ getResources().getDimension(
									R.dimen.study_analysis_column_text_pre),
					textPaint);
		}

		// ////////////////////////////绘制下半部分的柱形图
		RectF columnSecondeRect = new RectF();

		// 确定左边界
		columnSecondeRect.left = selfWidth / 2f + columnIndex * (selfWidth * 2);
		// 确定右边界
		columnSecondeRect.right = columnSecondeRect.left + selfWidth;
		// Lower bars start at padding + split, the bottom of the band, and grow downward.
		columnSecondeRect.top = getResources().getDimensionPixelOffset(
				R.dimen.study_analysis_column_padding)
				+ getResources().getDimensionPixelOffset(
						R.dimen.study_analysis_column_split);

		// A full-height lower bar extends one padding length. Other lower bars are base height
		// plus unitHeight times their clamped height. Unlike the upper half, today's column gets
		// no special case here.
		if (secondaryHeights.get(seat) == maxValue) {
			// 大于指定高度的柱形图
			columnSecondeRect.bottom = columnSecondeRect.top
					+ (hightPersent * getResources().getDimensionPixelOffset(
							R.dimen.study_analysis_column_padding));
		} else {
			columnSecondeRect.bottom = columnSecondeRect.top
					+ (hightPersent * (getResources().getDimensionPixelOffset(
							R.dimen.px30) + unitHeight
							* (secondaryHeights.get(seat) + 0)));
		}

		if (selectedIndex == seat) {
			// 选中的柱形图使用高亮颜色
			fillPaint.setColor(0xFFFF8750);
		} else {
			fillPaint.setColor(0xFFFEC5A7);
		}
		c.drawRoundRect(columnSecondeRect,
				getResources().getDimension(R.dimen.px5),
				getResources().getDimension(R.dimen.px5), fillPaint);

		// 高度不小于圆角边长时，把顶部画成直角
		if (columnSecondeRect.bottom - columnSecondeRect.top >= getResources()
				.getDimensionPixelOffset(R.dimen.px5)) {
			// Squares off the top px5 strip so the bar meets the band flat.
			columnSecondeRect.bottom = columnSecondeRect.top
					+ getResources().getDimensionPixelOffset(R.dimen.px5);
			c.drawRect(columnSecondeRect, fillPaint);
		}

		if (hightPersent == 1) {
			if (secondaryHeights.get(seat) == maxValue) {
				// 大于指定高度的柱形图
				columnSecondeRect.bottom = columnSecondeRect.top
						+ (hightPersent * getResources()
								.getDimensionPixelOffset(
										R.dimen.study_analysis_column_padding));
			} else {
				columnSecondeRect.bottom = columnSecondeRect.top
						+ (hightPersent * (getResources()
								.getDimensionPixelOffset(R.dimen.px30)
								+ unitHeight
								* (secondaryHeights.get(seat) + 0)));
			}

			// The secondary count is drawn inside the bar, px5 above its bottom.
			c.drawText(String.valueOf(dataList.get(seat).getSecondaryCount()),
					(columnSecondeRect.left + columnSecondeRect.right) / 2,
					columnSecondeRect.bottom
							- getResources().getDimension(R.dimen.px5),
					textPaint);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every event keeps the gesture stream coming, so ACTION_UP arrives
		// after ACTION_DOWN.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			upX = event.getX();
			upY = event.getY();
			float selfWidth = viewWidth / 14f;
			int columnIndex;
			// With unit u, the value x / u - 0.5 truncated is even exactly over a bar, and that
			// number divided by 2 is the slot. For u = 50, x = 240 gives 4.3, which truncates to 4
			// (even), so slot 2; x = 290 gives 5.3, which truncates to 5 (odd, a gap), so -1.
			int downSeat = (downX / selfWidth - 0.5) >= 0 ? ((((int) (downX
					/ selfWidth - 0.5)) % 2 == 0) ? ((int) (downX / selfWidth - 0.5)) / 2
					: -1)
					: -1;
			int upSeat = (upX / selfWidth - 0.5) >= 0 ? ((((int) (upX
					/ selfWidth - 0.5)) % 2 == 0) ? ((int) (upX / selfWidth -

			0.5)) / 2
					: -1)
					: -1;
			// A press must start and end on the same bar. A slide across bars cancels the tap.
			if (downSeat != upSeat) {
				downSeat = -1;
			}
			if (downSeat == -1) {
				columnIndex = -1;
			} else {
				columnIndex = downSeat;
			}

			if (columnIndex != -1) {
				// Calculate selected date
				int id = -1;
				if (dataList == null || dataList.size() == 0) {
					id = -1;

				} else if (dataList.size() == 7) {
					// 七天完整显示
					id = columnIndex;
				} else {
					// Subtracts the same alignment offset as drawColumns. The range check below
					// drops slots that have no record.
					if (location == DateLocationState.left) {
						id = columnIndex;
					} else if (location == DateLocationState.middle) {
						// 居中
						columnIndex -= (7 - dataList.size()) / 2;
						id = columnIndex;
					} else {
						// 靠右显示
						columnIndex -= (7 - dataList.size());
						id = columnIndex;
					}
				}
				if (id >= 0 && id < dataList.size()) {
					String date = dataList.get(id).getDate();
					// Today's column opens StudyActivity only while its marker is floating
					// (markerOffset nonzero) and only if both down and up y fall within the upper
					// half (0, padding]. The break then skips date selection and leaves the stored
					// coordinates as they are.
					if (date.equalsIgnoreCase(todayLabel) && markerOffset != 0) {
						boolean isDownY = false;
						boolean isUpY = false;
						if (downY != -1 && upY != -1) {
							int limitDis = getResources()
									.getDimensionPixelOffset(
											R.dimen.study_analysis_column_padding);
							if (downY > 0 && downY <= limitDis) {
								isDownY = true;
							}

							if (upY > 0 && upY <= limitDis) {
								isUpY = true;
							}
						}
						if ((isDownY && isUpY)) {
							Intent intent = new Intent(getContext(),
									StudyActivity.class);
							getContext().startActivity(intent);
							if (gotoStudyListener != null) {
								gotoStudyListener
										.onGotoStudy(GotoStudyType.Study);
							}
							break;
						}
					}
					if (selectListener != null) {
						selectListener.onDateSelected(date);
					}
				}
			}
			// Clears the gesture so the next ACTION_UP cannot reuse an old ACTION_DOWN position.
			downX = 0;
			upX = 0;
			downY = 0;
			upY = 0;

			break;
		case MotionEvent.ACTION_CANCEL:
			downX = 0;
			upX = 0;
			downY = 0;
			upY = 0;
			break;
		}
		return true;
	}

	/**
	 * 动画进度事件回调
	 */
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Each animator writes only its own shared field, and every update triggers a redraw.
		if (animation == growAnimator || animation == shrinkAnimator) {
			growProgress = (Float) animation.getAnimatedValue();
			invalidate();
		} else if (animation == markerAnimator || animation == cycleAnimator) {
			markerOffset = (Float) animation.getAnimatedValue();
			invalidate();
		}
	}

	/**
	 * 动画开始事件回调
	 */
	@Override
	public void onAnimationStart(Animator animation) {
	}

	/**
	 * 动画结束事件回调
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
		// Shrink ends at progress 0 and notifies onShrinkFinished. Grow ends at exactly 1f, which
		// unlocks labels and markers, and notifies onGrowFinished.
		if (animation == shrinkAnimator) {
			growProgress = 0;
			invalidate();
			if (columnListener != null) {
				columnListener.onShrinkFinished();
			}
		} else if (animation == growAnimator) {
			growProgress = 1f;
			invalidate();
			if (columnListener != null) {
				columnListener.onGrowFinished();
			}
		} else if (animation == markerAnimator) {
			markerOffset = 0;
			invalidate();
			// Stops any other running animator and sets the offset to 0 before the cycle float
			// starts.
			cancelAnimations();
			// 开始下一段浮动
			if (!cycleAnimator.isRunning()) {
				cycleAnimator.removeListener(this);
				cycleAnimator.addListener(this);
				cycleAnimator.start();
			}
		} else if (animation == cycleAnimator) {
			markerOffset = 0;
			invalidate();
			cycleCount++;
			// Each cycle end calls startMarkerAnimation again until three cycles have finished,
			// giving three marker/cycle pairs, then the count returns to 0.
			if (cycleCount < 3) {
				startMarkerAnimation();
			} else {
				cycleCount = 0;
			}
		}
	}

	/**
	 * 动画取消事件回调
	 */
	@Override
	public void onAnimationCancel(Animator animation) {
		// Detaches this view so a cancelled animator no longer reports to it. Each start method
		// adds the listener back before starting.
		animation.removeListener(this);
	}

	/**
	 * 动画重复事件回调
	 */
	@Override
	public void onAnimationRepeat(Animator animation) {

	}

}
