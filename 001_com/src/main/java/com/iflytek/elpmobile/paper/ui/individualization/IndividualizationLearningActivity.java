/*
 * Shows one tab per learning subject fetched from the network, each tab an
 * IndividualizationLearningFragment that receives its LearningSubject under SUBJECT_KEY.
 * onCreateActivity builds the views with a loading prompt and requests the subjects under LOG_TAG,
 * the tag onDestroyActivity uses to cancel pending requests. A non-empty result builds the pager
 * and tab strip; a failure or an empty list hides the tabs and shows a reload button, whose click
 * retries only when the network is available. The first subject on setup and each later page
 * selection are reported through OperateRecord.
 */
package com.iflytek.elpmobile.paper.ui.individualization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.individualization.fragment.IndividualizationLearningFragment;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LearningSubject;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

import java.util.ArrayList;
import java.util.List;

public class IndividualizationLearningActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, ExceptionalSituationPromptView.OnPromptClickListener {
    public static final String SUBJECT_KEY = "KEY_SUBJECT";
    /**
     * Also used as the request tag, so cancelRequests in onDestroyActivity stops only this
     * screen's requests.
     */
    public static String LOG_TAG = "IndividualizationLearningActivity";

    private PagerSlidingTabStrip tabStrip;
    private LinearLayout tabLayout;
    private ViewPager viewPager;
    private ExceptionalSituationPromptView promptView;
    private SubjectPagerAdapter pagerAdapter;
    private List<IndividualizationLearningFragment> fragments = new ArrayList<IndividualizationLearningFragment>();
    private List<LearningSubject> subjects;

    /** The name the study plan entry uses for start. */
    public static void launch(Context context) {
        start(context);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, IndividualizationLearningActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle bundle) {
        setContentView(R.layout.activity_individualization_layout);
        initViews();
        loadSubjects();
    }

    /**
     * 初始化页面布局
     */
    private void initViews() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tab_strip);
        tabLayout = (LinearLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(this);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.setPromptOnTop(true);
        promptView.setPromptClickListener(this);
        // The loading prompt stays until the subject response arrives; if that response is null
        // neither setupPages nor the failure state runs.
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        promptView.refreshPrompt();
    }

    /**
     * 设置学科分页
     */
    private void setupPages() {
        // A null or empty subject list is treated like a failed request and gets the reload
        // prompt.
        if (subjects != null && subjects.size() > 0) {
            setLoadingState(false);
            List<SubjectTab> pages = new ArrayList<SubjectTab>();
            for (LearningSubject subject : subjects) {
                IndividualizationLearningFragment fragment = new IndividualizationLearningFragment();
                Bundle arguments = new Bundle();
                arguments.putSerializable(SUBJECT_KEY, subject);
                fragment.setArguments(arguments);
                // The subject name becomes the tab title, which getPageTitle returns and
                // onPageSelected reports.
                pages.add(new SubjectTab(fragment, subject.name,subject.code));
                fragments.add(fragment);
            }
            pagerAdapter = new SubjectPagerAdapter(getSupportFragmentManager(), pages);
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);
            // The initial page is reported here explicitly; onPageSelected covers later tab
            // changes.
            OperateRecord.reportSubject1026(subjects.get(0).name);
        } else {
            setLoadingState(true);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // getPageTitle returns the String title of the SubjectTab at that position, so the cast
        // holds.
        String subjectName = (String) pagerAdapter.getPageTitle(i);
        OperateRecord.reportSubject1026(subjectName);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }



    @Override
    public void promptClick() {
        // Without a network connection only a toast is shown and the failure prompt stays as it
        // was.
        if (OSUtils.isNetworkAvailable(this)) {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            promptView.refreshPrompt();
            loadSubjects();
        } else {
            CustomToast.showToast(this, getString(R.string.app_paper_network_invaliable), 0);
        }
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onFragmentMessage(int i, Object... objects) {

    }

    @Override
    public void onDestroyActivity() {
        // Cancels with the user reason, the reason listener code in this package checks to
        // suppress error toasts.
        AppEngine.getInstance().getNetworkManager().cancelRequests(LOG_TAG, false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    private void loadSubjects() {
        AppEngine.getInstance().getNetworkManager().requestLearningSubjects(LOG_TAG, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    subjects = LearningSubject.getSubjectListFormJson(obj.toString());
                    setupPages();
                }
            }

            @Override
            public void onFailed(int errorId, String error) {
                setLoadingState(true);
            }
        });
    }


    private void setLoadingState(boolean loading) {
        updatePromptView(loading);
        // True shows the failure prompt with a reload button and hides the tab bar; false hides
        // the prompt and shows the tabs.
        if (loading)
            tabLayout.setVisibility(View.GONE);
        else
            tabLayout.setVisibility(View.VISIBLE);
    }

    private void updatePromptView(boolean loading) {
        if (loading) {
            promptView.showTextWithButton(getString(R.string.app_paper_loading_fail_str),
                    R.drawable.excepion_network_error,
                    getString(R.string.exception_btn_text_reload),
                    this);
        } else {
            promptView.hidePrompt();
        }
    }

    /**
     * Pairs a page's fragment with its tab title and subject code.
     */
    private class SubjectTab {
        public Fragment fragment;
        public String title;
        public String code;

        public SubjectTab(Fragment fragment, String title,String code) {
            this.fragment = fragment;
            this.title = title;
            this.code = code;
        }
    }


    /**
     * Serves fragments built in setupPages instead of creating them in getItem.
     */
    private class SubjectPagerAdapter extends FragmentStatePagerAdapter {
        private List<SubjectTab> pages = new ArrayList<SubjectTab>();

        public SubjectPagerAdapter(FragmentManager fm, List<SubjectTab> pages) {
            super(fm);
            this.pages = pages;
            fragmentManager = fm;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed, so each notifyDataSetChanged rebuilds all
            // pages.
            return POSITION_NONE;
        }

        FragmentManager fragmentManager;


        @Override
        public Fragment getItem(int i) {
            Fragment f = pages.get(i).fragment;
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pages.get(position).title;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Parcelable saveState() {
            // Returning null keeps the adapter from storing fragment states in the activity's
            // saved state.
            return null;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            try {
                // A NullPointerException from the base finishUpdate is logged and dropped so the
                // pager keeps running.
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                Logger.e("RecommendPracticeFragment", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }

        public List<SubjectTab> getPages() {
            return pages;
        }
    }
}
