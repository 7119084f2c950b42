/*
 * Adapter for lists that mix item kinds. Each item's getItemLayoutId picks its layout, and that id
 * is also the cache key, so items with the same layout reuse each other's views. getView takes or
 * inflates a holder, lets onBindViewHolder fill it, and returns its view.
 */
package com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.mul;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.cache.BaseCacheAdapter;
import com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.cache.ViewHolder;

import java.util.List;

public abstract class MulTypeAdapter<T extends IMulTypeHelper> extends
		BaseCacheAdapter<T> {

	public MulTypeAdapter(Context context, List<T> datas) {
		super(context, datas);
	}

	@Override
	public View getView(ViewGroup parent,int position,T t) {
		ViewHolder viewHolder = getViewHolderByType(parent, t.getItemLayoutId());
		onBindViewHolder(parent,viewHolder, t, position);
		return viewHolder.itemView;
	}

	public abstract void onBindViewHolder(ViewGroup parent,ViewHolder viewHolder, T t, int position);
}
