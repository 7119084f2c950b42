/*
 * Contract for detaching item views from a container and returning their holders to a cache.
 */
package com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.cache;

import android.view.ViewGroup;

public interface ICacheViewAdapter {
	public void recycleView(ViewGroup parent,ViewHolder holder);
	public void recycleViews(ViewGroup parent);
}
