/*
 * Screen hosting the homework fragment, opened on a tab index passed in the launch intent; the
 * static isRunning flag is true from onCreate until onDestroy.
 */
package com.iflytek.newclass.app_student.modules.hwcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.homepage.fragment.StuHomeWorkFragment;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;

public class StuHwCenterActivity extends BaseMvpActivity {
    private static String EXTRA_INIT_TAB_INDEX_KEY = "EXTRA_INIT_TAB_INDEX";

    private int tabIndex;

    /**
     * Static, so one value is shared by every instance and readable from other classes.
     */
    public static boolean isRunning = false;

    public static void launch(Context context) {
        launchWithTab(context, 0);
    }

    /**
     * The tab index travels as an intent extra and is read back in initData.
     */
    public static void launchWithTab(Context context, int tabIndex) {
        Intent intent = new Intent();
        intent.setClass(context, StuHwCenterActivity.class);
        intent.putExtra(EXTRA_INIT_TAB_INDEX_KEY, tabIndex);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isRunning = true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_hw_center;
    }

    @Override
    public void initData() {
        // An intent without the extra opens tab 0, the same as launch.
        tabIndex = getIntent().getIntExtra(EXTRA_INIT_TAB_INDEX_KEY, 0);
    }

    @Override
    public void initView() {
        StuHomeWorkFragment fragment = StuHomeWorkFragment.newInstance(true, false, tabIndex);
        // commitAllowingStateLoss does not throw if the activity state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }
}
