/*
 * A screen that only inflates its layout, since initView and initData do nothing; the static start
 * method opens it from a given context.
 */
package com.iflytek.app_student.modules.do_homework;

import android.content.Context;
import android.content.Intent;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;

public class JobFilingActivity extends BaseMvpActivity {


    /**
     * The intent is explicit and carries no extras, so the screen gets no input.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, JobFilingActivity.class);
        context.startActivity(intent);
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
