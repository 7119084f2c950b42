/*
 * Shows a small untitled dialog with the overall success count and success rate. It can only be
 * filled and opened through showDialog, because its text setters are private.
 */
package com.iflytek.elpmobile.study.studyanalysis;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

public class StudyAnalysisHelpDialog extends Dialog{

	private TextView successNumView;
	private TextView successRateView;
	private RelativeLayout rootLayout;
	/**
	 * The dialog closes when its root layout is tapped or when the user touches outside it.
	 */
	public StudyAnalysisHelpDialog(Context context) {
		super(context, AppResources.StyleRes.AlertDlgStyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutInflater.from(context).inflate(AppResources.LayoutRes.study_lib_study_analysis_help_dialog_layout, null));
		successNumView = (TextView) this.findViewById(AppResources.IdRes.study_analysis_success_num);
		successRateView = (TextView) this.findViewById(AppResources.IdRes.study_analysis_success_rate);
		rootLayout = (RelativeLayout) this.findViewById(AppResources.IdRes.study_analysis_help_diolog_root);
		rootLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StudyAnalysisHelpDialog.this.dismiss();
			}
		});
		setCanceledOnTouchOutside(true);
	}
	
	
	/**
	 * 设置成功的题目数量
	 */
	private void setSuccessNum(String successNum){
		successNumView.setText(successNum);
	}
	
	/**
	 * 设置正确率
	 */
	private void setSuccessRate(String successRate){
		successRateView.setText(successRate);
	}
	
	
	/**
	 * 弹出帮助对话框
	 */
	public static void showDialog(Context context,String successNum,String successRate){
		StudyAnalysisHelpDialog dialog = new StudyAnalysisHelpDialog(context);
		dialog.setSuccessNum(successNum);
		dialog.setSuccessRate(successRate);
		dialog.show();
	}
}
