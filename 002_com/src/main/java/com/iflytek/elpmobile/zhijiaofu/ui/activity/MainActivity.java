package com.iflytek.elpmobile.zhijiaofu.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.iflytek.elpmobile.framework.app.AppInfo;
import com.iflytek.elpmobile.framework.app.ManagerHub;
import com.iflytek.elpmobile.zhijiaofu.AppEngine;
import com.iflytek.elpmobile.zhijiaofu.R;
import com.iflytek.elpmobile.zhijiaofu.ui.base.BackHandledFragment;
import com.iflytek.elpmobile.zhijiaofu.ui.base.BackHandledInterface;
import com.iflytek.elpmobile.zhijiaofu.ui.fragment.MainActivityFragment;

/**
 * 应用入口：承载首页（MainActivityFragment），登录页、PDF阅读页由首页替换进来；
 * 返回键先交给当前显示的Fragment处理
 */
public class MainActivity extends FragmentActivity implements BackHandledInterface {

    private BackHandledFragment mBackHandedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ManagerHub.getInstance().setContext(getApplicationContext());
        AppEngine.getInstance().setContext(this);
        AppEngine.getInstance().setFlag(true);
        AppInfo.getVersionName(this);
        setContentView(R.layout.activity_main);

        if (savedInstanceState == null) {
            // 学生端启动时带来的账号密码（静默登录）交给首页
            MainActivityFragment mainFragment = new MainActivityFragment();
            mainFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, mainFragment, MainActivityFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void setSelectedFragment(BackHandledFragment backHandledFragment) {
        mBackHandedFragment = backHandledFragment;
    }

    @Override
    public void onBackPressed() {
        if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                fragmentManager.popBackStack();
            }
        }
    }
}
