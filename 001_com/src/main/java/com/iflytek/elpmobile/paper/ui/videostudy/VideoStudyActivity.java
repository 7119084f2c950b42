/*
 * Hosts the video-study page: it picks one grade from the student's class, loads the subject list
 * from the network and builds one VideoDetailFragment tab per subject. Per-subject grade/lesson
 * filter data is fetched lazily the first time the filter window is opened for a subject, then
 * cached in filterInfoMap. When the user changes the filter, the change is written into the cached
 * entry, the filter button's highlight is recomputed, and the current fragment is notified.
 * gradeInfos, subjectInfos, selectedGrade and filterInfoMap are shared by the click, page-change
 * and network callbacks, and many of them are null until the subject load succeeds.
 */
package com.iflytek.elpmobile.paper.ui.videostudy;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView.ExceptionType;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoGradeGroup;
import com.iflytek.elpmobile.paper.ui.videostudy.data.GradeLessonInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoJsonParser;
import com.iflytek.elpmobile.paper.ui.videostudy.view.VideoFilterPopWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for pager changes, header clicks, the prompt view's reload button, and filter choices
 * from the pop-up window.
 */
public class VideoStudyActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, ExceptionalSituationPromptView.OnPromptClickListener,
        VideoFilterPopWindow.OnVideoFilterInfoChangedListener {

    private static final String TAG = "VideoStudyActivity";
    private PagerSlidingTabStrip tabStrip;
    /**
     * Holds one fragment per subject, in the same order as subjectInfos, so a pager index selects
     * both the fragment and its subject.
     */
    private final ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private ViewPager viewPager;
    private ExceptionalSituationPromptView promptView;
    private LinearLayout contentLayout;
    private VideoFilterPopWindow filterPopWindow;
    private View filterButton;
    /**
     * Starts with the single grade from initGrades; addGradeOption can extend it to at most three
     * entries.
     */
    private ArrayList<VideoGradeInfo> gradeInfos;
    private ArrayList<VideoSubjectInfo> subjectInfos;
    /**
     * Set once in initGrades; its code may be null when the class grade is not one of the handled
     * codes.
     */
    private VideoGradeInfo selectedGrade;
    /**
     * Keyed by subject code; null until subjects load, after which it is created once and reused
     * across reloads.
     */
    private HashMap<String, VideoGradeGroup> filterInfoMap;
    /**
     * Monitor object for the loading dialog's show and dismiss calls.
     */
    private final String dialogLock = "dialogLocker";


    /**
     * Opens the page with no extras.
     */
    public static void start(Context context) {
        startWithIntent(context, new Intent());
    }

    /**
     * Starts the page from a grade's video block. The grade code travels as the "gradeCode" extra;
     * the page itself still picks its grade from the student's class (initGrades).
     */
    public static void start(Context context, String gradeCode) {
        Intent it = new Intent();
        it.putExtra("gradeCode", gradeCode);
        startWithIntent(context, it);
    }

    /**
     * Does nothing when the context is null or when the user config hides learning resources, so
     * callers get no feedback in those cases.
     */
    public static void startWithIntent(Context context, Intent it) {
        if (context != null) {
            if (!UserConfig.getInstance().getTabConfigInfo().isHideLearningResource()) {
                it.setClass(context, VideoStudyActivity.class);
                context.startActivity(it);
            }
        }
    }


    /**
     * initGrades must run before the view checks because isUnsupportedGrade reads selectedGrade;
     * bindViews must run before contentLayout and promptView are used.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.study_lib_video_study_layout);
        initGrades();
        bindViews();

        // For an unsupported grade, the page only shows a no-content prompt and never requests
        // subjects, so subjectInfos and filterInfoMap stay null and the history and filter buttons
        // return early.
        if (isUnsupportedGrade()) {
            contentLayout.setVisibility(View.GONE);
            promptView.showType(ExceptionType.LOAD_FAILED);
            promptView.showTextResWithImage(R.string.video_study_no_content, R.drawable.zxb_icon_nodata);
            return;
        }

        loadSubjects();
    }

    private void bindViews() {
        findViewById(R.id.head_left_view).setOnClickListener(this);
        findViewById(R.id.rl_video_study_history).setOnClickListener(this);
        findViewById(R.id.rl_video_study_download).setOnClickListener(this);
        promptView = (ExceptionalSituationPromptView)findViewById(R.id.video_filter_prompt_view);
        filterButton = findViewById(R.id.tx_video_study_filter);
        filterButton.setOnClickListener(this);
        contentLayout = (LinearLayout) findViewById(R.id.video_study_content);
        tabStrip = (PagerSlidingTabStrip)findViewById(R.id.pager_tab_strip);
        viewPager = (ViewPager)findViewById(R.id.video_viewpager);
    }

    /**
     * Both dialog calls synchronize on dialogLock, so one show or dismiss cannot interleave with
     * another.
     */
    public void showLoadingDialog(String msg, boolean bCancelable) {
        synchronized (dialogLock) {
            mLoadingDialog.show(msg, bCancelable);
        }
    }

    public void dismissLoadingDialog() {
        synchronized (dialogLock) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Builds a one-item grade list whose code is copied from the class grade only when that grade
     * is 06 through 12; any other value leaves the code unset.
     */
    private void initGrades() {
        VideoGradeInfo chosenGradeInfo = new VideoGradeInfo();
        chosenGradeInfo.setName("同步学习");
        gradeInfos = new ArrayList<VideoGradeInfo>();

        // For example, a class grade of "08" gives code "08"; a class grade of "05" leaves the
        // code null, which isUnsupportedGrade then treats as empty.
        String userGrade = UserManager.getInstance().getStudentInfo().getClassInfo().getGradeCode();
        if ("06".equals(userGrade)) {
            chosenGradeInfo.setCode("06");
        } else if ("07".equals(userGrade)) {
            chosenGradeInfo.setCode("07");
        } else if ("08".equals(userGrade)) {
            chosenGradeInfo.setCode("08");
        } else if ("09".equals(userGrade)) {
            chosenGradeInfo.setCode("09");
        } else if ("10".equals(userGrade)) {
            chosenGradeInfo.setCode("10");
        } else if ("11".equals(userGrade)) {
            chosenGradeInfo.setCode("11");
        } else if ("12".equals(userGrade)) {
            chosenGradeInfo.setCode("12");
        }
        // This entry is both the first grade option and the selected grade, so later edits through
        // either reference affect the same object.
        gradeInfos.add(chosenGradeInfo);
        selectedGrade = chosenGradeInfo;
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_video_study_history:
            // Before subjects have loaded there is nothing to list, so the history button is
            // ignored.
            if (gradeInfos == null || subjectInfos == null) {
                return;
            }

            Intent it = new Intent();
            it.setClass(this, VideoHistoryActivity.class);
            // Passes both lists as extras under fixed keys, which the history page reads back.
            it.putExtra("GRADE_INFO_LIST", gradeInfos);
            it.putExtra("SUBJECT_INFO_LIST", subjectInfos);
            startActivity(it);
            break;
        case R.id.rl_video_study_download:
            Intent downloadIntent = new Intent();
            VideoDownloadActivity.start(this, downloadIntent);
            break;
        case R.id.head_left_view:
            finish();
            break;
        case R.id.tx_video_study_filter:
            // The filter needs both the subject list and the cache map, and both exist only after
            // a successful subject load.
            if (subjectInfos == null || filterInfoMap == null) {
                return;
            }
            showFilterWindow();
            // Reports the subject code of the current tab together with the button's selected
            // state as it was before any change made in the window.
            OperateRecord.reportLearningV2Used1014(subjectInfos.get(viewPager.getCurrentItem()).getCode(), filterButton.isSelected());
            break;
        default:
            break;
        }
    }

    /**
     * Creates the pop-up once and reuses it; loadFilterInfo depends on that, because its callback
     * writes to filterPopWindow.
     */
    private void showFilterWindow() {
        if (filterPopWindow == null) {
            filterPopWindow = new VideoFilterPopWindow(this);
            filterPopWindow.setFilterListener(this);
        }

        // The current pager index picks the subject, relying on fragments and subjectInfos sharing
        // the same order.
        if (subjectInfos != null && filterInfoMap != null) {
            String key = subjectInfos.get(viewPager.getCurrentItem()).getCode();
            // On a cache hit, the window opens immediately with the cached group, whose grade or
            // lesson may already have been changed by the user.
            if (filterInfoMap.containsKey(key)) {
                VideoGradeGroup loadedInfo = filterInfoMap.get(key);
                filterPopWindow.setFilterData(selectedGrade.getCode(), loadedInfo);
                filterPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                Logger.debug(TAG, "current selectedLesson");
            } else {
                // On a cache miss, the window opens only after the network callback succeeds and
                // stores the group.
                loadFilterInfo(key);
            }
        }
    }

    /**
     * Any type other than LOAD_FAILED shows the loading prompt; LOAD_FAILED shows a reload button
     * wired to promptClick.
     */
    private void showExceptionState(ExceptionType type) {
        if (type == ExceptionType.LOAD_FAILED) {
            promptView.showType(ExceptionType.LOAD_FAILED);
            promptView.showTextResWithButtonRes(R.string.video_study_connect_fail, R.drawable.paper_score_analysis_no_net,
                    R.string.video_study_reload, this);
        } else {
            promptView.showTypeWithTextRes(ExceptionType.LOADING, R.string.video_study_loading);
        }
    }

    private void hideExceptionState() {
        if (promptView.isPromptVisible()) {
            promptView.hidePrompt();
        }
    }

    /**
     * Highlights the filter button whenever the current subject's filter differs from its default,
     * meaning the class grade with that grade's first lesson.
     */
    private void refreshFilterButton() {
        if (subjectInfos == null || filterInfoMap == null) {
            return;
        }
        String key = subjectInfos.get(viewPager.getCurrentItem()).getCode();
        if (!filterInfoMap.containsKey(key)) {
            filterButton.setSelected(false);
            return;
        }
        VideoGradeGroup gradeGroup = filterInfoMap.get(key);
        // The group name holds the grade currently chosen in the filter. For example, a group
        // named "09" while the class grade is "08" marks the filter as changed.
        if (!selectedGrade.getCode().equals(gradeGroup.getName())) {
            filterButton.setSelected(true);
            return;
        }
        // Reads the lesson entry for the chosen grade; its code is the lesson currently selected
        // for that grade.
        GradeLessonInfo lessonInfo = gradeGroup.getLessonsByGrade().get(gradeGroup.getName());
        List<String> availableLessons = lessonInfo.getLessons();
        if (availableLessons == null || availableLessons.isEmpty()) {
            filterButton.setSelected(false);
            return;
        }

        // For example, lessons ["L1","L2"] with current code "L2" highlight the button, and
        // current code "L1" clears it.
        final String currentLesson = lessonInfo.getCode();
        final String firstLesson = availableLessons.get(0);
        if (currentLesson.equals(firstLesson)) {
            filterButton.setSelected(false);
        } else {
            filterButton.setSelected(true);
        }
    }

    /**
     * A null or empty code counts as unsupported, which covers every class grade that initGrades
     * does not map.
     */
    private boolean isUnsupportedGrade() {
        String code = selectedGrade.getCode();
        return TextUtils.isEmpty(code) || "101".equals(code) || "102".equals(code);
    }

    /**
     * The tab titles must be in the same order and have the same length as the fragments list
     * given to the adapter.
     */
    private void setupPager(String[] tabs) {
        // The subject response can arrive after the activity is destroyed, and attaching fragments
        // then is skipped. The isDestroyed check only exists from API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && this.isDestroyed()) {
            return;
        }
        ZhixuebaoWholeAdapter adapter = new ZhixuebaoWholeAdapter(getSupportFragmentManager(), fragments, tabs);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);
    }

    /**
     * On success, it builds a group named with the class grade from the parsed grade-to-lessons
     * map, shows it in the window, and then caches it under the subject code.
     */
    private void loadFilterInfo(final String subject) {
        String token = UserManager.getInstance().getStudentInfo().getToken();
        AppEngine.getInstance().getNetworkManager().getGradeAndLessonFilterInfo(this, token, subject, new NetworkCallbacks.ResponseListener() {

            @Override
            public void onSuccess(Object result) {
                try {
                    HashMap<String, GradeLessonInfo> groupInfo = VideoJsonParser.parseGradeLessons((String)result);
                    Logger.info(TAG, "loadGradeAndLessonFilterInfo -- " + (groupInfo == null ? "null" : groupInfo.toString()));

                    // A freshly loaded group always starts on the class grade, whatever grades the
                    // response lists.
                    String grade = selectedGrade.getCode();
                    VideoGradeGroup loadedInfo = new VideoGradeGroup(grade, groupInfo);
                    filterPopWindow.setFilterData(selectedGrade.getCode(), loadedInfo);
                    filterPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                    // The entry is cached only after the window is shown. If parsing or display
                    // throws, nothing is stored, and the next click requests the data again.
                    filterInfoMap.put(subject, loadedInfo);
                } catch (Exception e) {
                    Logger.debug(TAG, "unpredictable exception " + e.getMessage());
                }
            }

            // Failures are reported only by a toast; the cache stays empty for this subject.
            @Override
            public void onFailed(int errorId, String message) {
                Logger.info(TAG, "loadGradeAndLessonFilterInfo error : " + message);

                try {
                    // Uses the network check to choose between a no-network message and a generic
                    // connection-failure message.
                    if (!NetworkUtils.isNetworkAvailable(VideoStudyActivity.this.getApplicationContext())) {
                        CustomToast.showToast(VideoStudyActivity.this.getApplicationContext(), R.string.video_study_net_error, Toast.LENGTH_SHORT);
                    } else {
                        CustomToast.showToast(VideoStudyActivity.this.getApplicationContext(), R.string.video_study_connect_fail, Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    Logger.debug(TAG, "unpredictable exception " + e.getMessage());
                }
            }

        });
    }


    /**
     * With no network, it shows the reload prompt without making a request; otherwise it shows the
     * loading prompt and requests the subject list for the fixed product code.
     */
    private void loadSubjects() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showExceptionState(ExceptionType.LOAD_FAILED);
            contentLayout.setVisibility(View.GONE);
        } else {
            showExceptionState(ExceptionType.LOADING);
            String token = UserManager.getInstance().getStudentInfo().getToken();
            String productCode = "smartVideo";
            AppEngine.getInstance().getNetworkManager().getGradeAndSubject(this, token, productCode, new NetworkCallbacks.ResponseListener() {

                @Override
                public void onSuccess(Object result) {
                    try {
                        hideExceptionState();
                        Logger.debug(TAG, "getGradeAndSubjectSuccess " + result.toString());
                        subjectInfos = VideoJsonParser.parseSubjects((String)result);
                        String[] subjects = new String[subjectInfos.size()];
                        // Clearing first lets a reload through promptClick rebuild the tabs
                        // without duplicate fragments.
                        fragments.clear();
                        for (int i = 0; i < subjectInfos.size(); i++) {

                            if (subjectInfos.get(i) != null) {
                                subjects[i] = subjectInfos.get(i).getName();
                            } else {
                                subjects[i] = " ";
                            }

                            // Each fragment receives the class grade, its own subject code, and
                            // both full lists.
                            VideoDetailFragment fragment = VideoDetailFragment.newInstance(selectedGrade.getCode(),
                                    subjectInfos.get(i).getCode(), gradeInfos, subjectInfos);
                            fragments.add(fragment);
                        }

                        // Created once, sized to the subject count; entries cached before a reload
                        // are kept.
                        if (filterInfoMap == null) {
                            filterInfoMap = new HashMap<String, VideoGradeGroup>(subjects.length);
                        }

                        setupPager(subjects);
                        // An empty subject list leaves the content hidden, even though the request
                        // succeeded.
                        contentLayout.setVisibility(subjects.length > 0 ? View.VISIBLE : View.GONE);
                    } catch (Exception e) {
                        Logger.debug(TAG, "unpredictable exception " + e.getMessage());
                        // Any exception while parsing or building tabs is routed to the same
                        // failure UI as a network error.
                        onFailed(7340033, "");
                    }
                }

                @Override
                public void onFailed(int errorNo, final String strMsg) {
                    showExceptionState(ExceptionType.LOAD_FAILED);
                    contentLayout.setVisibility(View.GONE);
                }

            });
        }
    }


    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onFragmentMessage(int messageId, Object... arg) {

    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }


    /**
     * Cancels any request tagged with this instance's hash-code string.
     */
    @Override
    public void onDestroyActivity() {
        final String reqTag = String.valueOf(hashCode());
        AppEngine.getInstance().getNetworkManager().cancelRequest(reqTag, false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    protected void onDestroy() {
        // Cancels the requests registered for this activity before the superclass teardown, so
        // their callbacks do not run against a torn-down page.
        AppEngine.getInstance().getNetworkManager().cancelRequests(this);
        super.onDestroy();
    }


    /**
     * Applies the user's grade and lesson to the cached group for the current subject, notifies
     * the current fragment only when something changed, then may add the grade as a new option and
     * report the choice.
     */
    @Override
    public void notifyVideoFilterInfoChanged(String newGrade, String newLesson) {
        Logger.debug(TAG, "notifyVideoFilterInfoChanged selectedFilterGrade: " + newGrade + "selectedFilterLesson: " + newLesson);
        // modify filter info with user's choice, notify the current fragment
        if (subjectInfos == null || filterInfoMap == null) {
            return;
        }
        // Assumes the current subject already has a cached group, which is true whenever the
        // window was opened through showFilterWindow.
        String key = subjectInfos.get(viewPager.getCurrentItem()).getCode();
        VideoGradeGroup gradeInfo = filterInfoMap.get(key);

        boolean changed = false;
        String grade = gradeInfo.getName();
        // Changing the group name switches the chosen grade; refreshFilterButton compares this
        // name against the class grade.
        if (!newGrade.equals(grade)) {
            gradeInfo.setName(newGrade);
            changed = true;
        }

        Map<String, GradeLessonInfo> map = gradeInfo.getLessonsByGrade();
        GradeLessonInfo lessonInfo = map.get(newGrade);
        // A null lesson leaves the stored lesson for that grade as it is.
        if (newLesson != null && !newLesson.equals(lessonInfo.getCode())) {
            lessonInfo.setCode(newLesson);
            changed = true;
        }

        // The highlight is recomputed from the updated group before the fragment is notified.
        refreshFilterButton();
        if (changed) {
            VideoFilterPopWindow.OnVideoFilterInfoChangedListener listener =
                    (VideoFilterPopWindow.OnVideoFilterInfoChangedListener)fragments.get(viewPager.getCurrentItem());
            listener.notifyVideoFilterInfoChanged(newGrade, newLesson);
        }

        // Both codes are parsed as integers to decide the direction. For example, a new grade of
        // "09" against class grade "08" gives 9 > 8, which is the advance option; "07" gives the
        // review option; "08" gives the current option.
        int nGrade = Integer.parseInt(newGrade);
        int chosenGrade = Integer.parseInt(selectedGrade.getCode());
        final String OPTION_ADVANCE = getString(R.string.video_study_filter_advance);
        final String OPTION_CURRENT = getString(R.string.video_study_filter_current);
        final String OPTION_REVIEW = getString(R.string.video_study_filter_review);
        String optionDesc = "";
        // The computed label names the new grade option and is also sent with the subject code in
        // the usage report.
        if (nGrade > chosenGrade) {
            optionDesc = OPTION_ADVANCE;
        } else if (nGrade < chosenGrade) {
            optionDesc = OPTION_REVIEW;
        } else {
            optionDesc = OPTION_CURRENT;
        }
        addGradeOption(newGrade, optionDesc);
        OperateRecord.reportLearningV2Stage1015(key, optionDesc);
    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Each tab has its own cached filter, so the button highlight is recomputed for the newly
     * selected subject.
     */
    @Override
    public void onPageSelected(int arg0) {
        refreshFilterButton();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * The reload button in the failure prompt repeats the whole subject request.
     */
    @Override
    public void promptClick() {
        loadSubjects();
    }

    // Appends the grade as an option unless it is already listed or the list holds more than two entries
    private void addGradeOption(String grade, String optionDesc) {
        // The list starts with one grade and only grows while it has at most two entries, so it
        // tops out at three. For example, [08], then choosing 09 gives [08,09], then 07 gives
        // [08,09,07], and after that choosing 10 adds nothing.
        boolean fit = false;
        // Duplicates are checked only while the list is small; once full, every grade counts as
        // already fitting.
        if (gradeInfos.size() <= 2) {
            for (VideoGradeInfo gradeInfo : gradeInfos) {
                if (TextUtils.equals(grade, gradeInfo.getCode())) {
                    fit = true;
                    break;
                }
            }
        } else {
            fit = true;
        }
        if (!fit) {
            VideoGradeInfo gradeInfo = new VideoGradeInfo();
            gradeInfo.setName(optionDesc);
            gradeInfo.setCode(grade);
            gradeInfos.add(gradeInfo);
        }
    }

}
