/*
 * Keeps up to a set number of ViewHolders for each type in lists keyed by type, and hands them
 * back newest first.
 */
package com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.cache;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;

public class ViewCacheImpl implements IViewCache {

	private SparseArray<ArrayList<ViewHolder>> mCachedViews;
	private SparseIntArray mCachedSize;
	private static final int DEFAULT_MAX_SIZE = 5;
	
	public ViewCacheImpl()
	{
		mCachedViews = new SparseArray<ArrayList<ViewHolder>>();
		mCachedSize = new SparseIntArray();
	}
	@Override
	public void put(ViewHolder viewHolder) {
		ArrayList<ViewHolder> holders = mCachedViews.get(viewHolder.itemViewType);
		if(holders == null)
		{
			holders = new ArrayList<ViewHolder>();
			mCachedViews.put(viewHolder.itemViewType, holders);
		}
		// When the pool is full the holder is simply dropped; with the default limit of five, a
		// sixth put for the same type is ignored.
		if(holders.size() < getCacheSize(viewHolder.itemViewType))
		{
			holders.add(viewHolder);
		}
	}

	@Override
	public ViewHolder get(int type) {
		ArrayList<ViewHolder> holders = mCachedViews.get(type);
		if(holders == null || holders.isEmpty())
		{
			return null;
		}
		return holders.remove(holders.size()-1);
	}

	@Override
	public void setCacheSize(int type, int cacheSize) {
		ArrayList<ViewHolder> holders = mCachedViews.get(type);
		if(holders != null)
		{
			// Lowering the limit trims the newest entries off the end of the list until it fits.
			while(holders.size() > cacheSize)
			{
				holders.remove(holders.size()-1);
			}
		}
		mCachedSize.put(type, cacheSize);
	}

	@Override
	public int getCacheSize(int type) {
		int max = mCachedSize.get(type);
		// SparseIntArray.get returns 0 for an unknown key, so a type never set, or one set to
		// zero, gets the default of five.
		if(max == 0)
			return DEFAULT_MAX_SIZE;
		else
			return max;
	}
}
