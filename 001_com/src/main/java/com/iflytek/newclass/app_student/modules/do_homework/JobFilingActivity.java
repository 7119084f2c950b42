/*
 * Activity that only supplies its layout: initView and initData are empty, and start opens it from
 * any Context without passing extras, so the page has no data of its own.
 */
package com.iflytek.newclass.app_student.modules.do_homework;

import android.content.Context;
import android.content.Intent;

import com.iflytek.app_student.R;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;

/**
 * 作业归档页面
 */

public class JobFilingActivity extends BaseMvpActivity {

    public static void start(Context c){
        Intent i = new Intent(c,JobFilingActivity.class);
        c.startActivity(i);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_job_filing;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
