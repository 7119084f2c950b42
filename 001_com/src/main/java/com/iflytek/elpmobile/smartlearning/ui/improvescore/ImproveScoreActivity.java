/*
 * Shows the score-improvement screen. On creation it sets the layout, attaches a single
 * ImproveScoreFragment to the root container and sends an analytics event. Its resume, pause,
 * destroy and message hooks do nothing, and onMessage reports every message as unhandled.
 */
package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;

public class ImproveScoreActivity extends BaseFragmentActivity{
	
	private ImproveScoreFragment mFragment;
	private FragmentManager mFragmentMgr;
	private FragmentTransaction mFragmentTransaction;

	@Override
	public byte activityId() {
		return 0;
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {

		setContentView(R.layout.activity_improve);

		mFragmentMgr = getSupportFragmentManager();
		// The fragment manager restores fragments it already held when the activity is recreated,
		// so looking one up first stops a second copy from being stacked in the same container.
		mFragment = (ImproveScoreFragment) mFragmentMgr.findFragmentById(R.id.activity_improve_root);
		if (mFragment == null) {
			mFragment = new ImproveScoreFragment();
			mFragmentTransaction = mFragmentMgr.beginTransaction();
			mFragmentTransaction.add(R.id.activity_improve_root, mFragment);
			mFragmentTransaction.commit();
		}
		
		//友盟分析统计
		MobclickAgent.onEvent(this, "FD01009");
	}

	@Override
	public void onFragmentMessage(int msgType, Object... objs) {

	}

	@Override
	public void onResumeActivity() {
	}

	@Override
	public void onPauseActivity() {
	}

	@Override
	public void onDestroyActivity() {
	}

	@Override
	public boolean onMessage(Message message) {
		return false;
	}

}
