/*
 * Hosts the study fragment on a screen of its own: initView puts a new StuMainStudyFragment into
 * the container, and the screen has no other data or event setup.
 */
package com.iflytek.app_student.modules.homepage;

import android.content.Context;
import android.content.Intent;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.fragment.StuMainStudyFragment;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;

/**
 * 功能描述：学
 */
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
        StuMainStudyFragment studyFragment = StuMainStudyFragment.newInstance();
        // commitAllowingStateLoss avoids the exception a plain commit throws after state is saved,
        // but the replace can then be lost if that saved state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, studyFragment).commitAllowingStateLoss();
    }
}
