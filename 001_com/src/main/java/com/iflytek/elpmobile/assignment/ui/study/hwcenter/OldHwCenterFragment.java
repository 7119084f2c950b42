/*
 * Shows a student's homework split into unfinished and finished subjects, with a subject tab strip
 * above a ViewPager holding one page per subject. loadSubjects fetches both subject lists.
 * showContent then rebuilds the tab strip and pages from whichever list showDone selects and loads
 * the current page. The tab strip, the pager and currentIndex stay in step: tapping a tab moves
 * the pager, and a page change updates the tab, currentSubject and, on first visit, the page's
 * query. Tapping a homework entry on a page opens either its report or the screen to do it,
 * depending on its type and state.
 */
package com.iflytek.elpmobile.assignment.ui.study.hwcenter;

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
import com.iflytek.elpmobile.assignment.ui.study.activity.CommonHomeworkReportActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.CommonHomeworkStudyActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.HomeworkStudyActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.ReportActivity;
import com.iflytek.elpmobile.assignment.ui.study.model.StuSubjectInfo;
import com.iflytek.elpmobile.assignment.ui.study.view.HomeworkPageViewItem;
import com.iflytek.elpmobile.assignment.utils.HomeworkReport;
import com.iflytek.elpmobile.assignment.vacation.HomeworkPaper;
import com.iflytek.elpmobile.framework.message.MessageHandler;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OldHwCenterFragment extends BaseMvpFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, IndexSelectListener, MessageHandler, ExceptionalSituationPromptView.OnPromptClickListener {

    public static final String KEY_IS_SHOW_BACK = "KEY_ISSHOWBACK";

    private RelativeLayout navigateLayout;
    private ViewPager viewPager;
    private StudyNavigateListView navigateListView;
    private ExceptionalSituationPromptView promptView;

    private LinearLayout backLayout;
    private Button doneButton;
    private Button undoButton;

    /**
     * One page per subject of the active list, where page i matches subject i. It is rebuilt on
     * every showContent.
     */
    private List<HomeworkPageViewItem> pageItems;

    private ArrayList<StuSubjectInfo> unDoneSubjects;
    private ArrayList<StuSubjectInfo> doneSubjects;

    /**
     * Index into unDoneSubjects or doneSubjects, depending on showDone. It is reset to 0 when the
     * tab is switched, or when it is past the end of a reloaded list.
     */
    private int currentIndex = 0;

    /**
     * The subject at currentIndex. Its code is used as the subject id when a homework entry is
     * opened.
     */
    private StuSubjectInfo currentSubject;
    /**
     * false selects unfinished subjects and true selects finished ones. The flag is also passed
     * into each page's query.
     */
    private boolean showDone = false;

    private boolean showBack; // 是否显示返回键

    /**
     * Defaults to showing the back button.
     */
    public static OldHwCenterFragment newInstance(String gotoHwId) {
        return newInstance(gotoHwId, true);
    }

    public static OldHwCenterFragment newInstance(String gotoHwId, boolean showBack) {
        Bundle args = new Bundle();
        args.putString("personalizedhomework", gotoHwId);
        args.putBoolean(KEY_IS_SHOW_BACK, showBack);
        OldHwCenterFragment fragment = new OldHwCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.homework_navigation_activity;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            showBack = bundle.getBoolean(KEY_IS_SHOW_BACK);
        }
    }

    @Override
    public void initView() {
        navigateLayout = $(R.id.homework_navigate_layout);
        viewPager = $(R.id.homework_viewpager);
        backLayout = $(R.id.btn_back);
        undoButton = $(R.id.btn_undo);
        doneButton = $(R.id.btn_done);
        promptView = $(R.id.prompt_view);


        // The click listener is attached only when the button is visible. Its handler finishes the
        // host activity.
        if (showBack) {
            backLayout.setVisibility(View.VISIBLE);
            backLayout.setOnClickListener(this);
        } else {
            backLayout.setVisibility(View.GONE);
        }
        undoButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        // Both the prompt's own click and the button shown with the empty or error message call
        // promptClick, which reloads.
        promptView.setPromptClickListener(this);
        promptView.setPromptOnTop(true);
        // Loading starts only after every view has been found, because the callbacks touch the
        // prompt, the pager and the tab strip.
        loadSubjects();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels requests that were made with the host activity as context, so pending subject
        // loads are dropped when the fragment leaves.
        AppEngine.getInstance().getNetworkManager().cancelByContext(mActivity, false, CancelReason.CANCEL_REASON_USER);
    }

    /**
     * Each call fetches both lists from the server again. Switching tabs also goes through here
     * rather than reusing the last response.
     */
    private void loadSubjects() {
        showLoadingState();
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.getStuSubjectList(mActivity, new NetworkCallbacks.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoadingState();
                Gson gson = new Gson();
                try {
                    // The response must be a JSON object whose "unDoneSubjects" and "doneSubjects"
                    // values are JSON arrays of subjects, each parsed by Gson. A missing key or
                    // bad JSON goes to the catch, which logs the error and hides the loading
                    // prompt without switching views.
                    JSONObject json = new JSONObject(data.toString());
                    unDoneSubjects = gson.fromJson(json.getString("unDoneSubjects"), new TypeToken<List<StuSubjectInfo>>() {
                    }.getType());
                    doneSubjects = gson.fromJson(json.getString("doneSubjects"), new TypeToken<List<StuSubjectInfo>>() {
                    }.getType());

                    // Only the list for the active tab decides between content and the empty
                    // state, and a null or empty list counts as empty. For example, with showDone
                    // true, three unfinished subjects and no finished ones, the empty state is
                    // shown.
                    if (!showDone) {
                        if (unDoneSubjects != null && unDoneSubjects.size() > 0) {
                            showContent();
                        } else {
                            showEmptyState();
                        }
                    } else {
                        if (doneSubjects != null && doneSubjects.size() > 0) {
                            showContent();
                        } else {
                            showEmptyState();
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    hideLoadingState();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                hideLoadingState();
                showNetworkError();
            }
        });
    }

    /**
     * Loads the current page's homework by giving it the subject code, the subject name and the
     * done flag. Requires pageItems and currentSubject to be set.
     */
    private void updateCurrentPage() {
        pageItems.get(currentIndex).setQuery(currentSubject.getCode(), currentSubject.getName(), showDone);
    }

    /**
     * Called only when the active list is non-empty, so get(currentIndex) is in range after the
     * clamp below.
     */
    private void showContent() {
        hideLoadingState();
        viewPager.setVisibility(View.VISIBLE);
        navigateLayout.setVisibility(View.VISIBLE);

        if (!showDone) {
            // Keeps the same tab on reload when it still exists. For example, currentIndex 3 with
            // two subjects gives 3 > 1, so it resets to 0.
            if (currentIndex > unDoneSubjects.size() - 1) {
                currentIndex = 0;
            }
            currentSubject = unDoneSubjects.get(currentIndex);
            setupNavigator(unDoneSubjects);
            setupPages(unDoneSubjects);
        } else {
            if (currentIndex > doneSubjects.size() - 1) {
                currentIndex = 0;
            }
            currentSubject = doneSubjects.get(currentIndex);
            setupNavigator(doneSubjects);
            setupPages(doneSubjects);
        }
        // The pages are new at this point, so the selected one is loaded explicitly; the other
        // pages load when they are selected.
        updateCurrentPage();
    }

    private void showNetworkError() {
        // The error and empty states hide the pager and the tab strip so that only the prompt
        // shows.
        showNetworkErrorMessage("");
        viewPager.setVisibility(View.GONE);
        navigateLayout.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        showEmptyMessage("当前老师还没有布置作业哦~");
        viewPager.setVisibility(View.GONE);
        navigateLayout.setVisibility(View.GONE);
    }

    private void showEmptyMessage(String message) {
        if (promptView != null) {
            promptView.showTextWithButton(message, R.drawable.excepion_empty_message, "", this);
        }
    }

    private void showNetworkErrorMessage(String message) {
        if (promptView != null) {
            promptView.showTextWithButton(message, R.drawable.excepion_network_error, "", this);
        }
    }

    private void showLoadingState() {
        if (promptView != null) {
            promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
    }

    private void hideLoadingState() {
        if (promptView != null) {
            promptView.hidePrompt();
        }
    }

    @Override
    public void promptClick() {
        loadSubjects();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_back) {
            mActivity.finish();
        } else if (viewId == R.id.btn_undo) {
            // Acts only on a real switch: it returns to the first subject, fetches again and swaps
            // the button styles so the active tab is green with white text. Tapping the tab that
            // is already active does nothing.
            if (showDone) {
                showDone = false;
                currentIndex = 0;
                loadSubjects();
                undoButton.setBackgroundResource(R.drawable.bg_green_left_conner_6px);
                undoButton.setTextColor(getResources().getColor(R.color.white));
                doneButton.setBackgroundResource(R.drawable.bg_graystroke_right_conner_6px);
                doneButton.setTextColor(getResources().getColor(R.color.assignment_homework_str_color));
            }
        } else if (viewId == R.id.btn_done) {
            if (!showDone) {
                showDone = true;
                currentIndex = 0;
                loadSubjects();
                undoButton.setBackgroundResource(R.drawable.bg_graystroke_left_conner_6px);
                undoButton.setTextColor(getResources().getColor(R.color.assignment_homework_str_color));
                doneButton.setBackgroundResource(R.drawable.bg_green_right_conner_6px);
                doneButton.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Tab labels follow list order, so tab i, page i and subject i all refer to the same subject.
     * Old tabs are removed first so that a reload does not stack a second strip, and the new strip
     * starts on currentIndex.
     */
    private void setupNavigator(ArrayList<StuSubjectInfo> subjects) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < subjects.size(); i++) {
            names.add(subjects.get(i).getName());
        }
        navigateLayout.removeAllViews();
        navigateListView = new StudyNavigateListView(mActivity, names);
        navigateListView.setIndexSelectListener(this);
        navigateListView.setSelectedIndex(currentIndex);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        navigateLayout.addView(navigateListView, layoutParams);
    }

    private void setupPages(ArrayList<StuSubjectInfo> subjects) {
        pageItems = new ArrayList<HomeworkPageViewItem>();
        for (int i = 0; i < subjects.size(); i++) {
            HomeworkPageViewItem pageItem = new HomeworkPageViewItem(mActivity);
            pageItem.setOnClickListener(itemClickListener);
            pageItems.add(pageItem);
        }

        // The adapter holds the same pageItems list, not a copy.
        HomeworkViewPageAdapter pageAdapter = new HomeworkViewPageAdapter(mActivity, pageItems);
        viewPager.setAdapter(pageAdapter);
        viewPager.setOnPageChangeListener(this);
        // An offscreen limit equal to the subject count stops the pager from destroying pages, so
        // a page that has loaded its list keeps it. onSubjectSelected relies on this to load each
        // page only once.
        viewPager.setOffscreenPageLimit(pageItems.size());
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    public boolean onMessage(Message msg) {
        // Message 3006 triggers a full reload and is reported as handled. Any other message
        // returns false.
        boolean result = false;
        switch (msg.what) {
            case 3006:
                loadSubjects();
                result = true;
                break;
        }
        return result;
    }

    @Override
    public void onIndexSelected(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, int arg2) {
        // position is the left page and positionOffset is the fraction scrolled toward the next
        // one; for example, 1 and 0.5 means halfway between pages 1 and 2. The indicator update is
        // posted to run on a later pass of the UI thread.
        navigateListView.post(new Runnable() {
            @Override
            public void run() {
                navigateListView.updateIndicator(position, positionOffset);
            }
        });
    }

    @Override
    public void onPageSelected(int arg0) {
        onSubjectSelected(arg0);
    }

    /**
     * Keeps the tab strip, currentIndex and currentSubject in step with the pager. A page whose
     * list view has no adapter has not been loaded yet, so only then is its query set; returning
     * to a loaded page keeps its list.
     */
    private void onSubjectSelected(int subjectIndex) {
        currentIndex = subjectIndex;
        navigateListView.setSelectedIndex(currentIndex);
        if (!showDone) {
            currentSubject = unDoneSubjects.get(currentIndex);
        } else {
            currentSubject = doneSubjects.get(currentIndex);
        }
        HomeworkPageViewItem pageItem = pageItems.get(subjectIndex);
        if (pageItem.getListView().getAdapter() == null) {
            updateCurrentPage();
        }
    }

    /**
     * Serves the prebuilt page views directly. Each position's object is the view itself, which is
     * why isViewFromObject compares by identity.
     */
    public class HomeworkViewPageAdapter extends PagerAdapter {

        private List<HomeworkPageViewItem> items = new ArrayList<HomeworkPageViewItem>();

        public HomeworkViewPageAdapter(Context context, List<HomeworkPageViewItem> pageItems) {
            items = pageItems;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Removes the page's view from the pager. The view stays in items and is added back by
         * instantiateItem.
         */
        @Override
        public void destroyItem(View container, int position, Object obj) {
            ((ViewPager) container).removeView(items.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(items.get(position));
            return items.get(position);
        }
    }

    /**
     * Expects each clicked entry's tag to be a HomeworkPaper. The subject id comes from
     * currentSubject, the subject of the page being shown.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            HomeworkPaper item = (HomeworkPaper) view.getTag();
            String subjectId = currentSubject.getCode();
            String homeworkId = item.getmHomeWorkId();
            String paperId = item.getmPaperId();
            String realPaperId = item.getmRealPaperID();
            int costTime = item.getmCostTime();
            int totalCount = item.getmTotalCount();
            boolean isSubmited = item.ismSubmitted();
            String submitTime = item.getmSubmitTime();
            // Video and micro-video homework go to ReportActivity or HomeworkStudyActivity and
            // then return, so they never reach the common report and study screens below.
            if (item.getHomeworkType().equals("video") || item.getHomeworkType().equals("microVideo")) {
                if (isSubmited) {
                    Intent intent = new Intent(mActivity, ReportActivity.class);
                    intent.putExtra("origin", 1);
                    intent.putExtra("categoryType", 6);
                    intent.putExtra("subjectId", subjectId);
                    intent.putExtra("homeworkId", homeworkId);
                    intent.putExtra("paperId", paperId);
                    intent.putExtra("realpaperId", realPaperId);
                    intent.putExtra("totalCount", totalCount);
                    // paperId is sent both as paperId and as topicSetId.
                    intent.putExtra("topicSetId", paperId);
                    intent.putExtra("submitTime", submitTime);
                    intent.putExtra("type", item.getHomeworkType());
                    intent.putExtra("startTime", item.getmStartTime());

                    HomeworkReport.report2("");
                    mActivity.startActivity(intent);
                } else if (item.getIsStart() && (!item.getIsEnd() || item.canMakeUp())) {
                    Intent intent = new Intent(mActivity, HomeworkStudyActivity.class);
                    intent.putExtra("subjectId", subjectId);
                    intent.putExtra("homeworkId", homeworkId);
                    intent.putExtra("paperId", paperId);
                    intent.putExtra("realpaperId", realPaperId);
                    intent.putExtra("costTime", costTime);
                    intent.putExtra("totalCount", totalCount);
                    intent.putExtra("type", item.getHomeworkType());
                    intent.putExtra("startTime", item.getmStartTime());

                    HomeworkReport.report2("");
                    mActivity.startActivity(intent);
                }
                return;
            }
            // Other homework types use the same submitted and started checks but open the common
            // screens, which take only the three ids.
            if (isSubmited) {
                // 已经提交了，进入报告
                HomeworkReport.report2("");
                CommonHomeworkReportActivity.startReport(mActivity, realPaperId, homeworkId, paperId);
            } else if (item.getIsStart() && (!item.getIsEnd() || item.canMakeUp())) {
                // 未提交或者补作业，进入做作业
                HomeworkReport.report2("");
                CommonHomeworkStudyActivity.startHomework(mActivity, realPaperId, homeworkId, paperId);
            }
        }
    };
}
