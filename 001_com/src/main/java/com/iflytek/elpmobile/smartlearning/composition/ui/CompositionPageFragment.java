/*
 * Screen for browsing compositions: a title showing "category | grade", a tab strip of categories
 * and a ViewPager holding one list sub-fragment per category. setGrades and setCategories supply
 * the choices and the starting selection; setCategories also builds the pages and uses the views
 * from onCreateView, so it has to come after that. Choosing a grade from its popup, or a category
 * by swipe, tab or popup, updates the title, clears the affected lists and reports the change to
 * the CompositionPageListener. Query results come back through onQueryPageSuccess and
 * onQueryPageError and go to the page shown at that moment. Pull gestures and item taps are passed
 * on to the listener as well.
 */
package com.iflytek.elpmobile.smartlearning.composition.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.composition.CompositionPage;
import com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.NavigateItemClickListener;
import com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.NavigateMoreListener;
import com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.StudyNavigateView;
import com.iflytek.elpmobile.utils.Logger;

import java.util.ArrayList;

public class CompositionPageFragment extends Fragment implements
		OnPageChangeListener, OnItemClickListener, CompositionActionListener,
		CompositionItemListener, RefreshListener<ListView>,
		NavigateItemClickListener, NavigateMoreListener {

	public static final String TAG = "CompositionPageFragment";

	private View mRootView;

	private CompositionTitle mCompositionTitle;

	private StudyNavigateView mCompositionNavigateView;

	private ViewPager mViewPager;

	private SubjectChangePopup mGradePopWindow;

	private SubjectChangePopup mCategoryPopWindow;

	private String[] mGradeList;

	private String[] mCategoryList;

	private CompositionPageListener mListener;

	/**
	 * Index into mGradeList; 0 when the given grade name is not found.
	 */
	private int mCurGradeIndex;

	private int mCurCategoryIndex;

	/**
	 * One sub-fragment per category, in category order, so a pager position doubles as an index
	 * here; null until setCategories runs.
	 */
	ArrayList<CompositionPageSubFragment> mCompositionLists;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused; on later calls it is first detached from its old
		// parent, since Android throws when a view that already has a parent is added again.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.page_composition, null);
			mCompositionTitle = (CompositionTitle) mRootView
					.findViewById(R.id.composition_title);

			mCompositionNavigateView = (StudyNavigateView) mRootView
					.findViewById(R.id.composition_navigate_view);

			mViewPager = (ViewPager) mRootView
					.findViewById(R.id.subject_view_pager);

			mCompositionTitle.setListener(this);
			mCompositionNavigateView.setSelectListener(this);
			mCompositionNavigateView.setStateListener(this);

			mViewPager.setOnPageChangeListener(this);
			mViewPager.setOffscreenPageLimit(3);

		} else {
			ViewParent parent = mRootView.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(mRootView);
			}
		}

		return mRootView;
	}

	/**
	 * Entries are compared with equals, so a null entry throws. Title text only changes once
	 * categories are set too.
	 */
	public void setGrades(String[] gradeList, String gradeName) {
		if (gradeList != null) {
			mGradeList = gradeList;
			mCurGradeIndex = 0;
			for (int i = 0; i < mGradeList.length; i++) {
				if (mGradeList[i].equals(gradeName)) {
					mCurGradeIndex = i;
					break;
				}
			}
			updateGradeData();

		}
	}

	/**
	 * Needs onCreateView to have run. Example: categories [A, B, C] with name B give index 1, and
	 * the pager opens on the second page. Calling it again rebuilds all pages, dropping the old
	 * sub-fragments and their lists.
	 */
	public void setCategories(String[] categoryList, String categoryName) {

		if (categoryList != null) {
			mCategoryList = categoryList;
			mCurCategoryIndex = 0;
			for (int i = 0; i < mCategoryList.length; i++) {
				if (mCategoryList[i].equals(categoryName)) {
					mCurCategoryIndex = i;
					break;
				}
			}
			mCompositionNavigateView.setTitles(arrayToList(mCategoryList));
			updateGradeData();
			initAdapter();
		}
	}

	private void updateGradeData() {
		// Waits for both lists; category index 1 in [A, B] and grade index 0 in [G1, G2] give "B |
		// G1".
		if (mGradeList != null && mCategoryList != null) {
			mCompositionTitle.setGrade(mCategoryList[mCurCategoryIndex] + " | "
					+ mGradeList[mCurGradeIndex]);
		}
	}

	/**
	 * Sub-fragments are created before the adapter is set, and the pager is then moved to the
	 * selected category.
	 */
	private void initAdapter() {
		mCompositionLists = new ArrayList<CompositionPageSubFragment>();
		for (int i = 0; i < mCategoryList.length; i++) {
			CompositionPageSubFragment fragment = new CompositionPageSubFragment();
			fragment.setRefreshListener(this);
			fragment.setCompositionListListener(this);
			mCompositionLists.add(fragment);
		}
		CompositionPagerAdapter adapter = new CompositionPagerAdapter(this,
				getChildFragmentManager());
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(mCurCategoryIndex);
		mViewPager.setOffscreenPageLimit(3);
	}

	@Override
	public void onBackClick() {
		if (mListener != null) {
			mListener.onPageBackClick();
		}
	}

	@Override
	public void onGradeArrowClick() {
		if (mGradePopWindow == null) {
			mGradePopWindow = new SubjectChangePopup(getActivity(), 0);
		}

		// The popup is created on first tap and reused; a tap while it shows closes it instead.
		if (mGradePopWindow.isShowing()) {
			mGradePopWindow.dismiss();
		} else {
			mGradePopWindow.show(mCompositionTitle, mGradeList, mCurGradeIndex,
					this);
		}
	}

	@Override
	public void onNavigateMoreClick() {
		if (mCategoryPopWindow == null) {
			mCategoryPopWindow = new SubjectChangePopup(getActivity(), 1);
		}

		if (mCategoryPopWindow.isShowing()) {
			mCategoryPopWindow.dismiss();
		} else {
			mCategoryPopWindow.show(mCompositionNavigateView, mCategoryList,
					mCurCategoryIndex, this);
		}
	}

	@Override
	public void onNavigationViewItemClick(int position) {
		// Only moves the pager; the category change follows from onPageSelected.
		mViewPager.setCurrentItem(position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String str = "onItemClick parent = " + parent;
		Logger.debug(TAG);

		// Both popups send their clicks here, and the source ListView tells which one. A grade is
		// applied directly, while a category only moves the pager.
		if (mGradePopWindow != null && parent == mGradePopWindow.getListView()) {
			mGradePopWindow.dismiss();
			onGradeChange(position);
		} else if (mCategoryPopWindow != null
				&& parent == mCategoryPopWindow.getListView()) {
			mCategoryPopWindow.dismiss();
			mViewPager.setCurrentItem(position);
		}
	}

	/**
	 * A grade change clears every page's list, while a category change clears only the current
	 * one. index must lie within mGradeList.
	 */
	private void onGradeChange(int index) {
		clearAllListView();
		mCurGradeIndex = index;
		updateGradeData();
		if (mListener != null) {
			mListener.onGradeChange(mGradeList[index]);
		}
	}

	/**
	 * Runs from onPageSelected, so the title and listener follow every way of changing page:
	 * swipe, tab or category popup.
	 */
	private void onCategoryChange(int index) {
		clearCurListView();
		mCurCategoryIndex = index;
		updateGradeData();
		if (mListener != null) {
			mListener.onCategoryChange(mCategoryList[index]);
		}
	}

	private void clearCurListView() {
		int index = mViewPager.getCurrentItem();
		if (mCompositionLists != null && mCompositionLists.size() > index) {
			CompositionPageSubFragment fragment = mCompositionLists.get(index);
			fragment.resetList();
		}
	}

	private void clearAllListView() {
		if (mCompositionLists != null) {
			for (CompositionPageSubFragment fragment : mCompositionLists) {
				fragment.resetList();
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Passes the swipe offset on so the tab strip follows the finger.
		mCompositionNavigateView.onPageScrolled(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		mCompositionNavigateView.setSelectedPosition(position);
		onCategoryChange(position);
	}

	/**
	 * Results go to whichever page is current when they arrive. completeRefresh runs before the
	 * data is set.
	 */
	public void onQueryPageSuccess(CompositionPage page) {
		int index = mViewPager.getCurrentItem();
		if (mCompositionLists != null && mCompositionLists.size() > index) {
			CompositionPageSubFragment fragment = mCompositionLists.get(index);
			fragment.completeRefresh();
			fragment.setCompositionPage(page);
		}
	}
	
	/**
	 * Only completeRefresh runs; the page keeps the data it already had.
	 */
	public void onQueryPageError() {
		int index = mViewPager.getCurrentItem();
		if (mCompositionLists != null && mCompositionLists.size() > index) {
			CompositionPageSubFragment fragment = mCompositionLists.get(index);
			fragment.completeRefresh();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (mListener != null) {
			mListener.requestLastPage();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (mListener != null) {
			mListener.requestNextPage();
		}
	}

	@Override
	public void onItemClick(String id) {
		if (mListener != null) {
			mListener.onPageItemClick(id);
		}
	}

	public void setCompositionPageListener(CompositionPageListener listener) {
		mListener = listener;
	}

	/**
	 * Returns null for null input, which setCategories never passes because it checks first.
	 */
	private ArrayList<String> arrayToList(String[] array) {
		if (array == null)
			return null;
		ArrayList<String> arrayList = new ArrayList<String>();
		for (String item : array) {
			arrayList.add(item);
		}
		return arrayList;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Refreshes only the visible page on each resume, and only once setCategories has built
		// the pages.
		if(mCompositionLists != null){
			int index = mViewPager.getCurrentItem();
			CompositionPageSubFragment fragment = mCompositionLists.get(index);
			fragment.refreshCompositions();
		}
	}
}
