/*
 * Two-page guide pager with a dot indicator, taken from the layout's R.id.point children. Nothing
 * is attached to the pager until applyTheme runs. applyTheme styles the second page for "VIP" or
 * "TRIAL", then rebuilds the adapter and dots. Page selection moves the dot highlight.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

import java.util.ArrayList;

public class GalleryViewPager extends LinearLayout implements ViewPager.OnPageChangeListener {
	private ViewPager pager;
	private ViewPagerAdapter adapter;
	private ArrayList<View> pageViews;
	/**
	 * Inflated once in initViews and reused as the pager's pages on every setupPager.
	 */
	private View guideView1, guideView2;
	private ImageView[] dots;
	/**
	 * Index of the highlighted dot, reset to 0 by createDots.
	 */
	private int currentPage;

	private Context context;
	
	private TextView saveLabel;
	private TextView spaceLabel;
	private ImageView saveIcon;
	private ImageView spaceIcon;
	
	public GalleryViewPager(Context context) {
		super(context);
		this.context = context;
		inflate(context, R.layout.paper_gallery_layout, this);
		initViews();
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		inflate(context, R.layout.paper_gallery_layout, this);
		initViews();
	}

	/** The name the pay success page uses for applyTheme (the VIP type names the theme). */
	public void setVipType(String name) {
		applyTheme(name);
	}

	/**
	 * Safe to call repeatedly: each call restyles page two and rebuilds the adapter from the same
	 * two views. Names other than "VIP" and "TRIAL" keep the layout's default look.
	 */
	public void applyTheme(String name) {
		saveLabel = (TextView) guideView2.findViewById(R.id.tv_gallery_save);
		spaceLabel = (TextView) guideView2.findViewById(R.id.tv_gallery_space);
		saveIcon = (ImageView)guideView2.findViewById(R.id.iv_gallery_save);
		spaceIcon = (ImageView)guideView2.findViewById(R.id.iv_gallery_space);
		if(name.equals("VIP")) {
			saveLabel.setTextColor(0xffefb187);
			spaceLabel.setTextColor(0xff7cb543);
			saveIcon.setBackgroundResource(R.drawable.icon_save_active);
			spaceIcon.setBackgroundResource(R.drawable.icon_space_active);
		}
		if(name.equals("TRIAL")) {					
			saveLabel.setTextColor(0xffbcbcbc);
			spaceLabel.setTextColor(0xffbcbcbc);
			saveIcon.setBackgroundResource(R.drawable.icon_save);
			spaceIcon.setBackgroundResource(R.drawable.icon_space);
		}
		setupPager();
	}
	
	private void initViews() {
		LayoutInflater li = LayoutInflater.from(context);
		// Inflated with no parent so the pager adapter can attach them itself.
		guideView1 = li.inflate(R.layout.paper_gallery_guide_1, null);
		guideView2 = li.inflate(R.layout.paper_gallery_guide_2, null);
		pager = (ViewPager) findViewById(R.id.viewpager);
		pageViews = new ArrayList<View>();
	}
	
	private void setupPager() {
		pager.setOnPageChangeListener(this);
		// Cleared first so repeated applyTheme calls keep exactly two pages.
		pageViews.clear();
		pageViews.add(guideView1);
		pageViews.add(guideView2);
		adapter = new ViewPagerAdapter(pageViews);
		pager.setAdapter(adapter);
		createDots(pageViews.size());
	}

	/**
	 * Takes the first count children of R.id.point as dots, so the layout must hold at least that
	 * many ImageViews. All dots are enabled except page 0's.
	 */
	private void createDots(int count) {
		LinearLayout ll = (LinearLayout) findViewById(R.id.point);
		dots = new ImageView[count];
		for (int i = 0; i < count; i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);
			dots[i].setTag(i);
		}
		currentPage = 0;
		dots[currentPage].setEnabled(false);
	}

	/**
	 * Swaps backgrounds: the new page's dot gets guidepoint_2 and the previous one returns to
	 * guidepoint_1. Reselecting the current page changes nothing.
	 */
	private void highlightDot(int index) {
		if (index < 0 || index > 3)
			return;
		if (currentPage != index) {
			dots[index].setBackgroundResource(R.drawable.icon_guidepoint_2);
			dots[currentPage].setBackgroundResource(R.drawable.icon_guidepoint_1);
			currentPage = index;
		}
	}
	
	public class ViewPagerAdapter extends PagerAdapter {
		private ArrayList<View> views;

		public ViewPagerAdapter(ArrayList<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views != null ? views.size() : 0;
		}

		/**
		 * Returns the page view itself, so isViewFromObject's identity check pairs it with its
		 * page.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * The dot highlight follows the newly selected page.
	 */
	@Override
	public void onPageSelected(int position) {
		highlightDot(position);
	}
}
