/*
 * A pager adapter over a fixed list of NoticePage views. A page is added to the pager when it is
 * instantiated and removed when it is destroyed. The page object itself serves as the item key.
 */
package com.iflytek.elpmobile.smartlearning.notice;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.smartlearning.ui.base.FreeOffscreenPageLimitViewPager;

import java.util.List;

public class NoticeViewPagerAdapter extends PagerAdapter {
	private List<NoticePage> mViews;
	public NoticeViewPagerAdapter(List<NoticePage> views){
		this.mViews = views;
	}
	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return mViews == null ? 0 : mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		// The support PagerAdapter's ViewGroup overload forwards to the View overload below, which
		// does the real work.
		return super.instantiateItem(container, position);
	}
	
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		NoticePage pager = mViews.get(position);
		((FreeOffscreenPageLimitViewPager) container).removeView(pager);

	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		NoticePage pager = mViews.get(position);
		((FreeOffscreenPageLimitViewPager) container).addView(pager);
		// This runs on every instantiation, so a page that the pager destroys and re-creates loads
		// its data again.
		pager.loadData();
		return pager;
	}
}
