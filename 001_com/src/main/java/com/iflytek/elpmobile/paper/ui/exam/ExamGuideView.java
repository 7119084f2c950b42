/*
 * Shows a horizontally paged list of subjects between a left and a right arrow image, and filters
 * the subjects before they reach the list. setSubjects drops entries with empty names, passes the
 * rest with the current id to the navigation view, and shows the arrows only when more than four
 * remain. Arrow clicks page the navigation view back or forward. The constructor calls initView,
 * which fills all three fields, so every later method can assume they are set.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.b_2;
import com.iflytek.elpmobile.framework.utils.DipUtils;
import com.iflytek.elpmobile.paper.grade.http.bean.SSubjectInfor;

import java.util.ArrayList;
import java.util.List;

public class ExamGuideView extends RelativeLayout implements View.OnClickListener
{

	private ImageView mLeft;
	private ImageView mRight;
	private ExamGuideNavigateView mSubjectListView;

	public ExamGuideView(Context context)
	{
		super(context);
		initView();
	}

	private void initView()
	{
		// Converts 30dp to pixels so the bottom padding has the same physical size at every screen
		// density.
		setPadding(0, 0, 0, DipUtils.dipToPx(getContext(), 30.0F));
		LayoutInflater.from(getContext()).inflate(b_2.g.am, this, true);
		mLeft = (ImageView)findViewById(b_2.f.dZ);
		mRight = (ImageView)findViewById(b_2.f.ea);
		mSubjectListView = (ExamGuideNavigateView)findViewById(b_2.f.eb);
		mLeft.setOnClickListener(this);
		mRight.setOnClickListener(this);
	}

	public void setSubjects(List<SSubjectInfor> subjects, String currentSubjectId)
	{
		// Filters first, so both the list and the arrow count see only named subjects. For
		// example, six subjects with two blank names leave four, so the arrows are hidden.
		subjects = fixSubjects(subjects);
		mSubjectListView.setSubjects(subjects, currentSubjectId);
		if (subjects.size() > 4)
		{
			mLeft.setVisibility(View.VISIBLE);
			mRight.setVisibility(View.VISIBLE);
		}
		else
		{
			// INVISIBLE rather than GONE keeps the arrows' space, so the list does not shift when
			// they are hidden.
			mLeft.setVisibility(View.INVISIBLE);
			mRight.setVisibility(View.INVISIBLE);
		}
	}

	public void setOnSubjectChangeListener(OnExamReportSubjectChangeListener listener)
	{
		mSubjectListView.setOnSubjectChangeListener(listener);
	}

	/**
	 * Builds a new list and leaves the input unchanged. An empty input gives an empty result.
	 */
	private List<SSubjectInfor> fixSubjects(List<SSubjectInfor> list)
	{
		List<SSubjectInfor> validSubjectList = new ArrayList<>();
		for (SSubjectInfor subject : list)
		{
			if (!TextUtils.isEmpty(subject.getSubjectName()))
			{
				validSubjectList.add(subject);
			}
		}
		return validSubjectList;
	}

	@Override
	public void onClick(View v)
	{
		if (v == mLeft)
		{
			mSubjectListView.lastPage();
		}
		else if (v == mRight)
		{
			mSubjectListView.nextPage();
		}
	}

	/**
	 * Passes the flag to the arrows and the list, so a disabled view also ignores arrow clicks.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		mLeft.setEnabled(enabled);
		mRight.setEnabled(enabled);
		mSubjectListView.setEnabled(enabled);
	}
}
