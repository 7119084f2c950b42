/*
 * Shows a two-tab filter screen, by time and by paper, and hands the chosen filter to the screen
 * whose class name the caller passed. Each selection callback packs its values into a Message
 * bundle and calls dispatchToTarget, which resolves that class and sends the message through the
 * MessageDispatcher plugin. For non-VIP users a time filter starting outside the free window opens
 * the payment screen instead. The window is decided by isBeyondFreeRange from calendar months. The
 * screen finishes after either outcome.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.pay.PaymentActivity;
import com.iflytek.elpmobile.study.StudyEngine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ErrorbookFilterActivity extends BaseFragmentActivity implements PaperFilter.PaperSelectListener,
        TimeFilter.TimeSelectListener {

    private TabViewPager pager;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> titles = new ArrayList<String>();
    private String targetClassName;
    /**
     * Read once in initViews; dispatchToTarget uses it to decide whether the free-range check
     * applies.
     */
    private boolean isVip = false;

    public static final String EXTRA_SUBJECT_CODE = "subjectCode";
    public static final String EXTRA_PAPER_COUNT = "paperCount";
    public static final String EXTRA_FROM_CLASS_NAME = "fromClassName";

    public static final String EXTRA_FILTER_TITLE = "mFilterTitle";
    public static final String EXTRA_BEGIN_TIME = "mBeginTime";
    public static final String EXTRA_END_TIME = "mEndTime";
    public static final String EXTRA_PAPER_ID = "mPaperId";

    public static void start(Context context, String subjectCode, String fromClassName) {
        Intent intent = new Intent(context, ErrorbookFilterActivity.class);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        intent.putExtra(EXTRA_FROM_CLASS_NAME, fromClassName);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.study_errorbook_filter_activity);
        initViews();
    }

    private void initViews() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("筛选");
        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View rightView, View Tag) {

            }
        });
        pager = (TabViewPager) findViewById(R.id.view_pager);
        setupPager();

        isVip = UserConfig.getInstance().getVipInfo().isVIP();
    }

    @Override
    public void onFragmentMessage(int what, Object... params) {

    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    private void setupPager() {
        pager.getViewPager().setBackgroundColor(Color.parseColor("#f2f1ee"));
        if (getIntent().getStringExtra(EXTRA_SUBJECT_CODE) == null) {
            finish();
        }
        this.targetClassName = getIntent().getStringExtra(EXTRA_FROM_CLASS_NAME);
        TimeFilter filter1 = new TimeFilter();
        filter1.setOnFilterListener(this);
        Bundle PaperFilter_bundle = new Bundle();
        PaperFilter_bundle.putString(EXTRA_SUBJECT_CODE, getIntent().getStringExtra(EXTRA_SUBJECT_CODE));
        // PaperFilter receives the subject code and a paper count of 10 as fragment arguments.
        PaperFilter_bundle.putInt(EXTRA_PAPER_COUNT, 10);
        PaperFilter filter2 = new PaperFilter();
        filter2.setArguments(PaperFilter_bundle);
        filter2.setListener(this);
        // Add order is tab order, time filter at 0 and paper filter at 1; titles must stay aligned
        // with fragments because the adapter reads both lists by the same position.
        fragments.add(filter1);
        fragments.add(filter2);
        titles.add("按时间");
        titles.add("按试卷");
        FilterPagerAdapter adapter = new FilterPagerAdapter(getSupportFragmentManager());
        pager.setAdapterWithTabs(adapter, 0);
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onDestroyActivity() {
        // Cancels network requests registered under this activity's hashCode string, marked as a
        // user cancellation.
        AppEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onPaperSelected(String paperId, long startTime, String title) {
        Message msg = Message.obtain();
        // Both handlers use the same what code, so the receiver tells them apart by which keys the
        // bundle holds: a paper id, or begin and end times.
        msg.what = 42;
        Bundle b = new Bundle();
        b.putString(EXTRA_FILTER_TITLE, title);
        b.putString(EXTRA_PAPER_ID, paperId);
        msg.setData(b);
        // A begin time of -1 makes isBeyondFreeRange return false, so a paper selection never
        // leads to payment.
        dispatchToTarget(msg, -1);
    }

    @Override
    public void onTimeSelected(long beginTime, long endTime, String title) {
        Message msg = Message.obtain();
        msg.what = 42;
        Bundle b = new Bundle();
        b.putString(EXTRA_FILTER_TITLE, title);
        b.putLong(EXTRA_BEGIN_TIME, beginTime);
        b.putLong(EXTRA_END_TIME, endTime);
        msg.setData(b);
        dispatchToTarget(msg, beginTime);
    }


    private void dispatchToTarget(Message msg, long beginTime) {
        Class targetClass = null;
        try {
            // If the class cannot be loaded, including when no name was passed, the method returns
            // before finish() and the filter screen stays open.
            targetClass = Class.forName(targetClassName);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        if (isVip) {
            ((MessageDispatcher) StudyEngine.getInstance().getPlugin((byte) 0)).sendMessage(targetClass, msg);
        } else {
            // A non-VIP begin time outside the free window opens payment and the message is not
            // sent.
            if (isBeyondFreeRange(beginTime)) {
                PaymentActivity.launch(this, ErrorbookFilterActivity.this.getClass().getName());
            } else {
                ((MessageDispatcher) StudyEngine.getInstance().getPlugin((byte) 0)).sendMessage(targetClass, msg);
            }
        }
        // Reached on the send path and the payment path alike.
        finish();
    }

    private boolean isBeyondFreeRange(long beginTime) {
        if (beginTime == -1) {
            return false;
        }
        // Only calendar months are compared, not days; now comes from AppInfo.getCurrTime(), and
        // both months are shifted to 1..12.
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(AppInfo.getCurrTime()));
        int curMonth = now.get(Calendar.MONTH) + 1;
        int curYear = now.get(Calendar.YEAR);

        now.setTime(new Date(beginTime));
        int sourceMonth = now.get(Calendar.MONTH) + 1;
        int sourceYear = now.get(Calendar.YEAR);

        int curYearSourceYearInterval = curYear - sourceYear;
        int curMonthSourceMonthInterval = curMonth - sourceMonth;

        boolean isBeyond = false;

        // The free window is the current month and the two before it. Same year: now May (5),
        // begin March (3) gives 2, inside; February gives 3, beyond. A later month of the same
        // year gives a negative interval and stays inside.
        if (curYear == sourceYear) {
            if (curMonthSourceMonthInterval > 2) {
                isBeyond = true;
            }
        } else if (curYearSourceYearInterval == 1) {
            if (curMonth > 2) {
                isBeyond = true;
            } else if (curMonth == 2) {
                if (sourceMonth != 12) {
                    isBeyond = true;
                }
            } else if (curMonth == 1) {
                if (sourceMonth != 11 && sourceMonth != 12) {
                    isBeyond = true;
                }
            }
        } else {
            isBeyond = true;
        }

        return isBeyond;
    }

    /**
     * Serves the activity's fragments and titles lists by position; getCount follows
     * fragments.size().
     */
    private class FilterPagerAdapter extends FragmentStatePagerAdapter {

        FragmentManager fragmentManager;

        public FilterPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

}
