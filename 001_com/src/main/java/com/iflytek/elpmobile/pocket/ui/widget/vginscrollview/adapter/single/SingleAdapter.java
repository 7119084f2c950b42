/*
 * Adapter for lists whose items all share one layout, fixed at construction. Each getView call
 * takes a cached holder for that layout or inflates one, lets the subclass bind the item into it,
 * and returns its view.
 */
package com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.single;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.cache.BaseCacheAdapter;
import com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.cache.ViewHolder;

import java.util.List;

public abstract class SingleAdapter<T> extends BaseCacheAdapter<T> {
	
	/**
	 * Layout resource used for every item and as the only cache key.
	 */
	protected int mItemLayoutId;
	

	public SingleAdapter(Context context, List<T> datas, int itemLayoutId) {
		super(context, datas);
		this.mItemLayoutId = itemLayoutId;
	}

	public SingleAdapter(Context context, int itemLayoutId) {
		super(context);
		this.mItemLayoutId = itemLayoutId;
	}
	
	@Override
	public View getView(ViewGroup parent, int position, T t) {

		ViewHolder viewHolder = getViewHolderByType(parent, mItemLayoutId);
		onBindViewHolder(parent, viewHolder, t, position);
		return viewHolder.itemView;
	}

	public abstract void onBindViewHolder(ViewGroup parent,ViewHolder viewHolder, T t,
			int position);

}
