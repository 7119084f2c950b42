/*
 * Opens a screen that hosts StuMainStudyFragment in its container. start launches it only when the
 * plug fetched with id 2 reports running; otherwise it shows a toast asking the user to link their
 * account.
 */
package com.iflytek.elpmobile.assignment.ui.study.hwcenter;

import android.content.Context;
import android.content.Intent;

import com.iflytek.app_student.modules.homepage.fragment.StuMainStudyFragment;
import com.iflytek.elpmobile.assignment.AssignmentNavigator;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;

public class StuMainStudyActivity extends BaseMvpActivity {

    private StuMainStudyFragment studyFragment;

    public static void start(Context context) {
        if (PlugManager.getInstance().getPlug(2, AssignmentNavigator.class).isRunning()) {
            Intent intent = new Intent();
            intent.setClass(context, StuMainStudyActivity.class);
            context.startActivity(intent);
        } else {
            ToastHelper.showToast(context, "暂无权限,请关联您的智学账号!");
        }
    }

    @Override
    public int layoutId() {
        return R.layout.activity_my_stu_situation;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The null check adds the fragment at most once per activity instance.
        // commitAllowingStateLoss lets the commit proceed even after state has been saved.
        if (studyFragment == null) {
            studyFragment = StuMainStudyFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, studyFragment)
                    .commitAllowingStateLoss();
        }
    }
}
