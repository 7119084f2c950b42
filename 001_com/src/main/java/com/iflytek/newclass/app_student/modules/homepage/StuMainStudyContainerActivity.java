/*
 * Hosts StuMainStudyFragment in an otherwise empty activity, placing a new instance in
 * fl_container when the views are set up.
 */
package com.iflytek.newclass.app_student.modules.homepage;

import android.content.Context;
import android.content.Intent;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.homepage.fragment.StuMainStudyFragment;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;

public class StuMainStudyContainerActivity extends BaseMvpActivity {

	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, StuMainStudyContainerActivity.class);
		context.startActivity(intent);
	}

	@Override
	public int layoutId() {
		return R.layout.hw_activity_stu_main_study_container;
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		StuMainStudyFragment mainStudyFragment = StuMainStudyFragment.newInstance();
		// replace removes any fragment already in fl_container. commitAllowingStateLoss lets the
		// commit run even after state is saved, at the cost that the change may not survive a
		// state restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, mainStudyFragment)
				.commitAllowingStateLoss();
	}
}
