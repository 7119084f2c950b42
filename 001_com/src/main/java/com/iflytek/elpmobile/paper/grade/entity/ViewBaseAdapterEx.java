/*
 * Abstract list adapter that keeps its own copy of the items and leaves view building and binding
 * to subclasses. getView reuses a recycled view when one is given, otherwise calls createView, and
 * calls setView only when the position maps to an item. setList and addList do not notify
 * observers themselves.
 */
package com.iflytek.elpmobile.paper.grade.entity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewBaseAdapterEx<E> extends BaseAdapter {

	/**
	 * context对象
	 */
	protected Context mContext = null;

	/**
	 * 数据列表
	 */
	protected List<E> mList = new ArrayList<E>();

	/**
	 * 构造函数
	 * @param context
	 */
	public ViewBaseAdapterEx(Context context) {
		mContext = context;
	}

	/**
	 * 创建View,交给子类实现
	 * @return
	 */
	public abstract View createView();

	/**
	 * 给View设置内容,交给子类实现
	 * @param position 位置
	 * @param view View
	 * @param t 数据
	 */
	public abstract void setView(int position, View view, E t);

	/**
	 * 设置数组,新的数组替换原来的所有内容
	 * @param list 数组
	 */
	public void setList(List<E> list) {
		// Clearing first replaces the contents but keeps the same list object; a null argument
		// throws only after the list has already been emptied.
		mList.clear();
		mList.addAll(list);
	}

	/**
	 * 添加数据
	 * @param list 数据
	 */
	public void addList(List<E> list) {
		mList.addAll(list);
	}

	/**
	 * 得到列表
	 * @return 列表
	 */
	public List<E> getList() {
		// Returns a copy, so callers that change it do not alter the adapter's items.
		List<E> list = new ArrayList<E>();
		list.addAll(mList);	
		return list;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing, and getView then skips binding.
		if (position >= 0 && position < getCount()) {
			return mList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it follows the slot, not the item.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Object object = getItem(position);
		if (view != null) {
			if (object != null) {
				setView(position, view, (E) object);
			}
		} else {
			view = createView();
			if (object != null) {
				setView(position, view, (E) object);
			}
		}

		return view;
	}
}
