/*
 * A titled grid of selectable text options. setOptions rebuilds rows of columnCount inflated cells
 * and highlights the selected index, and tapping a cell makes it the selection. updateSelection
 * reports every selection, including the initial one from setOptions, to the
 * OnTimeSelectedListener. It then gives the chosen cell a selected background and disables it.
 * Each clickable cell stores its option index as a tag, and both click handling and highlighting
 * use that tag to find it.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

import java.util.ArrayList;
import java.util.List;

public class TimeSelectedView extends LinearLayout implements View.OnClickListener {

	private Context context;
	private TextView titleText;
	private LinearLayout contentLayout;
	private OnTimeSelectedListener listener;

	/**
	 * Read only when setOptions lays out the grid, so changing it affects later setOptions calls
	 * only.
	 */
	private int columnCount = 4;
	/**
	 * An index into the options list, not a value from it.
	 */
	private int selectedValue = 0;
	/**
	 * Holds only real option cells, not the invisible padding cells.
	 */
	private List<View> filterViews = new ArrayList<View>();
	
	public TimeSelectedView(Context context) {
		super(context);
		init();
	}

	public TimeSelectedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		context = getContext();
		LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.item_time_selected, this);
		titleText = (TextView) findViewById(AppResources.IdRes.title_txt);
		contentLayout = (LinearLayout) findViewById(AppResources.IdRes.content_layout);
	}
	
	public void setOptions(List<String> options, String title, int selectedValue) {
		
		this.selectedValue = selectedValue;
		contentLayout.removeAllViews();
		// Old cells are dropped so that tags and indices start fresh for the new options.
		filterViews.clear();

		// An empty title leaves the previously shown title in place.
		if (!TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}
		if (options != null && options.size() >= 0) {
			// Example: 10 options in 4 columns give rowCount (10 + 3) / 4 = 3 and lastCount 2, so
			// the last row shows two options and two hidden cells.
			int lastCount = options.size() % columnCount;
			int rowCount = (options.size() + columnCount - 1) / columnCount;
			for (int i = 0; i < rowCount; i++) {
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				int leftSpace = (int) getResources().getDimension(AppResources.DimenRes.px24);
				int otherSpace = (int) getResources().getDimension(AppResources.DimenRes.px20);
				laParams.setMargins(leftSpace, 0, 0, otherSpace);
				layout.setLayoutParams(laParams);
				LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				for (int j = 0; j < columnCount; j++) {
					View item = LayoutInflater.from(context).inflate(AppResources.LayoutRes.item_time_filter, null);
					// cells past the last option in the final row only keep the grid aligned
					if (i >= (rowCount - 1) && lastCount != 0 && j >= lastCount) {
						item.setVisibility(View.INVISIBLE);
					} else {
						TextView textView = (TextView) item.findViewById(AppResources.IdRes.item_time_filter_text);
						LinearLayout textViewLayout = (LinearLayout) item
								.findViewById(AppResources.IdRes.item_time_filter_layout);
						textView.setText(options.get(columnCount * i + j));
						textViewLayout.setOnClickListener(new FilterClickListener());
						// The tag is the option's index; for example, row 2, column 1 with 4
						// columns gives 4 × 2 + 1 = 9.
						textViewLayout.setTag(columnCount * i + j);
						filterViews.add(item);
					}
					layout.addView(item, titleParams);
				}
				contentLayout.addView(layout);
			}
			// The listener is notified here only if it was set before setOptions; a listener set
			// afterwards misses this first callback.
			updateSelection(this.selectedValue);
		}
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Takes effect on the next setOptions call.
	 */
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}
	
	class FilterClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			
			// Unboxes the Integer index tag set in setOptions.
			int i =  (int) v.getTag();
			selectedValue = i;
			updateSelection(i);
			
		}
	}
	
	private void updateSelection(int index) {
		
		if (listener != null) {
			// The listener is called before the highlight changes, and also when the index matches
			// no cell, in which case every cell stays unselected.
			listener.onSelected(this, index);
		}
		
		if (filterViews != null && filterViews.size() > 0) {
			for (View item : filterViews) {
				LinearLayout textViewLayout = (LinearLayout) item.findViewById(AppResources.IdRes.item_time_filter_layout);
				// Reads back each cell's index tag to compare it with the selection.
				int key = (int) textViewLayout.getTag();
				if (key == index) {
					textViewLayout.setBackgroundResource(AppResources.drawable.item_rect_filter_selected);
					// Disabling the selected cell means tapping it again fires no further
					// selection.
					textViewLayout.setEnabled(false);
				} else {
					textViewLayout.setEnabled(true);
					textViewLayout.setBackgroundResource(AppResources.drawable.item_rect_filter_background);
				}
			}
		}
	}
	
	public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
		this.listener = listener;
	}
	 
	public interface OnTimeSelectedListener {
		
		public void onSelected(View view, int key);
		
	}
	
}
