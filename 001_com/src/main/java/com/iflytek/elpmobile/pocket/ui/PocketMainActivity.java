/*
 * Hosts the home screen. The static start helpers build an Intent that carries an optional "from"
 * extra. onCreateActivity inflates the layout and adds a single tab fragment to fl_content, and
 * that fragment receives the same "from" value read back from the Intent. Analytics sees the page
 * under a fixed name with no parameters. On destroy, the log client session is ended only when a
 * global flag is set.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.PageInfoProvider;
import com.iflytek.elpmobile.framework.independent.module.module.BaseApplicationLike;
import com.iflytek.elpmobile.framework.ui.base.BaseAppCompatActivity;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.main.PocketAppMainFragment;
import com.iflytek.elpmobile.pocket.ui.main.PocketMainTabFragment;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.util.Map;

/**
 * 主界面
 */
public class PocketMainActivity extends BaseAppCompatActivity implements PageInfoProvider {

    /**
     * 启动Activity
     */
    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, PocketMainActivity.class);
        // A null or empty source is left out, so getStringExtra("from") in showMainFragment
        // returns null rather than an empty string.
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pocket_main3);
        showMainFragment();
    }

    /**
     * 展示主界面Fragment
     */
    private void showMainFragment() {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // In the pocket app build, the fragment is a PocketAppMainFragment made with
        // newInstanceWithFrom2, held through its PocketMainTabFragment type. Other builds get the
        // plain tab fragment. Both receive true and the "from" extra.
        PocketMainTabFragment fragment = CommonUtils.isPocketApp()?
                PocketAppMainFragment.newInstanceWithFrom2(true,
                        getIntent().getStringExtra("from")):
            PocketMainTabFragment.newInstanceWithFrom(true,
                getIntent().getStringExtra("from"));

        transaction.add(R.id.fl_content, fragment);
        // commitAllowingStateLoss lets the commit proceed after instance state was saved, instead
        // of throwing IllegalStateException. The cost is that the add may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {
        // The log client is told to exit only while this static flag is true. Otherwise it is left
        // running.
        if (BaseApplicationLike.eListenAndSpeaking) {
            LogInfoClient.getInstance().exit();
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onFragmentMessage(int msgID, Object... args) {

    }

    @Override
    public String getPageName() {
        // Fixed name under which analytics reports this page.
        return "kdkt_home";
    }

    @Override
    public Map<String, String> getPageParams() {
        // Null means the page reports no extra parameters.
        return null;
    }

}
