/*
 * Outline panel built on ExamBaseView, with an OutlineContentView as the header. getPanelHeight
 * chooses the expanded or collapsed height, and refreshPanel asks the inherited listener to reload
 * the outline section.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.exam.model.ExamOutline;

public class ExamOutlineView extends ExamBaseView {

	private OutlineContentView outlineContent;
	/**
	 * False until initViews is called; it chooses the expanded height in getPanelHeight.
	 */
	boolean expanded;

	public ExamOutlineView(Context context) {
		super(context);
	}

	public ExamOutlineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final View createHeaderView() {
		outlineContent = new OutlineContentView(this, getContext());
		return outlineContent; 
	}

	public final void initViews() {
		expanded = true;
	}

	/**
	 * outlineContent is assigned only in createHeaderView, so this must run after the header is
	 * created.
	 */
	public final void setOutlineData(ExamOutline outline) {
		outlineContent.setOutline(outline);
	}

	@Override
	protected final int getPanelHeight() {
		return expanded ? ChartDimens.getExpandedOutlineHeight() : ChartDimens.getOutlineHeight();
	}

	@Override
	protected final void refreshPanel() {
		// listener is inherited; when it is null, the retry request is dropped.
		if(listener != null){
			listener.onLoadRetryData(ExamReportType.ExamOutline);
		}
	}
}
