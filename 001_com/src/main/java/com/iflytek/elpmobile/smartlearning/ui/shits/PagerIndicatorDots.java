/*
 * Row of page-indicator dots. setDotCount rebuilds one ImageView per page using a selector
 * drawable, and selectDot disables every dot and then enables only the chosen one, so the enabled
 * state marks the current page.
 */
package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.R;

import java.util.ArrayList;

public class PagerIndicatorDots extends LinearLayout {
	private int count = 0; 
	private Context context;
	private ArrayList<ImageView> dots;

	public PagerIndicatorDots(Context context) {
		this(context, null);
	}
	public PagerIndicatorDots(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.dots = new ArrayList<ImageView>();
		this.context = context;
	}
	
	
	public void setDotCount(int count) {
		this.count = count;
		
		this.removeAllViews();
		this.dots.clear();
		
		// With zero or one page no dots are shown, and selectDot then does nothing.
		if(this.count <= 1) {
			return;
		}
		
		for(int i = 0; i < count; ++i) {
			ImageView item = new ImageView(this.context);
			item.setImageResource(R.drawable.dots_pager_indicator_selector);
			int gap = (int) this.context.getResources().getDimension(R.dimen.px10);
			item.setPadding(gap, 0, gap, 0);
			dots.add(item);
			addView(item);
		}
	}
	
	
	public void selectDot(int idx) {
		if(this.count <= 1) {
			return;
		}
		for(int i = 0; i < this.count; ++i) {
			this.dots.get(i).setEnabled(false);
		}
		// idx must lie in 0..count-1.
		this.dots.get(idx).setEnabled(true);
	}
}
