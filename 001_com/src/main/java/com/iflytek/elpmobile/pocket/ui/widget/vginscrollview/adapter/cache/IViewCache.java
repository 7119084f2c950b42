/*
 * Contract for a pool of ViewHolders grouped by an int type, with a capacity for each type.
 */
package com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.cache;

public interface IViewCache
{
	public void put(ViewHolder viewHolder);
	public ViewHolder get(int type);
	public void setCacheSize(int type,int cacheSize);
	public int getCacheSize(int type);
}
