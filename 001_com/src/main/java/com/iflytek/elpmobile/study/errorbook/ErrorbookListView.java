/*
 * A ListView of error-book topics that manages its own adapter. setItems creates an
 * ErrorbookAdapter on first use and replaces its list, and each row is an ErrorbookView bound to
 * one ErrorTopic. The listener given to setItemClickListener is attached to every row's delete
 * button whenever rows are bound.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.iflytek.elpmobile.framework.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ErrorbookListView extends ListView {

	public ErrorbookListView(Context context) {
		super(context);
		// A transparent selector hides the press highlight, and a 10 dp light divider spaces the
		// cards apart.
		setSelector(new ColorDrawable(0x00000000));
		setDivider(new ColorDrawable(Color.parseColor("#f6f6f6")));
		setDividerHeight(DensityUtils.dip2px(getContext(), 10));
	}

	public ErrorbookListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSelector(new ColorDrawable(0x00000000));
		setDivider(new ColorDrawable(Color.parseColor("#f6f6f6")));
		setDividerHeight(DensityUtils.dip2px(getContext(), 10));
	}

	/**
	 * The list is kept by reference, so later changes to it appear only after another setItems
	 * call or a data-set notification.
	 */
	public void setItems(List<ErrorTopic> entries) {
		if (getAdapter() == null) {
			setAdapter(new ErrorbookAdapter());
		}
		((ErrorbookAdapter) getAdapter()).setEntries(entries);
	}
	
	/**
	 * Returns false while no adapter exists, that is, before the first setItems call.
	 */
	public boolean hasItems() {
		if (getAdapter() != null) {
			return ((ErrorbookAdapter) getAdapter()).hasEntries();
		}
		return false;
	}

	public void clearItems() {
		if (getAdapter() != null) {
			((ErrorbookAdapter) getAdapter()).clearEntries();
		}
	}
	
	private OnClickListener itemClickListener;
	public void setItemClickListener(OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
		// Rows already on screen keep the old listener until they are rebound, so the refresh
		// makes getView hand them the new one.
		if (getAdapter() != null) {
			((BaseAdapter) getAdapter()).notifyDataSetChanged();
		}
	}
	
	class ErrorbookAdapter extends BaseAdapter {

		private List<ErrorTopic> entries = new ArrayList<ErrorTopic>();

		@Override
		public Object getItem(int position) {
			return getEntry(position);
		}
		
		public void setEntries(List<ErrorTopic> entries) {
			// entries must not be null, because getCount calls size on it.
			this.entries = entries;
			notifyDataSetChanged();
		}
		
		public void clearEntries() {
			// A fresh list is assigned rather than clearing the old one, so the list the caller
			// passed to setEntries is left untouched.
			entries = new ArrayList<ErrorTopic>();
			notifyDataSetChanged();
		}
		
		public boolean hasEntries() {
			return getCount() > 0;
		}
		
		@Override
		public int getCount() {
			return entries.size();
		}

		public ErrorTopic getEntry(int position) {
			return entries.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids do not stay stable across setEntries calls.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Recycled rows are rebound in place; an ErrorbookView is created only when none is
			// available for reuse.
			if (view == null) {
				view = new ErrorbookView(ErrorbookListView.this.getContext());
			}
			((ErrorbookView) view).setEntry(getEntry(position));
			((ErrorbookView) view).setDeleteListener(itemClickListener);
			return view;
		}

	}
}
