/*
 * Shows a horizontal strip with one icon per subject, paged four items at a time. bindSubjects
 * rebuilds the item views and picks each icon from a static map: the selected subject's icon comes
 * from the key name+"pre", and every other subject's from name+"nor". nextPage and previousPage
 * change pageIndex, and switchPage scrolls by the gap between the target offset and lastScrollX.
 * Until the first onDraw has measured the item width, scrolling is deferred: onDraw applies the
 * pending page and then records the scroll offset on every draw.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.study.entities.SSubjectInfor;
import com.iflytek.elpmobile.utils.Logger;

import java.util.HashMap;
import java.util.List;

public class ExamGuideNavigateView extends LinearLayout {
	/**
	 * One view per bound subject, in list order; stays null until bindSubjects runs, which is why
	 * the paging and setEnabled methods check it.
	 */
	private ImageView[] itemViews;
	List<SSubjectInfor> subjectInfors;
	String selectedSubject;
	SubjectChangeListener changeListener;
	/**
	 * Zero-based page number; page p starts at item p*4.
	 */
	private int pageIndex;
	/**
	 * Set once, in the first onDraw that has items; before that, switchPage only records the page
	 * and requests a redraw.
	 */
	private boolean initialized;
	private int viewWidth;
	private int itemWidth;
	/**
	 * Scroll offset saved at each draw, so switchPage scrolls only by the difference. Example:
	 * itemWidth 100, page 2, lastScrollX 400 gives scrollBy(400) to reach 800.
	 */
	private int lastScrollX;
	
	/**
	 * Keys are a subject name followed by "nor" (unselected) or "pre" (selected); values are
	 * drawable ids, and some subjects share ids. A subject with no key gets no image.
	 */
	private static HashMap<String,Integer> subjectIconMap = new HashMap<String, Integer>();
	
	static {
		subjectIconMap.put("全科nor", 2130837791);
		subjectIconMap.put("全科pre", 2130837792);
		subjectIconMap.put("语文nor", 2130837797);
		subjectIconMap.put("语文pre", 2130837798);
		subjectIconMap.put("数学nor", 2130837809);
		subjectIconMap.put("数学pre", 2130837810);
		subjectIconMap.put("英语nor", 2130837799);
		subjectIconMap.put("英语pre", 2130837800);
		subjectIconMap.put("历史nor", 2130837803);
		subjectIconMap.put("历史pre", 2130837804);
		subjectIconMap.put("地理nor", 2130837801);
		subjectIconMap.put("地理pre", 2130837802);
		subjectIconMap.put("政治nor", 2130837813);
		subjectIconMap.put("政治pre", 2130837814);
		subjectIconMap.put("物理nor", 2130837811);
		subjectIconMap.put("物理pre", 2130837812);
		subjectIconMap.put("化学nor", 2130837795);
		subjectIconMap.put("化学pre", 2130837796);		
		subjectIconMap.put("生物nor", 2130837793);
		subjectIconMap.put("生物pre", 2130837794);
		subjectIconMap.put("文综nor", 2130837807);
		subjectIconMap.put("文综pre", 2130837808);
		subjectIconMap.put("理综nor", 2130837815);
		subjectIconMap.put("理综pre", 2130837816);
		subjectIconMap.put("社思品nor", 2130837813);
		subjectIconMap.put("社思品pre", 2130837814);
		subjectIconMap.put("科学nor", 2130837817);
		subjectIconMap.put("科学pre", 2130837818);
		subjectIconMap.put("历史与社会nor", 2130837803);
		subjectIconMap.put("历史与社会pre", 2130837804);
		subjectIconMap.put("语文2nor", 2130837797);
		subjectIconMap.put("语文2pre", 2130837798);
		subjectIconMap.put("数学2nor", 2130837809);
		subjectIconMap.put("数学2pre", 2130837810);
		subjectIconMap.put("信息技术nor", 2130837805);
		subjectIconMap.put("信息技术pre", 2130837806);
	}
	
	public ExamGuideNavigateView(Context context,AttributeSet attrs){
		super(context, attrs);
		
		// LinearLayout skips onDraw by default, and onDraw here performs the deferred first
		// scroll.
		setHorizontalScrollBarEnabled(false);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);	
	}
	
	/**
	 * The subjects list must not be null; selectedSubject is matched against each subject name
	 * with equals, and the strip returns to page 0.
	 */
	public final void bindSubjects(List<SSubjectInfor> subjects,String selectedSubject){
		removeAllViews();
		subjectInfors = subjects;
		this.selectedSubject = selectedSubject;
		itemViews = new ImageView[subjectInfors.size()];
		
		for(int i = 0 ; i < itemViews.length; i++) {
			itemViews[i] = new ImageView(getContext());
			itemViews[i].setScaleType(ImageView.ScaleType.CENTER);
			// Every item gets the same fixed width, so onDraw can read item 0's width and use it
			// for paging.
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ChartDimens.getNavigateItemWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
			itemViews[i].setLayoutParams(lp);
			String subject = subjectInfors.get(i).getSubjectName();
			
			if (subject.equals(this.selectedSubject)) {
				if (subjectIconMap.containsKey(subject+"pre")) {
					int id = subjectIconMap.get(subject+"pre");
					itemViews[i].setImageResource(id);
				}
			}else {
				if (subjectIconMap.containsKey(subject+"nor")) {
					int id = subjectIconMap.get(subject+"nor");
					itemViews[i].setImageResource(id);
				}
			}
			
			
			addView(itemViews[i]);
			itemViews[i].setOnClickListener(new SubjectClickListener(this, i));
			
		}
		switchPage(0);
		
	}
	
	/**
	 * Advances only if an item exists past the current page. With 9 items on page 1, 9 > 8 moves
	 * to page 2; on page 2, 9 > 12 stops.
	 */
	public final void nextPage() {
		if (itemViews != null) {
			String message = "nextPage mPageIndex = " + pageIndex+" mItems.length = "+itemViews.length;
			Logger.log("ExamGuideNavigateView");
			if (itemViews.length > (pageIndex + 1) * 4) {
				switchPage(pageIndex + 1);
			}
		}
	}

	public final void previousPage() {
		if (itemViews != null) {
			// Page 0 is the lower bound.
			if (pageIndex > 0) {
				switchPage(pageIndex - 1);
			}
		}
	}
	
	private void switchPage(int index) {
		pageIndex = index;
		if (initialized) {
			final int scrollWidth = pageIndex * 4 * itemWidth - lastScrollX;
			String message = "switchPage scrollWidth = " + scrollWidth;
			Logger.log("ExamGuideNavigateView");
			scrollBy(scrollWidth, 0);
		}else {
			// onDraw will scroll the view
			invalidate();
		}
	}

	public final void setChangeListener(SubjectChangeListener listener) {
		changeListener = listener;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (itemViews != null && itemViews.length > 0) {
			if (!initialized) {
				Logger.log("ExamGuideNavigateView");
				viewWidth = getWidth();
				itemWidth = itemViews[0].getWidth();
				initialized = true;
				// Applies whatever page was requested before measurement, relative to the offset
				// recorded so far.
				final int scrollWidth = pageIndex * 4 * itemWidth - lastScrollX;
				scrollBy(scrollWidth, 0);
			}
			// Recorded on every draw so the next switchPage computes a relative move.
			lastScrollX = getScrollX();
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// Passes the state to each item, so item clicks follow the strip's enabled state.
		super.setEnabled(enabled);
		if (itemViews != null) {
			for (ImageView view : itemViews) {
				view.setEnabled(enabled);
			}
		}
	}


}
