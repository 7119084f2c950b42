/*
 * Adapts a list of groups, and a parallel list of child lists, to an expandable list view. Entry i
 * of childLists holds the children of group i. getGroupView and getChildView reuse a recycled view
 * or ask the subclass to create one, then bind the item when it is not null. Positions out of
 * range yield null or zero instead of throwing. setData and addData do not notify the list view of
 * changes.
 */
package com.iflytek.elpmobile.study.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewBaseExpandableAdapterEx<G,C> extends BaseExpandableListAdapter {

	protected Context context = null;
	
	private List<G> groups = new ArrayList<G>();
	
	/**
	 * addAll copies only references, so each inner child list is the caller's own list object.
	 */
	private List<List<C>> childLists = new ArrayList<List<C>>();
	
	public ViewBaseExpandableAdapterEx(Context context) {
		this.context = context;
	}

	/**
	 * Old contents are cleared before copying; a null argument makes addAll throw after the clear,
	 * leaving the adapter empty.
	 */
	public void setData(List<G> groups,List<List<C>> childLists) {
		this.groups.clear();
		this.childLists.clear();
		
		this.groups.addAll(groups);
		this.childLists.addAll(childLists);
	}
	
	/**
	 * Groups and child lists are appended separately, so callers must pass equal lengths to keep
	 * group i matched to child list i.
	 */
	public void addData(List<G> groups,List<List<C>> childLists) {
		this.groups.addAll(groups);
		this.childLists.addAll(childLists);
	}

	/**
	 * Returns the internal list itself, so changes made through it change what the adapter shows.
	 */
	public List<G> getGroups() {
		return groups;
	}

	public List<List<C>> getChildLists() {
		return childLists;
	}
	
	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// With 2 groups but only 1 child list, group 1 reports 0 children instead of throwing.
		if (groupPosition >= 0 && groupPosition < childLists.size())
		{
			return childLists.get(groupPosition).size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (groupPosition >= 0 && groupPosition < groups.size())
		{
			return groups.get(groupPosition);
		}
		return null;
	}

	@Override
	public C getChild(int groupPosition, int childPosition) {
		if (groupPosition >= 0 && groupPosition < childLists.size())
		{
			if (childPosition >= 0 && childPosition < childLists.get(groupPosition).size())
			{
				return childLists.get(groupPosition).get(childPosition);
			}
		}
		return null;
	}
	
	public List<C> getChildren(int groupPosition) {
		if (groupPosition >= 0 && groupPosition < childLists.size())
		{
			return childLists.get(groupPosition);
		}
		return null;
	}

	/**
	 * Ids are positions, which change when data changes; hasStableIds returning false is
	 * consistent with this.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() { 
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View returnView = convertView;
		// getGroup returns Object, so this cast to G is unchecked.
		G item = (G) getGroup(groupPosition);
		// A recycled view is bound only when the item exists; with a null item it keeps whatever
		// it showed last.
		if (returnView != null) {
			if (item != null) {
				bindGroupView(groupPosition, isExpanded, returnView, item);
			}
		} else {
			returnView = newGroupView(groupPosition);
			if (item != null) {
				bindGroupView(groupPosition, isExpanded, returnView, item);
			}
		}
		return returnView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View returnView = convertView;
		C item = getChild(groupPosition, childPosition);
		if (returnView != null) {
			if (item != null) {
				bindChildView(groupPosition, childPosition, returnView, item);
			}
		} else {
			returnView = newChildView(groupPosition, childPosition);
			if (item != null) {
				bindChildView(groupPosition, childPosition, returnView, item);
			}
		}
		return returnView;
	}

	/**
	 * Subclasses only create the view here; all filling with data happens in bindGroupView, which
	 * runs for new and recycled views alike.
	 */
	protected abstract View newGroupView(int groupPosition);
	
	protected abstract void bindGroupView(int groupPosition, boolean isExpanded, View view, G item);
	
	protected abstract View newChildView(int groupPosition, int childPosition);
	
	protected abstract void bindChildView(int groupPosition, int childPosition, View view, C item);
}
