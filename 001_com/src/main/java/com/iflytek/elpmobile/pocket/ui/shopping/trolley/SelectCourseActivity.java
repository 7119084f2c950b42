/*
 * Lets the user browse courses to add to the trolley, with one tab per subject for the chosen
 * grade. Grades come from the base class through requestGrades, and each grade choice either
 * builds the subject pager or refreshes it in place. The activity observes TrolleyManager from
 * create to destroy. It shows a loading dialog while operation 200 runs, and it forwards add
 * results and message 3004 to TrolleySubjectFragment through MessageDispatcher. The operation
 * button closes this screen and opens SelectCourseOrderActivity.
 */
package com.iflytek.elpmobile.pocket.ui.shopping.trolley;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.MessageDispatcher;
import com.iflytek.elpmobile.pocket.manager.TrolleyManager;
import com.iflytek.elpmobile.pocket.ui.BaseGradeSelectActivity;
import com.iflytek.elpmobile.pocket.ui.adapter.SelectCoursePagerAdapter;
import com.iflytek.elpmobile.pocket.ui.fragment.TrolleySubjectFragment;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.widget.PagerSlidingTabStrip;

import java.util.Set;

public class SelectCourseActivity extends BaseGradeSelectActivity implements View.OnClickListener, TrolleyManager.TrolleyObserver {

    /**
     * A null ctx does nothing; otherwise the screen is launched with no extras.
     */
    public static final void start(Context ctx) {
        if (null != ctx) {
            Intent intent = new Intent();
            intent.setClass(ctx, SelectCourseActivity.class);
            ctx.startActivity(intent);
        }
    }

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private SelectCoursePagerAdapter pagerAdapter;

    private TextView priceTotalText;
    private TextView priceDiscountText;
    private TextView operationText;
    private TextView desText;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pocket_trolley_select_course);
        // Registered here and removed in onDestroyActivity, so trolley callbacks reach this
        // activity for its whole lifetime.
        TrolleyManager.getInstance().registerObserver(this);
        createPageLoadingView();
    }

    @Override
    public void onResumeActivity() {
    }

    /**
     * Binds the header, tab strip, pager and bottom bar before requestGrades at the end runs,
     * because onGradeSelected uses viewPager and tabStrip as soon as grades arrive.
     */
    @Override
    protected void createPageLoadingView() {
        super.createPageLoadingView();
        // Flag owned by the base class, set here before the grades request is made.
        forceRefresh = true;
        ((TextView) findViewById(R.id.txt_head_title)).setText(R.string.str_p_select_course);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pst_tab);
        tabStrip.setTypeface(null, Typeface.NORMAL);
        tabStrip.setTextColorResource(R.color.pocket_main_text_tab_normal_color);
        tabStrip.setSelectedTextColorResource(R.color.subject_color);
        tabStrip.setTextSize(OSUtils.dpToPx(PocketConstants.TAB_SUBJECT_TEXT_SIZE));

        tabStrip.setDividerWidth(0);
        tabStrip.setDividerPadding(0);
        tabStrip.setTabPaddingLeftRight(OSUtils.dpToPx(32.0F));
        tabStrip.setTabBackground(android.R.color.transparent);
        tabStrip.setSelectedTabBackground(android.R.color.transparent);

        viewPager = (ViewPager) findViewById(R.id.vp_sub_content);

        priceTotalText = (TextView) findViewById(R.id.txt_price_total);
        priceDiscountText = (TextView) findViewById(R.id.txt_price_discount_des);
        operationText = (TextView) findViewById(R.id.txt_operation);
        operationText.setOnClickListener(this);
        desText = (TextView) findViewById(R.id.txt_des);

        requestGrades();
    }

    /**
     * The first grade choice creates the adapter and attaches it to the pager and strip. Later
     * choices reuse it through initSpinner instead of attaching a new adapter.
     */
    @Override
    protected void onGradeSelected(int gradePosition) {
        if (pagerAdapter == null) {
            pagerAdapter = new SelectCoursePagerAdapter(this, getSupportFragmentManager());
            pagerAdapter.setSubjects(getSubjects2());
            pagerAdapter.setSubjectCode(getSelectedGradeCode());
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);
        } else {
            initSpinner();
        }

        // Keeps every subject page alive. With five subject tabs, for example, the limit is five,
        // so switching tabs does not rebuild any page.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }

    /**
     * Returns to the first tab, then swaps in the new grade's subjects. Both the adapter and the
     * tab strip are notified so the tab titles and the pages match the new list.
     */
    private void initSpinner() {

        viewPager.setCurrentItem(0);
        pagerAdapter.setSubjects(getSubjects2());
        pagerAdapter.setSubjectCode(getSelectedGradeCode());

        pagerAdapter.notifyDataSetChanged();
        tabStrip.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Finishes before opening the order screen, so pressing back from the order screen does
        // not return here.
        if (R.id.txt_operation == id) {
            finish();
            SelectCourseOrderActivity.start(this);
        }
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onDestroyActivity() {
        TrolleyManager.getInstance().removeObserver(this);
    }

    /**
     * Returns true for every non-null message, including codes it ignores; only 3004 is passed on,
     * to TrolleySubjectFragment.
     */
    @Override
    public boolean onMessage(Message msg) {
        if (msg == null)
            return false;
        switch (msg.what) {
            case 3004:
                MessageDispatcher.getInstance().dispatchMessageTo(msg, TrolleySubjectFragment.class);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onFragmentMessage(int fragmentId, Object... param) {
    }

    /**
     * Only operation 200 shows the blocking loading dialog, labelled with the course text;
     * onOperationTrolleyFinish closes it for the same code.
     */
    @Override
    public void onOperationTrolleyStart(String course, int operation) {
        switch (operation) {
            case 200:
                mLoadingDialog.showLoading(course, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNeedRefresh(Activity operator, int operation) {
    }

    /**
     * Re-wraps the added set as message 20014 for the subject fragments; the same set object is
     * placed in msg.obj.
     */
    @Override
    public void onAddToTrolley(Set<SpecialCourseInfo> courses) {
        Message msg = new Message();
        msg.what = 20014;
        msg.obj = courses;
        MessageDispatcher.getInstance().dispatchMessageTo(msg, TrolleySubjectFragment.class);
    }

    @Override
    public void onRemoveFromTrolley(Set<SpecialCourseInfo> courses) {

    }

    @Override
    public void onBuyFromTrolley(Set<SpecialCourseInfo> courses) {
    }

    /**
     * For operation 200 the dialog is always closed; on failure the returned data string is shown
     * as a toast, and success shows nothing here.
     */
    @Override
    public void onOperationTrolleyFinish(boolean success, String data, int operation) {
        switch (operation) {
            case 200:
                mLoadingDialog.stopLoading();
                if (!success) {
                    CommonUtils.showToast(this, data);
                }
                break;
            default:
                break;
        }
    }
}
