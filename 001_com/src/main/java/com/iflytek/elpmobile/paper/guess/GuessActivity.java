/*
 * Shows a swipeable, wrap-around pager of friends' scores for one exam, loaded from the network,
 * and jumps to a random friend on a shake or an incoming message. Loading runs loadGuessData, then
 * bindData fills the shared students list and the adapter, then handleIntentExtras may scroll to a
 * requested friend. Non-VIP users then go through loadRemainCount, which shows either a
 * remaining-count popup or a payment dialog. A pager item number picks a student by its remainder
 * modulo the list size, so students, pageAdapter and pageChangeListener must agree on that size;
 * refreshPages brings them back in line. Work from background threads and from onMessage reaches
 * the views through the handler.
 */
package com.iflytek.elpmobile.paper.guess;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.plugin.entry.PlugInEntry;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.AppInfoUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.statistics.StatisticsHelper;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;
import com.iflytek.elpmobile.paper.guess.utils.BundleUtils;
import com.iflytek.elpmobile.paper.guess.bean.GuessFridentsInfo;
import com.iflytek.elpmobile.paper.guess.bean.StudentInfo;
import com.iflytek.elpmobile.paper.guess.helper.SharkHelper;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.exam.DowngradeAlertActivity;
import com.iflytek.elpmobile.utils.analytics.AnalyticsTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuessActivity extends BaseActivity implements
        GuessPageAdapter.ViewCreatedListener, SharkHelper.ShakeListener {

    /**
     * Message codes handled only by the handler below; they are local to this activity and do not
     * overlap the codes handled in onMessage.
     */
    private static final int MSG_SCROLL_PAGE = 200;
    private static final int MSG_REFRESH_PAGES = 201;
    private static final int MSG_SHOW_HINT = 202;

    private View pagerContainer = null;
    private ViewPager viewPager = null;
    private CircleOnPageChangeListener pageChangeListener = null;
    private GuessPageView bottomLeftView = null;
    private GuessPageView bottomRightView = null;

    private HeadView headView = null;
    private TextView gradeTitle = null;

    private GuessPageAdapter pageAdapter = null;
    private List<StudentInfo> students = null;
    /**
     * Last pager item number read from pageChangeListener; it is an absolute item position, not a
     * student index.
     */
    private int currentPage = 0;
    /**
     * Count taken from the latest relation-type update; MSG_SHOW_HINT uses it to pick the head
     * hint icon.
     */
    private int msgCount = 0;

    private SharkHelper sharkHelper = null;

    private PopupWindow popupWindow;

    private GuessFridentsInfo guessInfo = null;

    /**
     * Makes sure the downgrade alert is opened at most once for this activity instance, even if
     * loading fails repeatedly.
     */
    private boolean downgradeAlertAllowed = true;

    /**
     * 页面切换
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCROLL_PAGE:
                    // The offset keeps the target item a multiple of the list size plus the index,
                    // so it maps back to that student. Example: with 5 students and index 2, item
                    // 5002 is chosen, and 5002 % 5 == 2.
                    viewPager.setCurrentItem(students.size() * 1000 + ((Integer) msg.obj), false);
                    break;
                case MSG_REFRESH_PAGES:
                    refreshPages();
                    break;
                case MSG_SHOW_HINT:
                    // Zero pending messages gets the ren_xian2 icon, which is also the icon set in
                    // initViews; any other count gets ren_xian.
                    if (0 == msgCount)
                        headView.setHintIcon(AppResources.drawable.ren_xian2);
                    else
                        headView.setHintIcon(AppResources.drawable.ren_xian);
                    break;
            }
        }
    };

    private HeadView.HeadViewListener headViewListener = new HeadView.HeadViewListener() {

        @Override
        public void onLeftViewClick() {
            finish();
        }

        @Override
        public void onRightViewClick(View titleView, View hintView) {
            // FLAG_ACTIVITY_NEW_TASK is added because the plugin is launched with the base context
            // rather than this activity.
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The plugin is looked up by a fixed id; if none is registered the click only records
            // the statistics event.
            PlugInEntry entry = PlugInLauncher.getInstance().getPlugin(3, PlugInEntry.class);
            if (entry != null) {
                entry.launch(GuessActivity.this.getBaseContext(), intent);
            }

            // 自定义统计
            StatisticsHelper.EventReporter
                    .reportEvent(GuessActivity.this, "猜分数进入");
        }
    };

    public GuessActivity() {
    }

    /**
     * A null context is ignored. Otherwise the caller's intent is retargeted at this activity, so
     * any extras it carries, such as type and stu_id, reach handleIntentExtras.
     */
    public static void launch(Context context, Intent intent) {
        if (context != null) {
            intent.setClass(context, GuessActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.paper_guess_layout);

        // The shake helper is created once here, paired with start and stop in onResume and
        // onPause, and released in onDestroy.
        sharkHelper = new SharkHelper(this);
        sharkHelper.setListener(this);

        initViews();
        loadGuessData();
    }

    private void initViews() {
        pagerContainer = findViewById(AppResources.IdRes.guess_view_pager_container);
        viewPager = (ViewPager) findViewById(AppResources.IdRes.guess_view_pager);
        viewPager.setOnPageChangeListener(pageChangeListener);

        pageAdapter = new GuessPageAdapter(this);
        viewPager.setAdapter(pageAdapter);

        // The page listener needs both the container and the pager, and initViews wires the two
        // bottom views into it straight after.
        pageChangeListener = new CircleOnPageChangeListener(pagerContainer, viewPager);

        bottomLeftView = (GuessPageView) findViewById(AppResources.IdRes.guess_bottom_left_view);
        bottomRightView = (GuessPageView) findViewById(AppResources.IdRes.guess_bottom_right_view);
        // The bottom views stay hidden until loadGuessData has friends to show.
        bottomLeftView.setVisibility(View.INVISIBLE);
        bottomRightView.setVisibility(View.INVISIBLE);
        bottomLeftView.setupAsBottomView();
        bottomRightView.setupAsBottomView();

        pageChangeListener.setPageViews(bottomLeftView, bottomRightView);

        headView = (HeadView) findViewById(AppResources.IdRes.guess_head_view);
        headView.setHeadViewListener(headViewListener);
        headView.setTitle("好友分数PK");
        headView.setTitleColor(0xffffffff);
        com.nineoldandroids.view.ViewHelper.setAlpha(headView.getTitleView(), 0.8f);
        headView.setHintIcon(AppResources.drawable.ren_xian2);
        headView.setLeftIcon(AppResources.drawable.w_fan_hui);

        gradeTitle = (TextView) findViewById(AppResources.IdRes.guess_grade_title);
    }

    private void loadGuessData() {
        // Retries from onTokenAccess call this method again, so the loading dialog is shown again
        // for each attempt.
        showLoading("正在加载数据...");
        NetworkManager nm = (NetworkManager) PaperEngine.getInstance().getManager((byte) 1);
        nm.fetchGuessList(UserManager.getInstance().getToken(), new NetworkCallbacks.RequestCallback2() {
            @Override
            public void onTokenAccess(boolean isSuccess, String token) {
                // After a successful token refresh the whole request is repeated with the new
                // token; a failed refresh leaves the dialog to the other callbacks.
                if (isSuccess)
                    loadGuessData();
            }

            @Override
            public void onSuccess(Object object) {
                String json = (String) object;
                guessInfo = GuessJsonParser.parse(json);
                if (null == guessInfo) {
                    // A parse failure is routed through onFailed with a fixed code and no text, so
                    // it also ends in a toast and finish().
                    onFailed(7340033, "");
                    return;
                }

                if (guessInfo.getGuessUsers().size() == 0) {
                    // With no friends there is nothing to compare, so the screen closes with this
                    // message.
                    onFailed(-1, "您还没有添加好友，无法进行成绩PK");
                    return;
                }

                bottomLeftView.setVisibility(View.VISIBLE);
                bottomRightView.setVisibility(View.VISIBLE);
                bindData(guessInfo.getGuessUsers());
                // This must follow bindData, because the friend lookup needs students to be set,
                // including any leading placeholder.
                handleIntentExtras(getIntent());

                // For non-VIP users the loading dialog stays up until loadRemainCount finishes;
                // VIP users skip the count check.
                if (!UserManager.getInstance().getStudentInfo().isVIP()) {
                    loadRemainCount();
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                // Each branch below closes this activity. Only a 40800 code, while the alert is
                // still allowed and the app's task is in front, opens the downgrade screen instead
                // of a toast.
                hideLoading();
                boolean isInForeground = isAppInForeground(GuessActivity.this);
                if (code == 40800 && downgradeAlertAllowed && isInForeground) {
                    downgradeAlertAllowed = false;
                    Intent intent = new Intent();
                    intent.setClass(GuessActivity.this, DowngradeAlertActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // The toast is shown for 2 * 1000 ms, or two seconds.
                    CustomToast.show(getBaseContext(), code, desc, 2 * 1000);
                    finish();
                }
            }
        });
    }

    private void loadRemainCount() {
        NetworkManager nm = (NetworkManager) PaperEngine.getInstance().getManager((byte) 1);
        nm.fetchRemainCount(UserManager.getInstance().getToken(), new NetworkCallbacks.RequestCallback2() {
            @Override
            public void onSuccess(Object object) {
                try {
                    hideLoading();
                    // The reply is expected to be a JSON object whose int field residueCount holds
                    // the remaining uses.
                    JSONObject json = new JSONObject(object.toString());
                    int count = json.getInt("residueCount");
                    showRemainPopup(count);
                } catch (JSONException e) {
                    // A malformed reply is passed to onFailed, which here only hides the dialog,
                    // so the user sees neither a popup nor a payment dialog.
                    onFailed(7340033, "");
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                hideLoading();
            }

            @Override
            public void onTokenAccess(boolean isSuccess, String s) {
                // A successful token refresh retries the count request.
                if (isSuccess)
                    loadRemainCount();
            }
        });
    }

    private void showRemainPopup(int remainCount) {
        // A positive count shows a timed popup; zero or less opens the payment dialog. Example: a
        // count of 2 shows "您还剩余" and "2次", while 5 shows "您共有" and "5次".
        if (remainCount > 0) {
            View popView = LayoutInflater.from(this).inflate(
                    AppResources.LayoutRes.paper_guess_pop_window, null, false);
            ((TextView) popView.findViewById(AppResources.IdRes.guess_remain_pre)).setText(
                    remainCount < 3 ? "您还剩余" : "您共有");
            ((TextView) popView.findViewById(AppResources.IdRes.guess_remain_count)).setText(
                    remainCount + "次");
            // The popup is full width, uses the px112 dimension as its height, and is focusable
            // because of the last argument.
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(AppResources.dimen.px112), true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.showAsDropDown(headView);
            // The popup is dismissed 5000 ms after it is shown, through a runnable posted on the
            // head view.
            headView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                }
            }, 5000);
        } else {
            AnalyticsTracker.EventTracker.trackPaymentGuidance(this);
            // The dialog is built with the source tag FROM_PK_SCORE, and each button only records
            // its own payment analytics event here.
            new PaymentGuidanceDialog(this).builder("FROM_PK_SCORE")
                    .setOnClosePayButtonClickListener(new PaymentGuidanceDialog.OnCloseButtonClickListener(){
                        @Override
                        public void onCloseButtonClick() {
                            AnalyticsTracker.PayTracker.closePay(GuessActivity.this);
                        }
                    })
                    .setOnSilverPayButtonClickListener(new PaymentGuidanceDialog.OnSilverPayButtonClickListener() {
                        @Override
                        public void onSilverPayButtonClick() {
                            AnalyticsTracker.PayTracker.silverPay(GuessActivity.this);
                        }
                    })
                    .setOnGoldPayButtonClickListener(new PaymentGuidanceDialog.OnGoldPayButtonClickListener() {
                        @Override
                        public void onGoldPayButtonClick() {
                            AnalyticsTracker.PayTracker.goldPay(GuessActivity.this);
                        }
                    })
                    .setOnZXBPayButtonClickListener(new PaymentGuidanceDialog.OnZXBPayButtonClickListener() {
                        @Override
                        public void onZXBPayButtonClick() {
                            AnalyticsTracker.PayTracker.zxbPay(GuessActivity.this);
                        }
                    }).show();
        }
    }

    /**
     * 设置页面数据
     */
    private void bindData(List<StudentInfo> guess) {
        // The argument is the list from guessInfo itself, so inserting below changes guessInfo's
        // user list as well.
        gradeTitle.setText(guessInfo.getExamName());
        String appVersion = AppInfoUtils.getAppVersion(this);
        // When the stored app version differs from the current one, which includes the first run,
        // the new version is saved. A blank StudentInfo is then put at index 0 with the adapter's
        // add entry turned on, so every later student index is shifted by one.
        if (!StringUtils.isEqual(appVersion,
                PreferenceUtils.getString("guess_version", ""))) {
            PreferenceUtils.putString("guess_version", appVersion);
            pageAdapter.setAddEnabled(true);
            guess.add(0, new StudentInfo());
        }
        students = guess;
        if (guessInfo.isHasMessage()) {
            headView.setHintIcon(AppResources.drawable.ren_xian);
        }
        // The listener gets the count after any placeholder is inserted, so it agrees with the
        // adapter list.
        pageChangeListener.setPageCount(students.size());

        pageAdapter.setNames(guessInfo.getExamId(), guessInfo.getExamName(),
                guessInfo.getTotalScore());
        pageAdapter.setList(students);
        pageAdapter.notifyDataSetChanged();
        // Starting at size * 1000 lands on student 0, because that item modulo size is 0, and
        // leaves many items on either side.
        viewPager.setCurrentItem(students.size() * 1000, false);
    }

    /**
     * 滚动到指定好友
     */
    private void handleIntentExtras(Intent intent) {
        // Only type 0 asks to scroll to a friend; other values, and the default -1, do nothing.
        int type = intent.getIntExtra("type", -1);
        final String stuId = (String) intent.getCharSequenceExtra("stu_id");
        if (type == 0) {
            if (students != null && students.size() > 0) {
                // The index is searched on a worker thread, and the scroll itself is posted to the
                // handler so the pager is only changed on its own thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int index = findStudentIndex(stuId);
                        Message msg = handler.obtainMessage(MSG_SCROLL_PAGE, index);
                        handler.sendMessage(msg);
                    }
                }).start();
            }
        }
    }

    /**
     * Handles an intent delivered to an activity that is already running, using the same type and
     * stu_id rule as handleIntentExtras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int type = intent.getIntExtra("type", -1);
        final String stuId = (String) intent.getCharSequenceExtra("stu_id");
        if (type == 0) {
            if (students != null && students.size() > 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int index = findStudentIndex(stuId);
                        Message msg = handler.obtainMessage(MSG_SCROLL_PAGE, index);
                        handler.sendMessage(msg);
                    }
                }).start();
            }
        }
    }

    /**
     * 定位好友
     */
    private int findStudentIndex(String stuId) {
        // Returns -1 for an empty id or a missing or empty list. Otherwise it counts entries up to
        // the first whose user id matches, so a match at the front returns 0, and the index
        // includes any placeholder at position 0.
        int i = -1;
        if (!TextUtils.isEmpty(stuId)
                && students != null && students.size() != 0) {
            i = 0;
            for (StudentInfo info : students) {
                if (StringUtils.isEqual(stuId, info.getUserId())) {
                    break;
                }
                ++i;
            }
        }
        return i;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The popup is anchored to the head view, so it is closed when the window goes away.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 启动摇一摇监听
        sharkHelper.startListening();

        //友盟统计
        MobclickAgent.onPageStart("GuessActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    /**
     * 滚动到随机页面
     */
    private void scrollToRandomPage() {
        // Math.random() * 3 + 1 falls in [1, 4), so the cast gives a step of 1, 2 or 3 items
        // forward.
        int random = (int) (Math.random() * 3 + 1);

        currentPage = pageChangeListener.getCurrentPage();
        int preOldPage = currentPage;
        currentPage = currentPage + random;
        if (null != students && students.size() > 0) {
            // A step landing on index 0, which may be the add placeholder, or back on the same
            // student, gets one more item. Example: with 5 students, 5002 + 3 = 5005, and 5005 % 5
            // == 0, so the pager goes to 5006.
            if (currentPage % students.size() == 0
                    || (preOldPage % students.size() == currentPage % students.size())) {
                currentPage += 1;
            }
        }

        viewPager.setCurrentItem(currentPage, true);
    }

    @Override
    protected void onPause() {
        // 停止摇一摇监听
        sharkHelper.stopListening();

        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("GuessActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        sharkHelper.release();
        super.onDestroy();
    }

    @Override
    public void onShake() {
        scrollToRandomPage();
    }

    /**
     * 刷新页面
     */
    private void refreshPages() {
        // The current item is read before notifyDataSetChanged and restored afterwards without
        // animation, so the pager stays on the same student after a data change.
        currentPage = pageChangeListener.getCurrentPage();
        pageChangeListener.setPageCount(students.size());
        pageAdapter.setList(students);
        pageAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentPage, false);
        pageChangeListener.refreshPages();
    }

    /**
     * 修改当前可显示好友的成绩类型
     */
    private void updateScoreType(Bundle bun) {
        currentPage = pageChangeListener.getCurrentPage();
        // The position is a direct index into students, counting any placeholder, and the key is
        // read as spelled here.
        int postion = bun.getInt("postion");
        String scoreType = (String) BundleUtils.getCharSequence(bun, "scoreType", "");
        students.get(postion).setGuessScoreType(scoreType);
        refreshPages();
    }

    /**
     * 设置需要显示提示小人的好友
     */
    private void updateRelationType(Bundle bun) {
        // The hint icon is updated through the handler before the relation type is applied.
        msgCount = bun.getInt("msg_count", 0);
        handler.sendEmptyMessage(MSG_SHOW_HINT);
        String stuId = BundleUtils.getString(bun, "stu_id", "");
        String relationType = BundleUtils.getString(bun, "userRelationType", "");
        int stuIndex = findStudentIndex(stuId);
        // an unknown id yields the list size, so it is out of range
        if (-1 != stuIndex && stuIndex < students.size()) {
            students.get(stuIndex).setUserRelationType(relationType);
            // The refresh is posted instead of run directly, so it happens on the handler's thread
            // after the earlier hint update.
            handler.sendEmptyMessage(MSG_REFRESH_PAGES);
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        if (null == msg)
            return false;

        // The code 17 updates a friend's relation type, 13 updates a score type, and 7 scrolls
        // like a shake. Any non-null message, including one with an unknown code, returns true.
        switch (msg.what) {
            case 17:
                updateRelationType(msg.getData());
                break;

            case 13:
                updateScoreType(msg.getData());
                break;

            case 7:
                scrollToRandomPage();
                break;

        }
        return true;
    }

    @Override
    public void onViewCreated(View view, int index) {
        // Each page view the adapter creates is passed with its index to the page listener, which
        // lays it out for the current scroll state.
        pageChangeListener.onPageChanged(view, index);
    }

    /**
     * 获取当前进程是否在前台
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        String packageName = context.getPackageName();
        // getRecentTasks lists tasks with the most recent first, and only that first task's base
        // intent is checked for this package name.
        List<ActivityManager.RecentTaskInfo> appProcesses = activityManager.getRecentTasks(Integer.MAX_VALUE,
                ActivityManager.RECENT_WITH_EXCLUDED);

        if (appProcesses == null)
            return false;

        String activityName = appProcesses.get(0).baseIntent.toString();

        return activityName.contains(packageName);
    }

    /**
     * Both loading-dialog methods lock on this same object, so a show and a dismiss never run at
     * the same time.
     */
    private final String lockName = "dialogLocker";
    private void showLoading(String str) {
        synchronized (lockName) {
            // mLoadingDialog is not declared here; this method and hideLoading are its only users,
            // and both go through the lock.
            mLoadingDialog.show(str);
        }
    }

    private void hideLoading() {
        synchronized(lockName) {
            mLoadingDialog.dismiss();
        }
    }
}
