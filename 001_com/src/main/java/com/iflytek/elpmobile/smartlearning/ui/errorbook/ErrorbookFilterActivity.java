/*
 * Lets the user choose an error-book filter on two tabbed pages, either by time range or by paper.
 * A selection from either fragment is packed into a message with what 42, carrying the title and
 * either the paper id or the begin and end times. That message is dispatched to the activity class
 * named in the fromClassName extra through the message dispatcher service, and then this screen
 * closes. Non-VIP users who pick a time range starting too far back are sent to payment instead,
 * and nothing is dispatched. The VIP flag is read once while the views are built.
 */
package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.iflytek.elpmobile.framework.core.AppContext;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.message.MessageDispatcher;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.paper.pay.PaymentActivity;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ServiceFactory;
import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.widget.TabViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ErrorbookFilterActivity extends BaseFragmentActivity implements View.OnClickListener, PaperListFragment.PaperSelectListener, TimeListFragment.TimeSelectListener {
    public static final String EXTRA_SUBJECT_CODE = "subjectCode";
    public static final String EXTRA_FROM_CLASS_NAME = "fromClassName";
    public static final String EXTRA_PAPER_COUNT = "paperCount";
    public static final String EXTRA_FILTER_TITLE ="mFilterTitle";
    public static final String EXTRA_PAPER_ID = "mPaperId";
    public static final String EXTRA_BEGIN_TIME = "mBeginTime";
    public static final String EXTRA_END_TIME = "mEndTime";

    private TabViewPager viewPager;
    private FilterPagerAdapter pagerAdapter;
    private String fromClassName;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> titles = new ArrayList<String>();

    private boolean isVip = false;

    /**
     * fromClassName must be a fully qualified class name, because dispatchMessage loads it with
     * Class.forName. The subject code is required; initPager closes the screen when it is missing.
     */
    public static void start(Context context, String subjectCode, String fromClassName) {
        Intent intent = new Intent(context, ErrorbookFilterActivity.class);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        intent.putExtra(EXTRA_FROM_CLASS_NAME, fromClassName);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.errorbook_filter_activity);
        initViews();
    }

    // Lifecycle hooks of the base activity; this screen needs none of them.
    @Override public void onResumeActivity() {}
    @Override public void onPauseActivity() {}
    @Override public void onDestroyActivity() {}
    @Override public void onFragmentMessage(int msg, Object... param) {}

    private void initViews(){
        findViewById(R.id.btn_back).setOnClickListener(this);
        viewPager = (TabViewPager)findViewById(R.id.view_pager);
        initPager();

        // For a parent account the current child's VIP flag decides. The value is read once, so a
        // change in VIP status is not seen until the screen is opened again.
        if(UserManager.getInstance().isParent()){
            isVip = UserManager.getInstance().getParentInfo().getCurrChild().isVIP();
        }else{
            isVip = UserManager.getInstance().getStudentInfo().isVIP();
        }
    }

    private void initPager() {
        viewPager.getTabBar().setBackgroundColor(Color.parseColor("#f2f1ee"));

        if (getIntent().getStringExtra(EXTRA_SUBJECT_CODE) == null){
            finish();
        }
        fromClassName = getIntent().getStringExtra(EXTRA_FROM_CLASS_NAME);

        // Insertion order sets tab order: index 0 is the time page and index 1 is the paper page.
        // The titles list below must follow the same order because the pager adapter reads both
        // lists by the same position.
        TimeListFragment timeListFragment = new TimeListFragment();
        timeListFragment.setTimeSelectListener((TimeListFragment.TimeSelectListener)this);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SUBJECT_CODE, getIntent().getStringExtra(EXTRA_SUBJECT_CODE));
        // The subject code and a count of 10 reach the paper list only through its arguments
        // bundle.
        bundle.putInt(EXTRA_PAPER_COUNT, 10);
        PaperListFragment paperListFragment = new PaperListFragment();
        paperListFragment.setArguments(bundle);
        paperListFragment.setPaperSelectListener((PaperListFragment.PaperSelectListener)this);
        fragments.add(timeListFragment);
        fragments.add(paperListFragment);

        titles.add("按时间");
        titles.add("按试卷");

        pagerAdapter = new FilterPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter, 0);
    }

    @Override
    public boolean onMessage(Message msg) {
        // Returning false leaves every message unconsumed.
        return false;
    }

    @Override
    public byte activityId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Serves pages straight from the activity's fragments and titles lists, so getCount and the
     * titles depend on both lists being filled in initPager before setAdapter.
     */
    private class FilterPagerAdapter extends FragmentPagerAdapter {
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

    @Override
    public void onPaperSelected(String paperId, long beginTime, String title) {
        Message msg = Message.obtain();
        msg.what = 42;
        Bundle data = new Bundle();
        data.putString(EXTRA_FILTER_TITLE, title);
        data.putString(EXTRA_PAPER_ID, paperId);
        msg.setData(data);
        dispatchMessage(msg, -1);
    }

    @Override
    public void onTimeSelected(long beginTime, long endTime, String title) {
        Message msg = Message.obtain();
        msg.what = 42;
        Bundle data = new Bundle();
        data.putString(EXTRA_FILTER_TITLE, title);
        data.putLong(EXTRA_BEGIN_TIME, beginTime);
        data.putLong(EXTRA_END_TIME, endTime);
        msg.setData(data);
        dispatchMessage(msg, beginTime);
    }

    /**
     * If the class cannot be loaded, including when fromClassName is null and Class.forName
     * throws, the method returns before dispatching or finishing, so the screen stays open.
     */
    private void dispatchMessage(Message msg, long beginTime){
        Class<?> targetActivityClass = null;
        try {
            targetActivityClass = Class.forName(fromClassName);
        } catch (Exception e1) {
            e1.printStackTrace();
            return;
        }
        if(isVip){
            ((MessageDispatcher)ServiceFactory.getInstance().getService((byte) 0)).dispatch(targetActivityClass, msg);
        }else{
            if(needsPayment(beginTime)){
                // The filter message is dropped here; only the payment screen opens, and it
                // receives this activity's class name.
                PaymentActivity.launch(this, getClass().getName().toString());
            }else{
                ((MessageDispatcher)ServiceFactory.getInstance().getService((byte) 0)).dispatch(targetActivityClass, msg);
            }
        }
        // The screen closes after a dispatch and after launching payment alike.
        finish();
    }

    // Non-VIP users may only filter from the current month and the two months before it
    private boolean needsPayment(long beginTime){
        boolean needsPayment = false;
        // -1 means there is no time bound, as sent for paper selections, and never requires
        // payment.
        if(beginTime != -1){
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(AppContext.getCurrentTime()));
            // Calendar.MONTH is zero-based, so adding 1 gives months 1 to 12.
            int currMonth = calendar.get(Calendar.MONTH) + 1;
            int currYear = calendar.get(Calendar.YEAR);


            calendar.setTime(new Date(beginTime));
            int beginMonth = calendar.get(Calendar.MONTH) + 1;
            int beginYear = calendar.get(Calendar.YEAR);

            int yearDiff = currYear - beginYear;
            int monthDiff = currMonth - beginMonth;

            // Same year: with the current month May (5), a March start gives diff 2 and is free,
            // while February gives 3 and needs payment. A start later in the year gives a negative
            // diff and is free.
            if(currYear == beginYear){
                if(monthDiff > 2){
                    needsPayment = true;
                }
            }else if(yearDiff == 1){
                if(currMonth > 2){
                    needsPayment = true;
                }else if(currMonth == 2){
                    if(beginMonth == 12){
                        needsPayment = false;
                    }else{
                        needsPayment = true;
                    }
                }else if(currMonth == 1){
                    if(beginMonth == 11 || beginMonth == 12){
                        needsPayment = false;
                    }else{
                        needsPayment = true;
                    }
                }
            }else{
                // Any other year difference, including two or more years back or a begin year
                // after the current one, requires payment.
                needsPayment = true;
            }
        }
        return needsPayment;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadSuccess() {
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onEvent(int what, Object... args) {
    }

}
