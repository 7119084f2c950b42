/*
 * Hosts three point-store pages in a ViewPager and keeps a tab bar in step with it. onCreate
 * builds the views, then the fragment list and adapter, then selects the page named by the
 * "fragmentIndex" extra; onNewIntent repeats that selection when the activity is reused. Tab
 * clicks move the pager, and the pager's scroll and selection callbacks move the tab bar back, so
 * the current page index is the state the two share.
 */
package com.iflytek.elpmobile.smartlearning.pointstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.pointstore.adapter.PointStoreViewPagerAdapter;
import com.iflytek.elpmobile.smartlearning.pointstore.fragments.ExchangeHistoryFragment;
import com.iflytek.elpmobile.smartlearning.pointstore.fragments.MyPointsFragments;
import com.iflytek.elpmobile.smartlearning.pointstore.fragments.PointExchangeFragment;
import com.iflytek.elpmobile.smartlearning.pointstore.view.PointStoreNavigateListener;
import com.iflytek.elpmobile.smartlearning.pointstore.view.PointStoreNavigateView;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadView;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewClickListener;
import com.iflytek.elpmobile.smartlearning.ui.exam.FreeOffscreenPageLimitViewPager;
import com.iflytek.elpmobile.smartlearning.ui.exam.ViewPagerPageListener;

import java.util.ArrayList;
import java.util.List;

public class PointStoreActivity extends FragmentActivity implements
		PointStoreNavigateListener, HeadViewClickListener, ViewPagerPageListener {

	private HeadView headView;

	private PointStoreNavigateView mPointStoreNavigateView;

	private FreeOffscreenPageLimitViewPager mViewPager;

	/**
	 * The order of this list fixes the indices callers pass in "fragmentIndex": 0 is
	 * PointExchangeFragment, 1 is MyPointsFragments and 2 is ExchangeHistoryFragment.
	 */
	private List<Fragment> mPointStoreFragmentLists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first because loadData attaches the adapter to mViewPager, and a page
		// can only be selected once that adapter is set.
		initViews();
		loadData();
		// A missing extra selects page 0.
		mViewPager.setCurrentItem(getIntent().getIntExtra("fragmentIndex", 0));
	}

	private void initViews() {
		setContentView(2130903247);

		headView = (HeadView) findViewById(R.id.headView);
		headView.init();
		headView.setRightViewVisibility(View.GONE);
		headView.setTitle("我的积分");
		headView.setHeadViewClickListener(this);

		mPointStoreNavigateView = (PointStoreNavigateView) findViewById(R.id.pointstore_tabbar);
		mPointStoreNavigateView.setNavigationListener(this);
		mViewPager = (FreeOffscreenPageLimitViewPager) findViewById(R.id.pointstroe_viewpager);
		mViewPager.setPageListener(this);
	}

	private void loadData() {
		mPointStoreFragmentLists = new ArrayList<Fragment>();

		PointExchangeFragment pointExchangeFragment = new PointExchangeFragment();
		MyPointsFragments myPointsFragment = new MyPointsFragments();
		ExchangeHistoryFragment exchangeHistoryFragment = new ExchangeHistoryFragment();

		mPointStoreFragmentLists.add(pointExchangeFragment);
		mPointStoreFragmentLists.add(myPointsFragment);
		mPointStoreFragmentLists.add(exchangeHistoryFragment);

		PointStoreViewPagerAdapter mAdapter = new PointStoreViewPagerAdapter(
				getSupportFragmentManager(), mPointStoreFragmentLists);
		mViewPager.setAdapter(mAdapter);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// A reused instance reads "fragmentIndex" here; a fresh launch reads it in onCreate. A
		// missing extra selects page 0.
		mViewPager.setCurrentItem(intent.getIntExtra("fragmentIndex", 0));
	}

	@Override
	public void onLeftViewClick() {
		finish();
	}

	@Override
	public void onRightViewClick(View v, View onOppositeSideView) {
	}

	@Override
	public void onNavigationItemClick(int itemIndex) {
		// The tab index is used directly as the page index, so tab order must match the fragment
		// list order.
		mViewPager.setCurrentItem(itemIndex);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Forwards the fractional offset so the tab bar can follow a swipe while it is still in
		// progress.
		mPointStoreNavigateView.onPageScrolled(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		// Runs once a page settles, whether reached by swipe or by a tab click.
		mPointStoreNavigateView.highlightTab(position);
	}
}
