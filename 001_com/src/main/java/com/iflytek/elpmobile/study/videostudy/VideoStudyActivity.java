/*
 * Builds the tabbed lesson screen. It creates a single grade entry from the student's grade code,
 * fetches the subjects for that grade, and puts an "all" entry with an empty code in front. It
 * then creates one VideoDetailFragment per subject and gives the fragments and titles to a
 * ViewPager with a tab strip. The header buttons open history or downloads, or close the screen.
 * Pending requests for this context are cancelled on destroy, and start only launches the screen
 * when the learning-resource tab is not hidden.
 */
package com.iflytek.elpmobile.study.videostudy;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeAdapter;
import com.iflytek.elpmobile.study.StudyManagerFactory;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoStudyJsonAnalyzeHelper;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 同步微课Activity
 */
public class VideoStudyActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "VideoStudyActivity";
    /**
     * Monitor used by showLoading and hideLoading so showing and dismissing mLoadingDialog do not
     * interleave.
     */
    private final String dialogLocker = "dialogLocker";

    private View contentView;

    private VideoGradeInfo currentGrade;

    private List<VideoGradeInfo> gradeList;

    private List<VideoSubjectInfo> subjectList;

    /**
     * Filled in onSuccess with one fragment per subject, in the same order as the tab titles given
     * to the adapter.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private LinearLayout noVideoLayout;
    private ImageView noVideoImage;
    private TextView noVideoText;

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.study_lib_video_study_layout);
        // Must run before loadSubjects, which reads currentGrade's code. bindViews must also run
        // first, because the no-network branch writes to the bound views.
        initGradeInfo();
        bindViews();
        loadSubjects();
    }

    private void bindViews() {

        findViewById(R.id.head_left_view).setOnClickListener(this);
        findViewById(R.id.rl_video_study_history).setOnClickListener(this);
        findViewById(R.id.rl_video_study_download).setOnClickListener(this);

        contentView = findViewById(R.id.video_study_content);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tab_strip);
        viewPager = (ViewPager) findViewById(R.id.video_viewpager);
        noVideoLayout = (LinearLayout) findViewById(R.id.video_study_no_layout);
        noVideoImage = (ImageView) findViewById(R.id.paper_ic_no_video_img);
        noVideoText = (TextView) findViewById(R.id.paper_ic_no_video_text);
    }

    public void showLoading(String msg, boolean canCancel) {
        synchronized (dialogLocker) {
            mLoadingDialog.show(msg, canCancel);
        }
    }

    public void hideLoading() {
        synchronized (dialogLocker) {
            mLoadingDialog.dismissDialog();
        }
    }

    /**
     * The name is always set, but the code is copied only for "06" through "12". Example: "09"
     * gives code "09", while "05" leaves the code unset. gradeList always holds this one entry.
     */
    private void initGradeInfo() {
        VideoGradeInfo grade = new VideoGradeInfo();
        grade.setName("同步讲解");
        gradeList = new ArrayList<>();
        String gradeInfo = UserManager.getInstance().getStudentInfo().getClassInfo().getGradeCode();
        if ("06".equals(gradeInfo)) {
            grade.setCode("06");
        } else if ("07".equals(gradeInfo)) {
            grade.setCode("07");
        } else if ("08".equals(gradeInfo)) {
            grade.setCode("08");
        } else if ("09".equals(gradeInfo)) {
            grade.setCode("09");
        } else if ("10".equals(gradeInfo)) {
            grade.setCode("10");
        } else if ("11".equals(gradeInfo)) {
            grade.setCode("11");
        } else if ("12".equals(gradeInfo)) {
            grade.setCode("12");
        }
        gradeList.add(grade);
        currentGrade = grade;
    }

    @Override
    public void onFragmentMessage(int what, Object... params) {

    }

    @Override
    public boolean onMessage(Message message) {
        return false;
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
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_video_study_history) {//历史
            Intent intent = new Intent();
            intent.setClass(VideoStudyActivity.this, VideoHistoryActivity.class);
            intent.putExtra("GRADE_INFO_LIST", (Serializable) gradeList);
            intent.putExtra("SUBJECT_INFO_LIST", (Serializable) subjectList);
            startActivity(intent);
        } else if (id == R.id.rl_video_study_download) {//下载
            VideoDownloadActivity.start(VideoStudyActivity.this, new Intent());
        } else if (id == R.id.head_left_view) {//返回
            finish();
        }
    }

    /**
     * 设置viewPager
     */
    private void setupViewPager(String[] strings) {
        // isDestroyed exists only from API 17. On older devices the check is skipped, and a
        // response that arrives after destroy still sets the adapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return;
        }

        ZhixuebaoWholeAdapter adapter = new ZhixuebaoWholeAdapter(getSupportFragmentManager(), fragments, strings);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
    }

    private void loadSubjects() {

        // Without a network the no-video layout is shown, no request is made, and nothing retries
        // later on its own.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            noVideoText.setText("目前网络不佳，请稍后重试~");
            noVideoImage.setImageResource(R.drawable.paper_score_analysis_no_net);
            noVideoLayout.setVisibility(View.VISIBLE);
            return;
        }
        showLoading("正在加载", true);
        ((NetworkManager) StudyManagerFactory.getInstance().getManager((byte) 1)).getGradeAndSubjects(this, UserManager.getInstance().getToken(),
                currentGrade.getCode(), new NetworkCallbacks.TokenCallback() {


                    @Override
                    public void onTokenAccess(boolean success, String newToken) {
                        if (success) {
                            // A successful token refresh repeats the whole load, including the
                            // loading dialog.
                            loadSubjects();
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        try {
                            hideLoading();
                            Logger.debug(TAG, "getGradeAndSubjectSuccess " + data.toString());
                            subjectList = VideoStudyJsonAnalyzeHelper.getSubjectListFromJson(((String) data));
                            // The "all" entry with an empty code becomes the first tab. Example: a
                            // response with math and physics gives the titles all, math, physics
                            // and three fragments.
                            subjectList.add(0, new VideoSubjectInfo("全部", ""));
                            String titles[] = new String[subjectList.size()];
                            for (int i = 0; i < subjectList.size(); i++) {
                                if (subjectList.get(i) != null) {
                                    titles[i] = subjectList.get(i).getName();
                                } else {
                                    // A null entry gets a blank title so the titles array keeps
                                    // one slot per subject.
                                    titles[i] = " ";
                                }
                                // Each fragment receives the grade code, its own subject code and
                                // the shared grade and subject lists.
                                fragments.add(new VideoDetailFragment(currentGrade.getCode(),
                                        subjectList.get(i).getCode(), gradeList, subjectList));
                            }
                            setupViewPager(titles);
                        } catch (Exception e) {
                            Logger.debug(TAG, "unpredictable exception");
                            // Parsing or setup errors go to onFailed with a fixed code, which
                            // hides the content and shows the no-video layout.
                            onFailed(7340033, "");
                        }
                    }

                    @Override
                    public void onFailed(int i, String description) {
                        hideLoading();
                        // The whole tab area is hidden, so a failure leaves only the empty-state
                        // view.
                        contentView.setVisibility(View.GONE);
                        noVideoLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 被销毁时调用
     */
    @Override
    public void onDestroyActivity() {
        ((NetworkManager) StudyManagerFactory.getInstance().getManager((byte) 1)).cancelByContext(this);
    }

    public static void start(Context context) {
        // Launches with a fresh Intent that carries no extras.
        start(context, new Intent());
    }

    public static void start(Context context, Intent intent) {
        // A null context, or a config that hides learning resources, makes this a no-op. Otherwise
        // the caller's intent keeps its extras and only its target class is set.
        if (context != null && !UserConfig.getInstance().getTabConfigInfo().isHideLearningResource()) {
            intent.setClass(context, VideoStudyActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 被暂停时调用
     */
    @Override
    public void onPauseActivity() {

    }

    /**
     * 被恢复时调用
     */
    @Override
    public void onResumeActivity() {

    }
}
