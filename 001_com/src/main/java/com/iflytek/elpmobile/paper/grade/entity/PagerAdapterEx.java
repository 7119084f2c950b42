package com.iflytek.elpmobile.paper.grade.entity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: ViewPager的Adapter扩展
 *
 */

public abstract class PagerAdapterEx<E> extends PagerAdapter {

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
	public PagerAdapterEx(Context context) {
		mContext = context;
	}

	/**
	 * 创建页面视图，交给子类去实现
	 * @param position 位置
	 * @return
	 */
	public abstract View createView(int position);

	/**
	 * 设置页面的数据，交给子类实现
	 * @param page 页面
	 * @param t 数据
	 * @param position 位置
	 */
	public abstract void setView(View page, E t, int position);

	/**
	 * 设置数据列表
	 * @param list 数据列表
	 */
	public void setList(List<E> list) {
		// Copies the entries rather than keeping the caller's list, so later edits to that list do
		// not reach the adapter; a null list throws.
		mList.clear();
		mList.addAll(list);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * @Title: getItem @ 得到某一项内容
	 * 
	 * @param position
	 *            位置
	 * @return 列表项
	 */
	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing, so setView can receive null data.
		if (position >= 0 && position < getCount()) {
			return mList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(View view, int position) {
		View page = createView(position);
		if (page != null) {
			((ViewPager) view).addView(page, 0);
			setView(page, (E) getItem(position), position);
		}

		// A null page is returned unchanged and nothing is added to the pager.
		return page;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object from instantiateItem is the page view itself, so pages match by identity.
		return view == object;
	}

}
