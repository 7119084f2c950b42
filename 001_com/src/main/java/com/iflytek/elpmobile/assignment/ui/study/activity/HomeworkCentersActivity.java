/*
 * Lists homework by subject in two tabs, undone and done, with a navigation strip above a pager
 * that has one page per subject. loadSubjects fetches both subject lists, parses them with Gson
 * and, depending on isDoneTab, either shows content or the empty prompt. showContent clamps
 * currentIndex, rebuilds the strip and the pages, and binds only the current page. Swipes and
 * strip taps keep currentIndex, currentSubject and the strip's selection in step, and other pages
 * are bound the first time they are selected. A tapped homework item routes to a report or study
 * screen according to its type and state.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.ui.component.StudyNavigateListView;
import com.iflytek.elpmobile.assignment.ui.listener.IndexSelectListener;
import com.iflytek.elpmobile.assignment.ui.study.model.StuSubjectInfo;
import com.iflytek.elpmobile.assignment.ui.study.view.HomeworkPageViewItem;
import com.iflytek.elpmobile.assignment.utils.HomeworkReport;
import com.iflytek.elpmobile.assignment.vacation.HomeworkPaper;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeworkCentersActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener, IndexSelectListener,
        ExceptionalSituationPromptView.OnPromptClickListener {

    private RelativeLayout navigateLayout;
    private LinearLayout backLayout;
    private StudyNavigateListView navigateListView;
    private ViewPager viewPager;
    private List<HomeworkPageViewItem> pageItems;
    /**
     * Index into the active tab's list, shared by the strip, the pager and currentSubject; it is
     * reset to 0 on a tab switch and clamped in showContent.
     */
    private int currentIndex = 0;
    private Button undoButton;
    private Button doneButton;
    /**
     * Both lists are replaced on every successful load, but only the one matching isDoneTab drives
     * the screen.
     */
    private ArrayList<StuSubjectInfo> doneSubjects;
    private ArrayList<StuSubjectInfo> unDoneSubjects;
    /**
     * Subject of the visible page; bindCurrentPage and itemClickListener read its code from here.
     */
    private StuSubjectInfo currentSubject;
    private ExceptionalSituationPromptView promptView;
    private boolean isDoneTab = false;

    /**
     * Adds a "personalizedhomework" extra that start does not set; context must be non-null, since
     * it is used without a check.
     */
    public static void startPersonalized(Context context, String personalizedHomework) {
        Intent intent = new Intent();
        intent.setClass(context, HomeworkCentersActivity.class);
        intent.putExtra("personalizedhomework", personalizedHomework);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HomeworkCentersActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.homework_navigation_activity);

        navigateLayout = (RelativeLayout) findViewById(R.id.homework_navigate_layout);
        viewPager = (ViewPager) findViewById(R.id.homework_viewpager);
        backLayout = (LinearLayout) findViewById(R.id.btn_back);
        undoButton = (Button) findViewById(R.id.btn_undo);
        doneButton = (Button) findViewById(R.id.btn_done);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);

        backLayout.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        promptView.setPromptClickListener(this);
        promptView.setPromptOnTop(true);

        // Runs after the listeners are attached, so the prompt's retry button works from the first
        // load.
        loadSubjects();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkManager manager = AppEngine.getInstance().getNetworkManager();
        // Cancels the requests tied to this activity, including any subject-list request still
        // pending.
        manager.cancelByContext(this,false, CancelReason.CANCEL_REASON_USER);
    }
    
    private void loadSubjects() {
        showLoading();
        NetworkManager networkManager = (NetworkManager)AppEngine.getInstance().getManager((byte) 1);
        networkManager.getStuSubjectList(this, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object t) {
                // The loading prompt is hidden before parsing, so on a parse exception it is
                // hidden, and nothing else is shown.
                hideLoading();
                Gson gson = new Gson();
                try {
                    JSONObject obj = new JSONObject(t.toString());
                    // Both keys must be present; getString throws on a missing key, which ends in
                    // the catch block.
                    unDoneSubjects = gson.fromJson(obj.getString("unDoneSubjects"), new TypeToken<List<StuSubjectInfo>>() {
                    }.getType());
                    doneSubjects = gson.fromJson(obj.getString("doneSubjects"), new TypeToken<List<StuSubjectInfo>>() {
                    }.getType());
                    // Only the active tab's list decides: for example, an empty undone list with a
                    // non-empty done list still shows the empty prompt while isDoneTab is false.
                    if(!isDoneTab){
                        if(unDoneSubjects != null && unDoneSubjects.size() > 0){
                            showContent();
                        } else {
                            showEmpty();
                        }
                    } else {
                        if(doneSubjects != null && doneSubjects.size() > 0){
                            showContent();
                        } else {
                            showEmpty();
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    hideLoading();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorReason) {
                hideLoading();
                showNetworkError();
            }
        });
    }
    
    /**
     * Requires pageItems to be built and currentSubject set; it passes the subject code, name and
     * tab to the page at currentIndex.
     */
    private void bindCurrentPage() {
        pageItems.get(currentIndex).setQuery(currentSubject.getCode(), currentSubject.getName(), isDoneTab);
    }
    
    private void showContent() {
        hideLoading();
        viewPager.setVisibility(View.VISIBLE);
        navigateLayout.setVisibility(View.VISIBLE);
        if(!isDoneTab){
            // Clamps a stale index: for example, index 3 with a two-subject list becomes 0. The
            // list is non-empty here because callers check its size first.
            if(currentIndex > unDoneSubjects.size() - 1){
                currentIndex = 0;
            }
            currentSubject = unDoneSubjects.get(currentIndex);
            showNavigateList(unDoneSubjects);
            showPages(unDoneSubjects);
        } else {
            if(currentIndex > doneSubjects.size() - 1){
                currentIndex = 0;
            }
            currentSubject = doneSubjects.get(currentIndex);
            showNavigateList(doneSubjects);
            showPages(doneSubjects);
        }
        // Only the current page is queried now; the other pages are queried lazily in selectPage.
        bindCurrentPage();
    }
    
    private void showNetworkError() {
        showNetworkErrorPrompt("");
        viewPager.setVisibility(View.GONE);
        navigateLayout.setVisibility(View.GONE);
    }
    
    private void showEmpty() {
        showEmptyPrompt("当前老师还没有布置作业哦~");
        viewPager.setVisibility(View.GONE);
        navigateLayout.setVisibility(View.GONE);
    }
    
    /**
     * Both prompts register this activity as the button listener, so their button calls
     * promptClick and reloads.
     */
    private void showEmptyPrompt(String message) {
        if (promptView != null) {
            promptView.showTextWithButton(
                    message, R.drawable.excepion_empty_message, "", this);
        }
    }    
    
    private void showNetworkErrorPrompt(String message) {
        if (promptView != null) {
            promptView.showTextWithButton(
                    message, R.drawable.excepion_network_error, "", this);
        }
    } 
    
    private void showLoading() {
        if (promptView != null) {
            promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
    }
    
    private void hideLoading() {
        if (promptView != null) {
            promptView.hidePrompt();
        }
    }
    
    @Override
    public void promptClick() {
        loadSubjects();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_back){
            finish();
            return;
        }
        if(v.getId() == R.id.btn_undo){
            // Only a real tab change acts: it resets the index, reloads, and restyles both buttons
            // at once, without waiting for the result; tapping the active tab does nothing.
            if(isDoneTab){
                isDoneTab = false;
                currentIndex = 0;
                loadSubjects();
                undoButton.setBackgroundResource(R.drawable.bg_green_left_conner_6px);
                undoButton.setTextColor(getResources().getColor(R.color.white));
                doneButton.setBackgroundResource(R.drawable.bg_graystroke_right_conner_6px);
                doneButton.setTextColor(getResources().getColor(R.color.assignment_homework_str_color));
            }
            return;
        }
        if(v.getId() == R.id.btn_done){
            if(!isDoneTab){
                isDoneTab = true;
                currentIndex = 0;
                loadSubjects();
                undoButton.setBackgroundResource(R.drawable.bg_graystroke_left_conner_6px);
                undoButton.setTextColor(getResources().getColor(R.color.assignment_homework_str_color));
                doneButton.setBackgroundResource(R.drawable.bg_green_right_conner_6px);
                doneButton.setTextColor(getResources().getColor(R.color.white));
            }
            return;
        }
    }

    private void showNavigateList(ArrayList<StuSubjectInfo> subjects) {
        List<String> subjectNames = new ArrayList<String>();
        for (int i = 0; i < subjects.size(); i++) {
            subjectNames.add(subjects.get(i).getName());
        }

        // Clears the previous strip so that a reload or tab switch does not stack strips.
        navigateLayout.removeAllViews();
        navigateListView = new StudyNavigateListView(this, subjectNames);
        navigateListView.setIndexSelectListener(this);
        navigateListView.setSelectedIndex(currentIndex);

        // Despite its name, this holds the strip's layout size: content width, full height.
        FrameLayout.LayoutParams padding = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        navigateLayout.addView(navigateListView, padding);
    }

    private void showPages(ArrayList<StuSubjectInfo> subjects) {
        // A fresh page is built for each subject on every load, and its click listener routes
        // homework taps.
        pageItems = new ArrayList<HomeworkPageViewItem>();
        for (int i = 0; i < subjects.size(); i++) {
            HomeworkPageViewItem p = new HomeworkPageViewItem(this);
            p.setOnClickListener(itemClickListener);
            pageItems.add(p);
        }

        HomeworkViewPageAdapter viewPageAdapter = new HomeworkViewPageAdapter(this, pageItems);
        viewPager.setAdapter(viewPageAdapter);
        viewPager.setOnPageChangeListener(this);
        // Setting the offscreen limit to the page count keeps every instantiated page attached, so
        // swiping back does not rebuild pages or drop their loaded data.
        viewPager.setOffscreenPageLimit(pageItems.size());
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * Uses the page views themselves as the pager's item keys: instantiateItem adds a page and
     * returns that same view, isViewFromObject compares identity, and destroyItem removes the view
     * at that position.
     */
    public class HomeworkViewPageAdapter extends PagerAdapter {

        /**
         * The initial empty list is replaced by the shared pageItems list in the constructor.
         */
        private List<HomeworkPageViewItem> pages = new ArrayList<HomeworkPageViewItem>();

        public HomeworkViewPageAdapter(Context context, List<HomeworkPageViewItem> items) {
            this.pages = items;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps the PagerAdapter default, which reports every item as unchanged; a new tab or
            // reload installs a new adapter instead.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(this.pages.get(position));
        }


        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(this.pages.get(position));
            return this.pages.get(position) ;
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        boolean isDealt = false;

        switch (msg.what) {
            // Only message 3006 is handled; it reloads the subjects and reports the message as
            // handled.
            case 3006:
                loadSubjects();
                isDealt = true;
                break;
            default:
                break;
        }
        return isDealt;
    }

    @Override
    public void onIndexSelected(int itemIndex) {
        // Only moves the pager; currentIndex and currentSubject are updated through
        // onPageSelected.
        viewPager.setCurrentItem(itemIndex);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // The arguments are copied into final locals for the anonymous Runnable, and posting
        // defers the strip update to the strip view's message queue.
        final int pos = position;
        final float off = offset;
        navigateListView.post(new Runnable() {
            @Override
            public void run() {
                navigateListView.setScrollOffset(pos, off);
            }
        });
    }

    @Override
    public void onPageSelected(int index) {
        selectPage(index);
    }

    private void selectPage(int index) {
        // The index must lie within the active tab's list; the strip selection and currentSubject
        // follow it.
        currentIndex = index;
        navigateListView.setSelectedIndex(currentIndex);
        if(!isDoneTab){
            currentSubject = unDoneSubjects.get(currentIndex);
        } else {
            currentSubject = doneSubjects.get(currentIndex);
        }
        // A page whose list has no adapter has never been queried, so it is bound on first visit;
        // later visits keep the data already loaded.
        if (pageItems.get(index).getListView().getAdapter() == null) {
            bindCurrentPage();
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Expects the clicked view's tag to be a HomeworkPaper; the cast fails otherwise.
            HomeworkPaper mHomeworkPaper = (HomeworkPaper)v.getTag();
            String subjectId = currentSubject.getCode();
            String homeworkId = mHomeworkPaper.getmHomeWorkId();
            String paperId = mHomeworkPaper.getmPaperId();
            String realpaperId = mHomeworkPaper.getmRealPaperID();
            int costTime = mHomeworkPaper.getmCostTime();
            int totalCount = mHomeworkPaper.getmTotalCount();
            boolean isCommited = mHomeworkPaper.ismSubmitted();
            String submitTime = mHomeworkPaper.getmSubmitTime();

            // Video and micro-video homework go to ReportActivity or HomeworkStudyActivity, and
            // other types go to the common report or study screens. Submitted work opens a report.
            // Unsubmitted work opens only if it has started and either has not ended or allows
            // make-up: started, ended and no make-up leads to no action.
            if(mHomeworkPaper.getHomeworkType().equals("video") || mHomeworkPaper.getHomeworkType().equals("microVideo")){
                if(isCommited){
                    Intent reportIntent = new Intent(HomeworkCentersActivity.this, ReportActivity.class);
                    reportIntent.putExtra("origin",  1);
                    reportIntent.putExtra("categoryType",  6);
                    reportIntent.putExtra("subjectId", subjectId);
                    reportIntent.putExtra("homeworkId", homeworkId);
                    reportIntent.putExtra("paperId", paperId);
                    reportIntent.putExtra("realpaperId", realpaperId);
                    reportIntent.putExtra("totalCount", totalCount);
                    // The topic set id is the same paperId value.
                    reportIntent.putExtra("topicSetId", paperId);
                    reportIntent.putExtra("submitTime", submitTime);
                    reportIntent.putExtra("type", mHomeworkPaper.getHomeworkType());
                    reportIntent.putExtra("startTime", mHomeworkPaper.getmStartTime());
                    HomeworkReport.report2("");
                    startActivity(reportIntent);
                }else if(mHomeworkPaper.getIsStart() && (!mHomeworkPaper.getIsEnd() || mHomeworkPaper.canMakeUp())){
                    Intent workIntent = new Intent(HomeworkCentersActivity.this, HomeworkStudyActivity.class);
                    workIntent.putExtra("subjectId", subjectId);
                    workIntent.putExtra("homeworkId", homeworkId);
                    workIntent.putExtra("paperId", paperId);
                    workIntent.putExtra("realpaperId", realpaperId);
                    workIntent.putExtra("costTime", costTime);
                    workIntent.putExtra("totalCount", totalCount);
                    workIntent.putExtra("type", mHomeworkPaper.getHomeworkType());
                    workIntent.putExtra("startTime", mHomeworkPaper.getmStartTime());

                    HomeworkReport.report2("");
                    startActivity(workIntent);
                }
            } else {
                if(isCommited){
                    HomeworkReport.report2("");
                    // Arguments map onto startReport as paperId = realpaperId, homeworkId =
                    // homeworkId and topicPackageId = paperId.
                    CommonHomeworkReportActivity.startReport(HomeworkCentersActivity.this, realpaperId, homeworkId, paperId);
                } else if(mHomeworkPaper.getIsStart() && (!mHomeworkPaper.getIsEnd() || mHomeworkPaper.canMakeUp())){
                    HomeworkReport.report2("");
                    // Passes the same three ids in the same order as the report call above.
                    CommonHomeworkStudyActivity.startHomework(HomeworkCentersActivity.this, realpaperId, homeworkId, paperId);
                }

            }

        }
    };
}
