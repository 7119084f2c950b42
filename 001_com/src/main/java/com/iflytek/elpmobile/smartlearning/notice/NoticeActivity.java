/*
 * Builds a tabbed notice screen with one tab and one NoticePage per NoticeType, in enum order,
 * above a pager whose adapter serves those pages. onCreate places an indicator strip one tab wide,
 * creates the tab TextViews and then calls initViewPager. Tabs and pages share the ordinal index,
 * so tab i and page i belong to the same type. Tab clicks go to TabClickListener and page changes
 * go to PageChangeListener. updateTabColors recolours the tabs for a given index, and onResume and
 * onPause report page start and end to Umeng analytics.
 */
package com.iflytek.elpmobile.smartlearning.notice;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.smartlearning.ui.base.FreeOffscreenPageLimitViewPager;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivitywithTitle implements HeadViewListener{
	private int tabCount;
	private LinearLayout tabLayout;
	private LinearLayout indicatorLayout;
	List<TextView> tabViews;
	ImageView indicatorImage;
	FreeOffscreenPageLimitViewPager viewPager;
	
	private List<NoticePage> pageList;

	/** Highlights the tab at the given index and greys out the others. */
	static void updateTabColors(NoticeActivity activity, int index) {
		// Every tab is coloured on each call, so an index outside 0..size-1 leaves all tabs in the
		// unselected colour. tabViews must already have been built by onCreate.
		for (int i = 0; i < activity.tabViews.size(); i++) {
			if (i != index) {
				activity.tabViews.get(i).setTextColor(0xFF999999);
			} else {
				activity.tabViews.get(i).setTextColor(0xFF5ACAB6);
			}
		}
	}

	@Override
	protected void loadDataBeforeView() {
		// This is three with the current enum, so each tab gets a third of the screen width.
		tabCount = NoticeType.values().length;
	}

	@Override
	protected View loadContentView() {
		return LayoutInflater.from(this).inflate(2130903243, null);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headView.setTitleText("我的通知");
		headView.setRightViewVisibility(View.GONE);
		headView.setHeadViewListener(this);
		
		tabLayout = (LinearLayout) findViewById(R.id.tab_layout);
		indicatorLayout = (LinearLayout) findViewById(R.id.indicator_layout);
		indicatorImage = new ImageView(this);
		indicatorImage.setBackgroundColor(getResources().getColor(2131165214));
		indicatorImage.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams lp;
		float r = getWindowManager().getDefaultDisplay().getWidth();
		// The cast applies to r before the division, so this is integer division. A 1080 px wide
		// screen with 3 tabs gives 360, and a 1081 px screen also gives 360. If tabCount is still
		// 0 here, it throws ArithmeticException.
		r = (int) r / tabCount;
		float imgh = getResources().getDimension(2131230732);
		float btottom = getResources().getDimension(2131230730);
		lp = new LinearLayout.LayoutParams((int)r, (int)imgh);
		lp.bottomMargin = (int)btottom;
		indicatorLayout.addView(indicatorImage, lp);
		
		tabViews = new ArrayList<TextView>(tabCount);
		for(NoticeType type : NoticeType.values()){
			TextView tab = new TextView(this);
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(0xFF666666);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(2131230756));
			tab.setText(type.getChineseName());
			tabViews.add(tab);
			int index = type.ordinal();
			tab.setOnClickListener(new TabClickListener(this, index));
			
			// Zero width with weight 1 gives each tab an equal share of the row.
			lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			lp.weight = 1;
			tabLayout.addView(tab, lp);
		}
		
		initViewPager();
	}
	
	private void initViewPager() {
		pageList = new ArrayList<NoticePage>();
		
		for(NoticeType type : NoticeType.values()){
			// Pages are added in the same enum order as the tabs, so a page's position equals its
			// tab index.
			pageList.add(new NoticePage(this, type));
		}
		viewPager = (FreeOffscreenPageLimitViewPager) findViewById(R.id.notice_viewpager);
		viewPager.init();
		viewPager.setAdapter(new NoticeViewPagerAdapter(pageList));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	@Override
	public void onLeftViewClick() {
		finish();
	}

	@Override
	public void onRightViewClick(View v1, View v2) {
	}
	@Override
	public byte activityId() {
		return 31;
	}

	@Override
	public void onResume() {
		super.onResume();
		// This is paired with onPageEnd in onPause, and both calls must keep using the same page
		// name.
		MobclickAgent.onPageStart("NoticeActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NoticeActivity");
		MobclickAgent.onPause(this);

	}

}
