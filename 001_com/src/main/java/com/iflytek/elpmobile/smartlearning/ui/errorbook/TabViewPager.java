package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.R;

import java.util.ArrayList;

/**
 * Pairs a ViewPager with a row of TabView headers built from a FragmentPagerAdapter's page titles,
 * and keeps the highlighted tab in step with the current page. Setting an adapter or calling
 * refresh rebuilds the tabs and highlights the first one. Clicks on a tab go to a shared
 * TabClickListener created with this view. The pager reports page changes to this class, which
 * passes each event to an optional external listener and, on selection, moves the highlight
 * through selectTab. currentIndex and tabViews are the shared state: tabViews holds tabs in page
 * order and currentIndex names the highlighted one.
 */
public class TabViewPager extends LinearLayout implements ViewPager.OnPageChangeListener {
	private FragmentPagerAdapter adapter;
	private Context context;
	private ViewPager viewPager;
	private LinearLayout tabContainer;
	private String[] titles;
	/**
	 * Index of the highlighted tab; reset to 0 on rebuild because the first tab is selected then.
	 */
	int currentIndex = 0;
	/**
	 * Index i matches adapter page i, which selectTab relies on.
	 */
	private ArrayList<TabView> tabViews = new ArrayList<TabView>();
	private ViewPager.OnPageChangeListener pageChangeListener;
	/**
	 * Created once and attached to every tab.
	 */
	private View.OnClickListener tabClickListener = new TabClickListener(this);



	public TabViewPager(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public TabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public void clearTabs () {
		// Only empties the list; the views remain in tabContainer until a build method removes
		// them.
		tabViews.clear();
	}

	public void setAdapter(FragmentPagerAdapter adapter) {
		// A null adapter is ignored, leaving the previous adapter and tabs in place.
		if (adapter != null) {
			currentIndex = 0;
			this.adapter = adapter;
			viewPager.setAdapter(adapter);
			buildTabs();
		}
	}
	
	/**
	 * Sets the adapter and builds fixed-width tabs with margins.
	 * @param adapter
	 */
	public void setAdapterWithMargins(FragmentPagerAdapter adapter, int tabWidth) {
		if (adapter != null) {
			currentIndex = 0;
			this.adapter = adapter;
			viewPager.setAdapter(adapter);
			buildTabsWithMargins();
		}
	}
	
	private void buildTabsWithMargins() {
		clearTabs();
		tabContainer.removeAllViews();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			// Each tab gets its own params because margins differ by index; tabs are px140 wide
			// with a px205 left and px85 right margin.
			LayoutParams param = new LayoutParams((int) getResources().getDimension(R.dimen.px140), LayoutParams.MATCH_PARENT);
			param.setMargins((int)getResources().getDimension(R.dimen.px205),0,(int)getResources().getDimension(R.dimen.px85),0);
			TabView tabView = new TabView(context, (String)adapter.getPageTitle(i) , i);
			// The tab at index 1 has no margins, so with two pages the first tab sits after a
			// px205 gap and the second follows px85 after it.
			if(i==1){
				param.setMargins(0,0,0,0);
			}
			tabView.setOnClickListener(tabClickListener);
			tabContainer.addView(tabView, param);
			tabViews.add(tabView);
		}
		// With an adapter of zero pages the list is empty and get(0) throws
		// IndexOutOfBoundsException.
		tabViews.get(0).setTabSelected(true);
	}
	
	public ViewPager getViewPager() {
		return viewPager;
	}
	
	public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}
	
	public void setCurrentItem(int position) {
		if (viewPager != null) {
			viewPager.setCurrentItem(position);
		} else {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
	}
	
	private void initView() {
		inflate(context, R.layout.tab_view_pager, this);
		viewPager = (ViewPager)findViewById(R.id.tab_view_pager);
		// The pager reports to this view, so an outside listener is kept separately in
		// pageChangeListener and called from the callbacks below.
		viewPager.setOnPageChangeListener(this);
		tabContainer = (LinearLayout)findViewById(R.id.tab_container);
	}
	
	/**
	 * Builds equally weighted tabs, one per adapter page.
	 */
	private void buildTabs() {
		clearTabs();
		currentIndex = 0;
		tabContainer.removeAllViews();
		// One params object serves all tabs: width 0 with weight 1 splits the container equally,
		// so three tabs each get a third.
		LayoutParams param = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			TabView tabView = new TabView(context, (String)adapter.getPageTitle(i) , i);
			tabView.setOnClickListener(tabClickListener);
			tabContainer.addView(tabView, param);
			tabViews.add(tabView);
		}
		tabViews.get(0).setTabSelected(true);
	}
	

	@Override 
	public void onPageScrollStateChanged(int position) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(position);
		}
	}

	@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

	@Override
		public void onPageSelected(int position) {
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
			// The external listener is told first, then the highlight moves.
			selectTab(position);
		}

	private void selectTab(int position) {
		// An out-of-range position highlights nothing but is still stored.
		if (currentIndex < tabViews.size()) {
			tabViews.get(currentIndex).setTabSelected(false);
		}
		if (position < tabViews.size()) {
			TabView tabView = tabViews.get(position);
			tabView.setTabSelected(true);
		}
		currentIndex = position;
	}
	
	public void refresh() {
		// buildTabs reads the adapter before the null check below, so refresh needs an adapter
		// already set.
		buildTabs();
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
		// After the rebuild the first tab is highlighted; this moves it to the pager's page, e.g.
		// on page 2 tab 0 is cleared and tab 2 selected.
		selectTab(viewPager.getCurrentItem());
	}
}
