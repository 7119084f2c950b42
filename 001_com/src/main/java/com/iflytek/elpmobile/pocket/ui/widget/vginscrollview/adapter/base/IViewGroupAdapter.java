/*
 * Declares what an adapter for a plain ViewGroup container must supply: an item count, one View
 * per index built into the given parent, child-view recycling inherited from ICacheViewAdapter,
 * and DataSetObserver registration with a method to notify observers of data changes.
 */
package com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.base;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.cache.ICacheViewAdapter;

/**
 * 自定义父容器（LinearLayout等）ViewGroup的Adapter,不需要自己去循环得到所有的item然后进行绑定操作。
 */
public interface IViewGroupAdapter extends ICacheViewAdapter
{
	public int getCount();
	
	/**
	 * 获得单个的Item View;
	 * @param parent 顶级需要添加ViewGroup容器的自身 注意: 在进行添加view时候，请添加在这个viewgroup中
	 * @param position item的索引
	 * @return
	 */
	public View getView(ViewGroup parent, int position);
	
	//通知数据变化
    public void notifyDatasetChanged();
	
    //实现观察者
    public void registerDataSetObserver(DataSetObserver observer);
    
    //反注册Observer
    public void unregisterDataSetObserver(DataSetObserver observer);
}
