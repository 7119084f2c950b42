/*
 * Abstract base for exam report views that load their content with a query and show a loading
 * overlay with a progress bar and a retry area. Subclasses must assign mQueryReLoadView,
 * mQueryReLoadProgress and mQueryReLoadRetry before calling any helper, since the helpers only
 * toggle their visibility. The helpers can be combined: showLoadRetry after a failure,
 * hideLoadRetry to return to loading, hideLoadingAndLoadRetry once data is shown.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;

public abstract class ExamQueryBaseView<T> extends ExamBaseView<T> implements View.OnClickListener {

	protected String mTopicId;
	/*** 是否处于禁止区域*/
	protected boolean isForbidArea = false;
	
	/*** 加载页面 */
	protected View mQueryReLoadView;
	/*** 加载进度条 */
	protected LinearLayout mQueryReLoadProgress;
	
	/*** 点击重试按钮和文字提示 */
	protected LinearLayout mQueryReLoadRetry;
	
	protected int mPosition;
	
	/*** 旧的数据类型 */
	protected ExamReportEnums.ExamDataType mOldExamDataType = ExamReportEnums.ExamDataType.TypeClass;
	protected String mSubjectName;
	
	public ExamQueryBaseView(Context context, AttributeSet atts) {
		super(context, atts);
	}

	public ExamQueryBaseView(Context context) {
		super(context);
	}
	
	/**
	 * 显示加载动画
	 */
	protected void showLoading(){
		// Leaves the retry area as it was, so after a failure hideLoadRetry is the call that swaps
		// retry back to progress.
		mQueryReLoadView.setVisibility(View.VISIBLE);
		mQueryReLoadProgress.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏加载动画
	 */
	protected void hideLoading(){
		// Does not hide the retry area; hideLoadingAndLoadRetry clears all three.
		mQueryReLoadView.setVisibility(View.GONE);
		mQueryReLoadProgress.setVisibility(View.GONE);
	}
	
	/**
	 * 显示加载动画失败
	 */
	protected void showLoadRetry(){
		// Keeps the overlay up but swaps the progress bar for the retry area.
		mQueryReLoadView.setVisibility(View.VISIBLE);
		mQueryReLoadProgress.setVisibility(View.GONE);
		mQueryReLoadRetry.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏加载动画失败
	 */
	protected void hideLoadRetry(){
		// Despite hiding the retry area, this turns the overlay and progress bar on, moving back
		// into the loading state.
		mQueryReLoadView.setVisibility(View.VISIBLE);
		mQueryReLoadProgress.setVisibility(View.VISIBLE);
		mQueryReLoadRetry.setVisibility(View.GONE);
	}
	
	/**
	 * Clears the whole overlay, whichever of loading or retry was showing.
	 */
	protected void hideLoadingAndLoadRetry(){
		mQueryReLoadView.setVisibility(View.GONE);
		mQueryReLoadProgress.setVisibility(View.GONE);
		mQueryReLoadRetry.setVisibility(View.GONE);
	}

}
