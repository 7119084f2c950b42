/*
 * Shows recommended practice as one swipeable tab per subject. The first time its view is built it
 * shows a loading prompt and asks the network manager for the subject list. A non-empty result
 * builds one RecommendPracticeDetailFragment per subject, gives them to a pager adapter and binds
 * the tab strip; failure or an empty list shows a reload prompt that repeats the request. The root
 * view, subject list and adapter are kept in fields, so the view is built and the request sent
 * only once per instance. Messages passed in later go to the detail page whose subject code
 * matches.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LearningSubject;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

import java.util.ArrayList;
import java.util.List;

public class RecommendPracticeFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener, ExceptionalSituationPromptView.OnPromptClickListener {
    /**
     * Argument keys shared with the detail pages: initBoards writes both into each child's bundle,
     * and this fragment reads only EXERCISE_TYPE_KEY from its own arguments.
     */
    public final static String SUBJECT_KEY = "KEY_SUBJECT";
    public final static String EXERCISE_TYPE_KEY = "KEY_EXERCISE_TYPE";

    private PagerSlidingTabStrip tabStrip;
    private LinearLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Stays null until a request succeeds, and is replaced on each later success.
     */
    private List<LearningSubject> subjects;
    private String exerciseType;
    private PracticePagerAdapter pagerAdapter;
    private ExceptionalSituationPromptView promptView;
    private View rootView = null;
    /**
     * Every detail fragment created by initBoards is added here, one per subject.
     */
    private List<RecommendPracticeDetailFragment> detailFragments = new ArrayList<>();

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        // With no arguments, or no value under the key, exerciseType stays null and is passed on
        // to every detail page as null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            exerciseType = arguments.getString(EXERCISE_TYPE_KEY);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflating, wiring and requesting happen only once; later calls reuse the cached view, so
        // the request is not repeated when the view is recreated.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.recommend_practice_layout, viewGroup, false);
            initViews();
            requestRecommend();
        }
        // A view can have only one parent, and returning a view that is still attached throws when
        // the framework adds it, so the cached view is detached from its old container first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pager_tab_strip);
        tabLayout = (LinearLayout) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(this);

        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        promptView.setPromptOnTop(true);
        promptView.setPromptClickListener(this);
        // The loading state stays visible until requestRecommend reports success or failure.
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        promptView.refreshPrompt();
    }

    private void initBoards() {
        // An empty list counts as a failure just like a null one, so the user gets the reload
        // prompt instead of an empty pager.
        if (subjects != null && subjects.size() > 0) {
            setErrorState(false);
            List<SubjectTab> tabs = new ArrayList<>();
            for (LearningSubject subject : subjects) {
                RecommendPracticeDetailFragment tmpFragment = new RecommendPracticeDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable(SUBJECT_KEY, subject);
                bundle.putString(EXERCISE_TYPE_KEY, exerciseType);
                tmpFragment.setArguments(bundle);
                // The tab title and subject code come from the same subject, so the code can later
                // route messages to this page.
                tabs.add(new SubjectTab(tmpFragment, subject.name, subject.code));
                detailFragments.add(tmpFragment);
            }

            // The child fragment manager makes the pages children of this fragment rather than of
            // the activity.
            pagerAdapter = new PracticePagerAdapter(getChildFragmentManager(), tabs);
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);
            // ViewPager does not call onPageSelected for the first page when the adapter is set,
            // so the first subject's tab is recorded here by hand.
            OperateRecord.recordTab("推荐练习",subjects.get(0).name);
        } else {
            Log.e("异常", "initBoards失败");
            setErrorState(true);
        }
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
        // Cancels requests registered under this context, so a pending callback cannot fire into a
        // destroyed fragment.
        AppEngine.getInstance().getNetworkManager().cancelRequest(getContext());
    }

    private void requestRecommend() {
        AppEngine.getInstance().getNetworkManager().requestSubjectList(getContext(),
                "recommendExercise", new NetworkCallbacks.RequestListener() {
                    @Override
                    public void onSuccess(Object o) {
                        // Results are ignored once the context is gone or the activity is
                        // finishing; a null result also does nothing, and the loading prompt stays
                        // up.
                        if (o != null && getContext() != null && !((Activity) getContext()).isFinishing()) {
                            subjects = LearningSubject.getSubjectListFormJson(o.toString());
                            initBoards();
                        }
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        // Same guard as onSuccess; the error code and message are not used.
                        if (getContext() != null && !((Activity) getContext()).isFinishing()) {
                            setErrorState(true);
                        }
                    }
                });
    }

    /**
     * true shows the failure prompt and hides the tab area; false hides the prompt and shows the
     * tabs.
     */
    private void setErrorState(boolean value) {
        updatePromptState(value);
        if (value) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updatePromptState(boolean value) {
        if (value) {
            // This passes the fragment as the button listener, so the reload button leads to
            // promptClick.
            promptView.showTextWithButton(getString(R.string.app_paper_loading_fail_str), R.drawable.excepion_network_error,
                    getString(R.string.exception_btn_text_reload), this);
        } else {
            promptView.hidePrompt();
        }
    }

    @Override
    public void promptClick() {
        // A reload is tried only when the network is up; otherwise a toast is shown and the
        // failure prompt stays.
        if (OSUtils.isNetworkAvailable(mContext)) {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            promptView.refreshPrompt();
            requestRecommend();
        } else {
            CustomToast.showToast(mContext, getString(R.string.app_paper_network_invaliable), 0);
        }
    }

    /** The name the practice page uses for handleRecExercise. */
    public boolean handleMessage(Message message) {
        // Always returns true, the same as handleRecExercise.
        return handleRecExercise(message);
    }

    public boolean handleRecExercise(Message message){
        switch (message.what) {
            // Only what == 4000 with a non-null obj is forwarded; every other message is consumed
            // and dropped, since the method returns true in all cases.
            case 4000:
                if(message.obj!=null){
                    RecExerciseInfo info = (RecExerciseInfo)message.obj;
                    List<SubjectTab>tabs = pagerAdapter.getPages();
                    if(tabs!=null&&tabs.size()>0){
                        // only the first tab with the matching subject code is handled
                        for(SubjectTab subjectTab:tabs){
                            if(subjectTab.subjectCode.equals(info.subjectCode)){
                                if(subjectTab.fragment instanceof RecommendPracticeDetailFragment){
                                    RecommendPracticeDetailFragment detailFragment = (RecommendPracticeDetailFragment)subjectTab.fragment;
                                    detailFragment.handleMessage(message);
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Records the title of the selected page under the same label as the first-page record in
        // initBoards.
        OperateRecord.recordTab("推荐练习",(String) pagerAdapter.getPageTitle(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the pre-built detail fragments in the order of the subject list.
     */
    private class PracticePagerAdapter extends FragmentStatePagerAdapter {

        private List<SubjectTab> pages = new ArrayList<>();
        FragmentManager fragmentManager;

        public PracticePagerAdapter(FragmentManager fm, List<SubjectTab> pages) {
            super(fm);
            this.pages = pages;
            fragmentManager = fm;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged
            // and rebuild all of them.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the stored instance instead of creating a new one, so handleRecExercise
            // reaches the same fragment the pager shows.
            return pages.get(i).fragment;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means none of the pages' saved fragment state goes into the pager's
            // saved state.
            return null;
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
        public void finishUpdate(ViewGroup container) {
            // A NullPointerException from the base finishUpdate is logged and swallowed, so the
            // pending fragment transaction is not retried.
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                Logger.e("RecommendPracticeFragment", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }

        public List<SubjectTab> getPages(){
            return pages;
        }
    }

    /**
     * Pairs a page fragment with its tab title and subject code; the code is what
     * handleRecExercise compares against the incoming message.
     */
    private class SubjectTab {

        public Fragment fragment;
        public String title;
        public String subjectCode;

        public SubjectTab(Fragment fragment, String title, String subjectCode) {
            this.fragment = fragment;
            this.title = title;
            this.subjectCode = subjectCode;
        }
    }
}
