/*
 * Hosts a study-situation screen by placing a StuMainStudyFragment into the fl_container of
 * activity_my_stu_situation. The launch helper checks an account plug first and shows a
 * no-permission toast instead of starting the screen when that plug is present but disabled.
 */
package com.iflytek.newclass.app_student.modules.study_situation.activity;

import android.content.Context;
import android.content.Intent;

import com.iflytek.app.zxcorelib.plugactivator.PlugActivatorManager;
import com.iflytek.app_student.R;
import com.iflytek.elpmobile.framework.plugin.account.AccountPlug;
import com.iflytek.newclass.app_student.modules.homepage.fragment.StuMainStudyFragment;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;

public class StuMainStudyActivity extends BaseMvpActivity {
    private StuMainStudyFragment studyFragment;

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // The null check means initView creates and commits the fragment only once per activity
        // instance. commitAllowingStateLoss lets the replace go through even after instance state
        // has been saved.
        if(studyFragment==null) {
            studyFragment = StuMainStudyFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,studyFragment).commitAllowingStateLoss();
        }
    }

    public static void launch(Context context) {
        //增加权限验证
        AccountPlug plug = (AccountPlug) PlugActivatorManager.getInstance().getPlug(2);
        // A null plug does not block entry. Only a plug that exists and reports disabled stops the
        // launch here, with the toast and an early return.
        if (plug != null && !plug.isEnabled()) {
            ToastHelper.showToast(context, "暂无权限,请关联您的智学账号!");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, StuMainStudyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_my_stu_situation;
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity directly instead of calling the superclass handler.
        finish();
    }
}
