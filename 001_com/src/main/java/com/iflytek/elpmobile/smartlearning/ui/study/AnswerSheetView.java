/*
 * Shows a grid of numbered cells, one per accessory, and marks each cell finished or not. Callers
 * pass a new list and activity type to updateSheet. The first call creates the inner adapter and
 * attaches it to the grid; later calls only notify it, because the adapter reads the outer list
 * field each time. The refreshing flag goes true on each update and false once the grid draws any
 * cell, so isRefreshing reports whether the sheet has been drawn since the last update. Grid
 * clicks are passed on to the listener set with setItemClickListener.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.study.model.AccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.ActivityType;

import java.util.ArrayList;

public class AnswerSheetView extends LinearLayout implements AdapterView.OnItemClickListener {
	private GridView gridView;
	private AdapterView.OnItemClickListener itemClickListener;
	private AnswerSheetAdapter2 adapter;

	boolean refreshing = true;
	ArrayList<AccessoryInfo> accessoryList;
	ActivityType activityType = ActivityType.Study;
	Context context = getContext();

	public AnswerSheetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.widget_answer_sheet_view, this);
		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setOnItemClickListener(this);
	}

	public final void setItemClickListener(
			AdapterView.OnItemClickListener onItempInfoClickListener) {
		this.itemClickListener = onItempInfoClickListener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * The list is stored by reference and read lazily by the adapter, so a later change to the
	 * caller's list shows up on the next redraw.
	 */
	public final void updateSheet(ArrayList<AccessoryInfo> accessoryList, ActivityType activityType) {
		this.activityType = activityType;
		refreshing = true;
		this.accessoryList = accessoryList;
		// The adapter is built only once; replacing it on each update would reset the grid's
		// state, so later calls rely on notifyDataSetChanged instead.
		if (adapter == null) {
			adapter = new AnswerSheetAdapter2();
			gridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private class AnswerSheetAdapter2 extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as empty, so updateSheet can be called with null and the grid
			// shows no cells.
			if (accessoryList == null) {
				return 0;
			}
			return accessoryList.size();
		}

		@Override
		public Object getItem(int position) {
			return accessoryList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Any cell being built clears the refreshing flag, so one drawn cell is enough for
		 * isRefreshing to return false. A null entry in the list is drawn as unfinished.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 答题卡已刷新
			refreshing = false;
			boolean isFinished = false;
			AccessoryInfo accessoryInfo = accessoryList.get(position);
			if (accessoryInfo != null) {
				isFinished = accessoryInfo.isFinished();
			}

			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_answer_sheet_item, null);
			}

			TextView view = (TextView) convertView.findViewById(R.id.item_num);
			// The item layout must use an AnswerSheetGridItemDrawable as the number view's
			// background, or this cast throws.
			AnswerSheetGridItemDrawable rec = (AnswerSheetGridItemDrawable) view.getBackground();
			// Cell labels count from one: position 2 is labelled "3".
			view.setText(position + 1 + "");
			// Only the first cell is marked as chosen; answerStatus is 1 for a finished item and 0
			// otherwise.
			rec.ischoose = position == 0;
			rec.answerStatus = isFinished ? 1 : 0;

			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks that happen before a listener is set are dropped.
		if (itemClickListener != null) {
			itemClickListener.onItemClick(parent, view, position, id);
		}
	}
}
