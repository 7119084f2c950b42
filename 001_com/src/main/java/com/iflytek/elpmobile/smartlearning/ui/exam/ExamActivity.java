/*
 * Hosts ExamFragment inside activity_exam. The INTENT_JUMP_FROM extra is handed on as a fragment
 * argument, and page start and end are reported to MobclickAgent in the resume and pause hooks of
 * BaseFragmentActivity.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;

public class ExamActivity extends BaseFragmentActivity {


	@Override
	public void onCreateActivity(Bundle bundle) {
		setContentView(R.layout.activity_exam);
		ExamFragment fragment = new ExamFragment();
		Bundle bun = new Bundle();
		// If the extra is missing, getStringExtra returns null and null is stored under the key.
		bun.putString("INTENT_JUMP_FROM", getIntent().getStringExtra(("INTENT_JUMP_FROM")));
		fragment.setArguments(bun);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tran = fm.beginTransaction();
		tran.replace(2131100256, fragment);
		// A new fragment is created and committed on every onCreateActivity call.
		// commitAllowingStateLoss avoids an exception if the state was already saved.
		tran.commitAllowingStateLoss();
	}

	@Override
	public byte activityId() {
		return 34;
	}


	@Override
	public void onDestroyActivity() {

	}

	@Override
	public boolean onMessage(Message msg) {
		// Returns false for every message, so none is reported as handled here.
		return false;  
	}

	public void onFragmentMessage(int aMsgType, Object... aMsgParams) {

	}

	@Override
	public void onPauseActivity() {
		MobclickAgent.onPageEnd("ExamActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResumeActivity() {
		MobclickAgent.onPageStart("ExamActivity");
		MobclickAgent.onResume(this);
	}
}
