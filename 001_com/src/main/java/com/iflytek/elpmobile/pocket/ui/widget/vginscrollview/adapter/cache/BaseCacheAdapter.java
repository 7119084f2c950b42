/*
 * Adds view reuse to BaseAdapter. Detached item views are kept in an IViewCache keyed by layout
 * id, and getViewHolderByType returns a cached holder before it inflates a new one. Each new
 * holder is stored on its view under the R.id.zxt_tag_vh tag, and recycleViews reads that tag to
 * find the holder of each child it removes.
 */
package com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.cache;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.base.BaseAdapter;

import java.util.List;

public abstract class BaseCacheAdapter<T> extends
		BaseAdapter<T> {

	/**
	 * Per-adapter pool: getViewHolderByType takes holders out of it and recycleView puts them
	 * back.
	 */
	protected IViewCache mViewCache = new ViewCacheImpl();
	
	public BaseCacheAdapter(Context context, List datas) {
		super(context, datas);
	}

	public BaseCacheAdapter(Context context) {
		super(context);
	}
	
	/**
	 * 复用
	 * @param layoutId
	 * @return
	 */
	public ViewHolder getViewHolderByType(ViewGroup parent,int layoutId)
	{
		ViewHolder viewHolder = mViewCache.get(layoutId);
		if(viewHolder == null)
		{
			Log.d("TAG", "创建");
			View view = mInflater.inflate(layoutId, parent,false);
			viewHolder = new ViewHolder(view,layoutId);
			view.setTag(R.id.zxt_tag_vh, viewHolder);
		}else
		{
			Log.d("TAG", "复用");
		}
		return viewHolder;
	}

	@Override
	public void recycleView(ViewGroup parent, ViewHolder holder) {
		parent.removeView(holder.itemView);
		mViewCache.put(holder);
	}

	@Override
	public void recycleViews(ViewGroup parent) {
		if(parent == null)
		{
			return ;
		}
		int count = parent.getChildCount();
		if(count > 0)
		{
			// Walks from the last child down because each recycleView call removes the child,
			// which would shift the remaining indices in a forward loop.
			for(int i = count - 1; i >= 0; i--)
			{
				View childView = parent.getChildAt(i);
				Object tag = childView.getTag(R.id.zxt_tag_vh);
				recycleView(parent,(ViewHolder) tag);
			}
			
		}
		
	}

}
