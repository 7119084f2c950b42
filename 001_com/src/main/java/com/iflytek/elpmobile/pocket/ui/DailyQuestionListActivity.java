/*
 * Shows tabbed lists of questions for one DailyQuestion that start() passes in the Intent, after
 * the grades are fetched through the base class. onCreateActivity sets the layout first, because
 * createPageLoadingView looks up views in it. createPageLoadingView reads the question, sets the
 * inherited requestType and forceRefresh, titles the header, styles the tab strip, shows loading
 * and calls requestGrades(). The base class then calls onGradeSelected. The first call builds the
 * pager adapter and binds it to the pager and strip; later calls refill that same adapter.
 * onTryRefreshAgain only repeats the grade request.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.adapter.DailyQuestionPagerAdapter;
import com.iflytek.elpmobile.pocket.ui.model.DailyQuestion;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.widget.PagerSlidingTabStrip;

public class DailyQuestionListActivity extends BaseGradeSelectActivity {

    public static final String EXTRA_QUESTION = "question";

    /**
     * Does nothing when context or question is null. The question is read back with
     * getSerializableExtra under the same EXTRA_QUESTION key.
     */
    public static final void start(Context context, DailyQuestion question) {
        if (context != null && question != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_QUESTION, question);
            intent.setClass(context, DailyQuestionListActivity.class);
            context.startActivity(intent);
        }
    }

    private PagerSlidingTabStrip tabStrip;

    private ViewPager viewPager;

    private DailyQuestionPagerAdapter pagerAdapter;

    private DailyQuestion currentQuestion;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pocket_daily_question_list);
        createPageLoadingView();
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    protected void createPageLoadingView() {
        super.createPageLoadingView();

        currentQuestion = (DailyQuestion) getIntent().getSerializableExtra(EXTRA_QUESTION);

        // These are inherited fields, not declared here. They are set before requestGrades() at
        // the end of this method, so that request sees this question's group id.
        requestType = currentQuestion.getGroupId();
        forceRefresh = true;

        if (currentQuestion != null) {
            // Group id 1 gets the daily-question title and 0 the elite exam paper title. Any other
            // id keeps the title from the layout.
            if (currentQuestion.getGroupId() == 1) {
                ((TextView) findViewById(R.id.txt_head_title)).setText(R.string.str_p_daily_question);
            } else if (currentQuestion.getGroupId() == 0) {
                ((TextView) findViewById(R.id.txt_head_title)).setText(R.string.str_p_elite_examination_paper);
            }
        }

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pst_tab);
        tabStrip.setTypeface(null, Typeface.NORMAL);
        tabStrip.setTextColorResource(R.color.pocket_main_text_tab_normal_color);
        tabStrip.setSelectedTextColorResource(R.color.subject_color);
        // The tab text size is a dp constant converted to pixels, as is the 32dp side padding
        // below.
        tabStrip.setTextSize(OSUtils.dpToPx(PocketConstants.TAB_SUBJECT_TEXT_SIZE));
        tabStrip.setDividerWidth(0);
        tabStrip.setDividerPadding(0);
        tabStrip.setTabPaddingLeftRight(OSUtils.dpToPx(32));
        tabStrip.setTabBackground(android.R.color.transparent);
        tabStrip.setSelectedTabBackground(android.R.color.transparent);

        viewPager = (ViewPager) findViewById(R.id.vp_sub_content);

        showPageLoading();

        requestGrades();
    }

    @Override
    protected void onGradeSelected(int selectedIndex) {
        // On the first selection the adapter is created and the pager and tab strip are bound
        // once. On later selections the existing adapter is updated through initSpinner instead of
        // being rebuilt.
        if (pagerAdapter == null) {
            pagerAdapter = new DailyQuestionPagerAdapter(this, getSupportFragmentManager());
            pagerAdapter.setDailyQuestion(currentQuestion);
            pagerAdapter.setSubjects(getSubjects2());
            pagerAdapter.setSubjectCode(getSelectedGradeCode());

            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);
        } else {
            initSpinner();
        }
        // The limit is set to the page count so every subject page stays alive off screen. It is
        // recomputed after each selection because the subject list can change.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }

    /**
     * Moves to the first page before swapping in the new subjects and grade code. It then notifies
     * both the adapter and the strip so that the pages and the tab titles are redrawn together.
     */
    private void initSpinner() {
        viewPager.setCurrentItem(0);
        pagerAdapter.setSubjects(getSubjects2());
        pagerAdapter.setSubjectCode(getSelectedGradeCode());
        pagerAdapter.notifyDataSetChanged();
        tabStrip.notifyDataSetChanged();
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onDestroyActivity() {
    }

    @Override
    public void onTryRefreshAgain() {
        // Retry only re-requests grades; the pages are rebuilt when the next selection arrives.
        requestGrades();
    }

    @Override
    public void onFragmentMessage(int type, Object... args) {
    }
}
