/*
 * Supplies one report fragment per subject to a pager, caching each created fragment in a list
 * that runs parallel to the subject list. A VIP user gets the all-subjects report for code "00"
 * and single-subject reports elsewhere. Other users get the single-subject report only at
 * mHighestSubjectIndex and the free report on every other page. destroyItem clears a slot, so the
 * fragment is built again with fresh arguments the next time it is needed.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.iflytek.elpmobile.study.entities.SSubjectInfor;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamPageAdapter extends FragmentStatePagerAdapter {

	private SubjectChangeListener mSubjectChangeListener;

	private boolean mIsVip;

	private String mFrom;

	/**
	 * Same size as the subject list; a null slot means the fragment was never created or has been
	 * destroyed.
	 */
	private List<Fragment> mFragmentList;

	private List<SSubjectInfor> mSSubjectInforList;

	private TSubjectInfor mExam;

	/**
	 * The only position that gets the full single-subject report for non-VIP users.
	 */
	private int mHighestSubjectIndex;

	public ExamPageAdapter(FragmentManager fm, TSubjectInfor exam,
			List<SSubjectInfor> list, boolean isVip,
			SubjectChangeListener subjectChangeListener, String from, int highestSubjectIndex) {
		super(fm);
		mFragmentList = new ArrayList<Fragment>();
		mExam = exam;
		mSSubjectInforList = list;
		mIsVip = isVip;
		mSubjectChangeListener = subjectChangeListener;
		mFrom = from;
		mHighestSubjectIndex = highestSubjectIndex;
		
		// 初始化
		for (int i = 0; i < mSSubjectInforList.size(); i++) {
			mFragmentList.add(null);
		}
	}
	
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		if (mFragmentList.get(position) != null) {
			fragment = mFragmentList.get(position);
			
		} else {
			// 查询当前科目
			SSubjectInfor subjectInfor = mSSubjectInforList.get(position);

			if (mIsVip) {
				// getSubjectCode must not return null, or equals throws.
				if (subjectInfor.getSubjectCode().equals("00")) {
					fragment = new AllSubjectsExamReportFragment();
					
				} else {
					fragment = new SingleSubjectExamReportFragment();
				}
				
			} else {
				if (position == mHighestSubjectIndex) {
					fragment = new SingleSubjectExamReportFragment();
					
				} else {
					fragment = new FreeExamReportFragment();
				}
			}

			// The listener is set only on ExamReportBaseFragment subclasses.
			if (fragment instanceof ExamReportBaseFragment) {
				((ExamReportBaseFragment)fragment).setOnSubjectChangeListener(mSubjectChangeListener);
			}			

			Bundle bundle = new Bundle();
			bundle.putString("INTENT_JUMP_FROM", mFrom);
			bundle.putSerializable("subject_infor", subjectInfor);
			// The list must actually implement Serializable, or this cast throws
			// ClassCastException.
			bundle.putSerializable("subject_info_list_key",
					(Serializable) mSSubjectInforList);
			bundle.putSerializable("exam", mExam);

			fragment.setArguments(bundle);
			
			mFragmentList.set(position, fragment);
		}
		
		return fragment;
	}

	@Override
	public int getCount() {
		return (mSSubjectInforList == null) ? 0 : mSSubjectInforList.size();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// Runs after the superclass has removed the fragment; the cleared slot makes getItem
		// create a new one.
		mFragmentList.set(position, null);
	}

	/**
	 * Returns the live cache, including null slots, not a copy.
	 */
	public List<Fragment> getFragmentlist() {
		return mFragmentList;
	}
}
