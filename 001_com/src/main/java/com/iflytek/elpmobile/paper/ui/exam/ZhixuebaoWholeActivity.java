/*
 * Hosts a single fragment that shows the exam tabs and picks which tab opens first from an index
 * passed in the launch intent. The two static launchers read the user's tab configuration and
 * start the activity only when the requested tab is not hidden. initViews hands the index to the
 * fragment as an argument, reusing a fragment already in the container when one exists. onMessage
 * routes selected message codes to that fragment. The pause, resume and destroy hooks report
 * analytics page events and cancel network requests tagged with this activity.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.utils.statistics.StatisticsHelper.PageEvents;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.utils.analytics.EventReporter;
import com.umeng.analytics.MobclickAgent;

public class ZhixuebaoWholeActivity extends BaseFragmentActivity {

    /**
     * Same string the fragment uses for its argument key, so the tab index moves unchanged from
     * the intent extra into the fragment arguments.
     */
    private static final String KEY = "extra_key";
    /**
     * Defaults to 0, the score-analysis index, when the intent carries no extras.
     */
    private int index = 0;
    public static final String FROM_PAY = "from_pay";
    private ZhixuebaoWholeFragment zhixuebaoWholeFragment;

    private static final int SCORE_ANALYSIS = 0;//学情分析下标
    private static final int IMPROVE_STUDY = 1;//巩固提升下标
    /**
     * Public because the fragment compares its launch argument against it when it counts the tabs
     * to show.
     */
    public static final int VIP_INTRO = 2;//增值服务下标

    /**
     * 启动知学宝主界面，跳转到学情分析界面
     *
     * @param context
     */
    public static void launchZhixuebaoWholeActivityScoreAnalysis(Context context) {
        UserConfig config = UserConfig.getInstance();
        // When the tab config hides score analysis, the call does nothing: no analytics events are
        // sent and no activity is started.
        if (!config.getTabConfigInfo().isHideScoreAnalysis()) {
            PageEvents.reportPageOpen(context);
            EventReporter.MiscEvents.sendReport1012(context);
            Intent intent = new Intent(context, ZhixuebaoWholeActivity.class);
            intent.putExtra(KEY, SCORE_ANALYSIS);
            context.startActivity(intent);
        }
    }

    /**
     * 启动知学宝主界面，跳转到巩固提升界面
     *
     * @param context
     */
    public static void launchZhixuebaoWholeActivityImproveStudy(Context context) {
        UserConfig config = UserConfig.getInstance();
        // Same guard as the score-analysis launcher, but checked against the learning-resource
        // flag.
        if (!config.getTabConfigInfo().isHideLearningResource()) {
            // This launcher reports a page-open event, without the 1012 event sent by
            // the score-analysis launcher.
            PageEvents.reportPageOpen(context);
            Intent intent = new Intent(context, ZhixuebaoWholeActivity.class);
            intent.putExtra(KEY, IMPROVE_STUDY);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.paper_activity_zhi_xue_bao_whole);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            // Bundle.getInt returns 0 when KEY is absent, so extras without the key also open the
            // first tab.
            index = intent.getExtras().getInt(KEY);
        }
        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the fragment manager restores the fragment into the container, and it
        // keeps its original arguments. Looking it up first stops a second copy from being added
        // on top of it.
        zhixuebaoWholeFragment = (ZhixuebaoWholeFragment) fm.findFragmentById(R.id.id_fragment_container);
        if (zhixuebaoWholeFragment == null) {
            Bundle arg = new Bundle();
            arg.putInt(KEY, index);
            zhixuebaoWholeFragment = new ZhixuebaoWholeFragment();
            zhixuebaoWholeFragment.setArguments(arg);
            fm.beginTransaction()
                    .add(R.id.id_fragment_container, zhixuebaoWholeFragment)
                    .commit();
        }
    }

    @Override
    public void onDestroyActivity() {
        // Only requests tagged with this activity's hash code, as a string, are cancelled here.
        // The fragment cancels its own tag separately.
        AppEngine.getInstance().getNetworkManager().cancelByTag(hashCode() + "", false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onPauseActivity() {
        // Paired with onResumeActivity. The page name must match the one passed to onPageStart for
        // the analytics page timing to close.
        MobclickAgent.onPageEnd(ZhixuebaoWholeActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResumeActivity() {
        MobclickAgent.onPageStart(ZhixuebaoWholeActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onFragmentMessage(int what, Object... obj) {

    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onMessage(Message message) {
        // Every code returns true, including codes that fall through to default.
        switch (message.what) {
            // events that change the visible tabs
            case 30:
            case 31:
            case 32:
                if (zhixuebaoWholeFragment != null) {
                    zhixuebaoWholeFragment.childChanged();
                }
                break;
            // VIP state changed
            case 34:
                if(zhixuebaoWholeFragment != null){
                    zhixuebaoWholeFragment.whenVipStateChangeUpdateViews();
                }
                break;
            case 35:
                if(zhixuebaoWholeFragment != null){
                    // The message object is converted with toString and passed on as the flag
                    // text.
                    String flag = message.obj.toString();
                    zhixuebaoWholeFragment.examScoreAnalysisFragmentSetSingleFlag(flag);
                }
                break;
            // Codes 43 and 4000 are passed whole to the fragment's general onMessageMsg handler
            // instead of a dedicated method.
            case 43:
                if(zhixuebaoWholeFragment!=null){
                    zhixuebaoWholeFragment.onMessageMsg(message);
                }


                break;
            case 4000:
                zhixuebaoWholeFragment.onMessageMsg(message);
                break;
            default:
                break;
        }
        return true;
    }
}
