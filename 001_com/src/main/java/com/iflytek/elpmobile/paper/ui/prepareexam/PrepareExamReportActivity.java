/*
 * Entry activity for the exam-preparation report: it shows a loading dialog, registers itself with
 * ExamPeriodHelper, then waits for one of three callbacks. showReportFragment shows the full
 * report, showGuideFragment the guide page with its two strings, and onRequestFailed shows a toast
 * and closes the activity. Each outcome first hides the loading dialog, and both fragment paths go
 * through switchFragment, which replaces whatever sits in the root container. Page start and end
 * are reported to MobclickAgent on resume and pause.
 */
package com.iflytek.elpmobile.paper.ui.prepareexam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.paper.utils.ExamPeriodHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 期中备考报告入口的Activity
 */
public class PrepareExamReportActivity extends BaseFragmentActivity implements ExamPeriodHelper.ExamDataListener {

	public static void start(Context context) {
		Intent intent = new Intent(context, PrepareExamReportActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(AppResources.LayoutRes.paper_layout_activity_exam);
		// The loading dialog stays up until one of the listener callbacks hides it.
		mLoadingDialog.showLoading("正在请求数据");
		// 监听数据接口请求
		ExamPeriodHelper.getInstance().addListener(this);
	}

	@Override
	public void onDestroyActivity() {

	}

	@Override
	public void onPauseActivity() {
		MobclickAgent.onPageEnd("PrepareExamReportActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResumeActivity() {
		MobclickAgent.onPageStart("PrepareExamReportActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onMessage(Message msg) {
		return false;
	}

	@Override
	public void onFragmentMessage(int what, Object... args) {

	}

	/**
	 * 显示考试数据
	 */
	@Override
	public void showReportFragment() {
		mLoadingDialog.hideLoading();
		PrepareExamReportFragment fragment = new PrepareExamReportFragment();
		switchFragment(fragment, new Bundle());
	}

	/**
	 * 显示备考导航页
	 */
	@Override
	public void showGuideFragment(String curContent,String nextStateDate) {
		mLoadingDialog.hideLoading();

		PrepareExamGuideFragment fragment = new PrepareExamGuideFragment();
		Bundle bundle = new Bundle();
		// These keys must match the ones read in PrepareExamGuideFragment.showContentText.
		bundle.putString("curContent",curContent);
		bundle.putString("nextStateDate",nextStateDate);
		switchFragment(fragment, bundle);
	}

	/**
	 * 接口请求错误
	 */
	@Override
	public void onRequestFailed() {
		mLoadingDialog.hideLoading();
		Toast.makeText(this, "请求数据失败请稍后再试...", Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * fragment跳转
	 */
	private void switchFragment(BaseFragment fragment, Bundle bundle){
		// Arguments are attached before the transaction, since the fragment reads them when its
		// view is created.
		fragment.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(AppResources.IdRes.exam_root, fragment);
		// Commits even if the activity state was already saved, so a callback arriving after that
		// does not throw; the change may then be lost if the activity is restored.
		transaction.commitAllowingStateLoss();
	}

}
