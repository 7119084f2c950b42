/*
 * Pager adapter with one page per subject. Each page is a per-subject report fragment: the full
 * version for gold or experience VIP users and the free version otherwise, with the subject passed
 * as a serializable argument. Created fragments are cached by position, and a slot is cleared when
 * the pager destroys that page.
 */
package com.iflytek.elpmobile.paper.ui.prepareexam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.paper.grade.http.bean.SSubjectInfor;

import java.util.ArrayList;
import java.util.List;

/**
 * 备考报告科目Adapter
 */
public class PrepareExamReportAdapter extends FragmentStatePagerAdapter {

	/**
	 * One slot per subject, filled with null in the constructor so set(position, ...) works for
	 * any valid index.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	private List<SSubjectInfor> subjects;

	public PrepareExamReportAdapter(FragmentManager fm, List<SSubjectInfor> subjects) {
		super(fm);
		this.subjects = subjects;

		for (int i = 0; i < this.subjects.size(); i++) {
			fragments.add(null);
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return subjects.get(position).getSubjectName();
	}

	@Override
	public Fragment getItem(int position) {
		final Fragment fragment;
		if (fragments.get(position) != null) {
			fragment = fragments.get(position);
		} else {
			SSubjectInfor subjectInfor = subjects.get(position);
			// VIP status is checked when a page's fragment is first made, so a change of status
			// applies only to pages created afterwards.
			if (UserManager.getInstance().getStudentInfo().isGoldVip() || UserManager.getInstance().getStudentInfo().isExperienceVip()) {
				fragment = new PrepareExamReportSubjectFragment();
			}else {
				fragment = new FreePrepareExamReportSubjectFragment();
			}
			final Bundle bd = new Bundle();
			bd.putSerializable("subject_infor", subjectInfor);
			fragment.setArguments(bd);
			fragments.set(position, fragment);
		}
		return fragment;

	}

	@Override
	public int getCount() {
		if (subjects == null) {
			return 0;
		}
		return subjects.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// Clearing the slot makes the next getItem for this position build a new fragment.
		fragments.set(position, null);

	}
}
