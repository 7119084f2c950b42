/*
 * An exam view whose header holds a title text and a retry button; a retry click goes through
 * RetryClickListener, and refreshPanel asks the listener to reload data of type ExamIntroduction.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

public class ExamFreeIntroductionView extends ExamBaseView {

	private TextView mTitleText;
	private TextView mRetryButton;
	FreeIntroductionListener mListener;

	public ExamFreeIntroductionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final View createHeaderView() {
		View layout = LayoutInflater.from(getContext()).inflate(R.layout.free_exam_claim_content, null);
		mTitleText = (TextView) layout.findViewById(R.id.free_intro_title_text);
		mRetryButton = (TextView) layout.findViewById(R.id.free_intro_retry_button);
		mRetryButton.setOnClickListener(new RetryClickListener(this));
		return layout;
	}

	@Override
	protected final int getPanelHeight() {
		// Zero height, so no panel appears below the header.
		return 0;
	}

	@Override
	protected final void refreshPanel() {
		if(listener != null){
			listener.onLoadRetryData(ExamReportType.ExamIntroduction);
		}
	}

	/**
	 * Needs createHeaderView to have run first, since mTitleText is assigned there.
	 */
	public final void setIntroText(String title){
		mTitleText.setText(title);
	}

	public final void setListener(FreeIntroductionListener mListener) {
		this.mListener = mListener;
	}
}
