/*
 * A horizontally scrolling strip of fixed-width class tabs, with one tab highlighted at a time.
 * setClasses rebuilds the tabs in tabContainer and then calls selectTab, which restyles every tab
 * and scrolls the chosen one into view. Tab and viewport widths are only known after layout, so
 * the first onDraw that has tabs records them, sets initialized and performs the pending scroll.
 * Each draw also caches the scroll position that getScrollOffset measures from.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.exam.model.ExamClass;

import java.util.ArrayList;

public class ExamClassNavigateView extends HorizontalScrollView
{
	/**
	 * The scroll view's only child, added in the constructor; the tabs are laid out in a row
	 * inside it.
	 */
	private LinearLayout tabContainer;
	TextView[] classTabs;
	private int currentIndex;
	private int viewportWidth;
	private int tabWidth;
	private int scrollX;
	/**
	 * Stays false until the first draw that has tabs; before that, selectTab cannot compute an
	 * offset and only invalidates.
	 */
	private boolean initialized;
	AdapterView.OnItemClickListener onItemClickListener;

	public ExamClassNavigateView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		setHorizontalScrollBarEnabled(false);
		this.tabContainer = new LinearLayout(getContext());
		this.tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(this.tabContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	public final void setClasses(ArrayList<ExamClass> paramArrayList, int paramInt)
	{
		// Old tabs are discarded, so any earlier selection is replaced by paramInt.
		this.tabContainer.removeAllViews();
		int i = paramArrayList.size();
		this.classTabs = new TextView[i];
		for (int j = 0; j < i; j++)
		{
			this.classTabs[j] = new TextView(getContext());
			this.classTabs[j].setText(paramArrayList.get(j).getName() + "班");
			this.classTabs[j].setGravity(Gravity.CENTER);
			this.classTabs[j].setTextAppearance(getContext(), R.style.analysis_navigate_class_tab);
			ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(ChartDimens.getColumnWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
			this.classTabs[j].setLayoutParams(localLayoutParams);
			this.tabContainer.addView(this.classTabs[j]);
			this.classTabs[j].setOnClickListener(new ClassTabClickListener(this, j));
		}
		selectTab(paramInt);
	}

	public final void selectTab(int paramInt)
	{
		this.currentIndex = paramInt;
		for (int i = 0; i < this.classTabs.length; i++)
		{
			this.classTabs[i].setBackgroundResource(i == this.currentIndex ? R.drawable.analysis_navigate_class_actived_bkg : R.drawable.analysis_navigate_class_bkg);
			this.classTabs[i].setTextAppearance(getContext(), i == this.currentIndex ? R.style.analysis_navigate_class_tab_actived : R.style.analysis_navigate_class_tab);
		}
		// Once the widths are known, the view scrolls straight away by the offset the chosen tab
		// needs.
		if (this.initialized)
		{
			int j = getScrollOffset(paramInt);
			smoothScrollBy(j, 0);
			return;
		}
		// The redraw reaches onDraw, which records the widths and then scrolls to currentIndex.
		invalidate();
	}

	// Horizontal distance needed to bring the tab at the given index fully into view.
	private int getScrollOffset(int paramInt)
	{
		int i = this.tabWidth * paramInt;
		int j = this.tabWidth * (paramInt + 1);
		// For example, with tabWidth 100, viewportWidth 250, scrollX 0 and index 3, the tab spans
		// 300 to 400, so the method returns 150 to align its right edge with the viewport's right
		// edge.
		if ((this.scrollX <= i) && (this.scrollX + this.viewportWidth >= j))
			return 0;
		if (this.scrollX > i)
			return i - this.scrollX;
		return j - this.scrollX - this.viewportWidth;
	}

	@Override
	protected void onDraw(Canvas paramCanvas)
	{
		super.onDraw(paramCanvas);
		if (this.classTabs != null && this.classTabs.length > 0)
		{
			if (!this.initialized)
			{
				this.viewportWidth = getWidth();
				this.tabWidth = this.classTabs[0].getWidth();
				this.initialized = true;
				int i = getScrollOffset(this.currentIndex);
				smoothScrollBy(i, 0);
			}
			// Refreshed on every draw, so later offsets start from the latest scroll position.
			this.scrollX = getScrollX();
		}
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener paramOnItemClickListener)
	{
		this.onItemClickListener = paramOnItemClickListener;
	}

	@Override
	public void setEnabled(boolean paramBoolean)
	{
		super.setEnabled(paramBoolean);
		// Before setClasses has run there are no tabs, so only the view itself changes state.
		if (this.classTabs != null)
		{
			TextView[] arrayOfTextView = this.classTabs;
			int i = arrayOfTextView.length;
			for (int j = 0; j < i; j++)
			{
				TextView localTextView = arrayOfTextView[j];
				localTextView.setEnabled(paramBoolean);
			}
		}
	}
}
