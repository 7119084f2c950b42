/*
 * Builds a 4-by-3 keypad of twelve DigitalKeyCell views and reports taps to an
 * AdapterView.OnItemClickListener. initCells must run before the cells are used: it creates the
 * cells, handing each a key value from nextIndex, then layoutViews nests their views in one
 * vertical LinearLayout of horizontal rows. The panel registers itself as the touch listener of
 * every cell view, presses and releases the matching cell, and calls the listener on release.
 * lastAction and lastTouchView are shared across touch events so that only one key is tracked at a
 * time.
 */
package com.iflytek.elpmobile.study.locker.setting.password;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.AppResources;

import java.util.ArrayList;
import java.util.List;

public class DigitalInputPannel extends LinearLayout implements View.OnTouchListener {

	private static final String TAG = "DigitalInputPannel";

	/**
	 * Position of the key whose value is 0: nextIndex(10) gives 0, so the eleventh cell carries
	 * zero.
	 */
	static final int ZERO_INDEX = 10;
	static final int CELL_COUNT = 12;

	private static final int ZERO_KEY_CODE = 10;
	private List<DigitalKeyCell> cells;
	private int columnCount = 3;
	private AdapterView.OnItemClickListener itemClickListener;
	/**
	 * Starts as ACTION_UP so the very first touch on any key is accepted by onTouch.
	 */
	private int lastAction = MotionEvent.ACTION_UP;
	private View lastTouchView;

	public DigitalInputPannel(Context context) {
		this(context, null);
	}

	public DigitalInputPannel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setFadingEdgeLength(0);
	}

	public void initCells(int width, int height) {
		cells = new ArrayList<DigitalKeyCell>();
		int index = 0;
		for (int i = 0; i < CELL_COUNT; i++) {
			// For positions 0..11, nextIndex yields 1..10, then 0, then 12, so position 9 carries
			// 10 and position 10 carries 0.
			DigitalKeyCell cell = new DigitalKeyCell(getContext(), nextIndex(index++), width, height);
			cells.add(cell);
		}
		layoutViews();
	}

	private void layoutViews() {
		removeAllViews();
		int count = cells.size();
		int rowCount = 0;
		// Row count is the ceiling of count / columnCount; for 12 cells and 3 columns that is 4
		// rows.
		if (count > 1) {
			if (count % columnCount == 0) {
				rowCount = count / columnCount;
			} else
				rowCount = count / columnCount + 1;
		} else {
			rowCount = count;
		}
		Drawable drawable = getResources().getDrawable(AppResources.drawable.locker_digital_slot_bg);
		// Each row is 1.5 times the slot background's intrinsic height, e.g. a 60 px drawable
		// gives 90 px rows.
		int h = (int) (drawable.getIntrinsicHeight() * 1.5);
		Log.d(TAG, "layoutViews cellHeight = " + h);

		LayoutParams pWC = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LayoutParams pFF = new LayoutParams(LayoutParams.MATCH_PARENT, h);
		// Weight 1 with MATCH_PARENT width makes every cell wrapper take an equal share of its
		// row.
		LayoutParams pCC = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		LinearLayout lineV = new LinearLayout(getContext());
		lineV.setOrientation(LinearLayout.VERTICAL);
		lineV.setLayoutParams(pWC);
		addView(lineV);

		for (int i = 0; i < rowCount; i++) {
			// 步骤1.行布局
			LinearLayout contLine = new LinearLayout(getContext());
			contLine.setOrientation(LinearLayout.HORIZONTAL);
			contLine.setGravity(Gravity.CENTER_VERTICAL);
			contLine.setLayoutParams(pFF);

			for (int j = 0; j < columnCount; j++) {
				int index = j + i * columnCount;

				// 步骤2.行布局平分控制（0，1，2）
				LinearLayout contCell = new LinearLayout(getContext());
				contCell.setOrientation(LinearLayout.VERTICAL);
				View cellView = cells.get(index).getView();
				cellView.setOnTouchListener(this);

				contCell.addView(cellView);
				contLine.addView(contCell, pCC);
			}
			lineV.addView(contLine);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// only the last touched view is tracked until it has been released
		if (v == lastTouchView || lastAction == MotionEvent.ACTION_UP) {
			// A move on the tracked view stores ACTION_MOVE here, which keeps other views locked
			// out until UP or CANCEL arrives.
			lastAction = event.getAction();
			lastTouchView = v;

			Object tag = v.getTag();
			if (tag == null)
				return false;

			// previousIndex inverts nextIndex to turn the tag back into a list position, e.g. tag
			// 0 gives 10 and tag 12 gives 11.
			int dataIndex = previousIndex((Integer) tag);
			if (dataIndex < 0 || dataIndex >= cells.size())
				return false;

			DigitalKeyCell cell = cells.get(dataIndex);

			switch (lastAction) {
			case MotionEvent.ACTION_DOWN:
				Log.i(TAG, "onTouch() -- > MotionEvent.ACTION_DOWN");
				cell.press();
				// Consuming DOWN makes the view deliver the later MOVE, UP and CANCEL events to
				// this listener.
				return true;

			case MotionEvent.ACTION_UP:
				Log.i(TAG, "onTouch() -- > MotionEvent.ACTION_UP");
				cell.release();
				if (null != itemClickListener) {
					// The listener gets the list position as position and the tag value as id,
					// with a null AdapterView parent.
					itemClickListener.onItemClick(null, v, dataIndex, (Integer) tag);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				cell.release();
				// Cancel counts as a release without a click, and resetting lastAction lets the
				// next touch on any key be accepted.
				lastAction = MotionEvent.ACTION_UP;
				break;
			}
		}
		return false;
	}

	private int nextIndex(int current) {
		return current == 10 ? 0 : current + 1;
	}

	private int previousIndex(int current) {
		return current == 0 ? 10 : current - 1;
	}

	public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Does nothing before initCells has created the cells.
	 */
	public void resetCells() {
		if (cells != null) {
			for (DigitalKeyCell cell : cells) {
				cell.reset();
			}
		}
	}
}
