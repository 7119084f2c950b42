/*
 * Plays lesson videos on a screen that either shows one video passed in the launching intent or
 * loads a lesson list and lets the user pick from it. For the list case, a VideoDataLoader is
 * built from the intent's grade and subject extras and answers through the LoadCallback methods.
 * The bottom list view reports selections, and the play view reports play requests; each request
 * fetches a URL from the loader before the play view plays the chosen index. selectedIndex and
 * selectedVideoId carry the pending choice from onRequestPlay to onUrlLoaded. Fullscreen and
 * back-key requests change orientation, and onConfigurationChanged resizes the player and hides or
 * shows the header.
 */
package com.iflytek.elpmobile.paper.ui.videostudy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.pluginapi.page.PluginPageLauncher;
import com.iflytek.elpmobile.framework.player.PlayerManager;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.BaseVideoDetailInfo;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.videostudy.download.VideoDataLoader;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.view.VideoNewPlayView;
import com.iflytek.elpmobile.paper.ui.videostudy.view.VideoStudyBottomView;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.constants.EventReporter;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoStudyDetailActivity extends BaseFragmentActivity implements MediaPlayer.OnCompletionListener, View.OnClickListener, VideoDataLoader.LoadCallback, VideoNewPlayView.PlayRequestListener, VideoNewPlayView.FullscreenListener, VideoStudyBottomView.VideoSelectListener
{
    /**
     * Intent extra keys read by loadLessonData; any that are absent fall back to an empty string
     * or a null list.
     */
    public static final String GRADE_CODE_EXTRA = "GRADE_CODE";
    public static final String SUBJECT_CODE_EXTRA = "SUBJECT_CODE";
    public static final String SUBJECT_INFO_LIST_EXTRA = "SUBJECT_INFO_LIST";
    public static final String GRADE_INFO_LIST_EXTRA = "GRADE_INFO_LIST";
    public static final String LESSON_NAME_EXTRA = "LESSON_NAME";
    public static final String VIDEO_ID_EXTRA = "VIDEO_ID";

    // 优先使用VIDEO_MODEL
    public static final String KEY_FROM_EXTRA = "KEY_FROM";
    /**
     * Read only when KEY_FROM is also present; the whole BaseVideoDetailInfo is then played
     * directly, without the lesson list or the loader.
     */
    public static final String VIDEO_MODEL_EXTRA = "VIDEO_MODEL";

    /**
     * Used both as the extra key and as the value it must hold; only that exact value hides the
     * header's right-hand view.
     */
    public static final String FROM_HISTORY_ACTIVITY_EXTRA = "FROM_HISTORY_ACTIVITY";

    private static final String TAG = "VideoStudyDetailActivity";

    /**
     * Threshold for the play-count result in handleCheckResult; below it, the trial dialog shows
     * MAX_FREE_PLAYS minus the result as remaining plays.
     */
    private static final int MAX_FREE_PLAYS = 3;

    private VideoNewPlayView videoPlayView;
    private View videoHeadView;
    private View headRightView;
    private TextView titleView;
    private LinearLayout containerLayout;

    private VideoStudyBottomView lessonListView;

    /**
     * Empty until onRequestPlay stores the id that the next URL request and the trial dialog's
     * continue action use.
     */
    private String selectedVideoId = "";

    private List<VideoSubjectInfo> subjectInfoList;
    private List<VideoGradeInfo> gradeInfoList;

    private int selectedIndex;

    /**
     * Stays null on the single-video path, so onRequestPlay then plays directly and the paid-check
     * flows never call the loader.
     */
    private VideoDataLoader presenter;

    /**
     * Left as the empty string if the child id lookup throws; it is still used in loader calls and
     * as the suffix of the preference key.
     */
    private String childId = "";

    /**
     * Monitor that serializes showing and dismissing the inherited loading dialog.
     */
    private final String dialogLock = "dialogLocker";

    /**
     * Returns without starting anything if context is null or the tab config hides learning
     * resources; the caller's intent keeps its extras and only gets its target class set.
     */
    public static void start(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        if (UserConfig.getInstance().getTabConfigInfo().isHideLearningResource()) {
            return;
        }
        intent.setClass(context, VideoStudyDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView, and keeping the screen on
        // stops the display from sleeping during playback.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.study_lib_video_study_detail_layout);
        // Views must exist first, because initData writes to the title, the play view and the
        // header view.
        initViews();
        initData();
        // Makes the hardware volume keys adjust the music stream the player uses.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    private void initViews() {
        videoHeadView = findViewById(R.id.video_study_head);
        headRightView = findViewById(R.id.head_right_view);
        findViewById(R.id.head_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both rows are handled by onClick in this class; the back image simply finishes.
        findViewById(R.id.rl_video_study_history).setOnClickListener(this);
        findViewById(R.id.rl_video_study_download).setOnClickListener(this);

        titleView = (TextView)findViewById(R.id.head_title);
        titleView.setText("精品微课");
        videoPlayView = (VideoNewPlayView)findViewById(R.id.video_play_layout);
        videoPlayView.setOnFullscreenListener(this);
        videoPlayView.setOnRequestListener(this);
        videoPlayView.setOnCompletionListener(this);
        containerLayout = (LinearLayout)findViewById(R.id.container);
    }

    private void initData() {
        // A UserInfoException is only printed, so later code runs with an empty childId.
        try {
            childId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }


        Intent intent = getIntent();

        // Both KEY_FROM and VIDEO_MODEL are needed for direct playback; any other combination
        // falls through to loading the lesson list.
        if (intent.hasExtra(KEY_FROM_EXTRA)) {
            if (intent.hasExtra(VIDEO_MODEL_EXTRA)) {
                Serializable model = intent.getSerializableExtra(VIDEO_MODEL_EXTRA);
                // In this mode no lesson list view is created, so lessonListView stays null and
                // onCompletion does nothing when the network is up.
                BaseVideoDetailInfo info = (BaseVideoDetailInfo)model;
                videoPlayView.setVideoInfo(info);
                titleView.setText(info.getTitle());
                headRightView.setVisibility(View.GONE);
            }
            else {
                loadLessonData();
            }
        }
        else {
            loadLessonData();
        }
    }

    private void loadLessonData() {
        // The activity is both the context and the selection listener, so list picks arrive in
        // onVideoSelected.
        lessonListView = new VideoStudyBottomView(this, this);
        if (lessonListView != null)
            containerLayout.addView(lessonListView);

        Intent intent = getIntent();

        String gradeCode = "";
        if (intent.hasExtra(GRADE_CODE_EXTRA)) {
            gradeCode = intent.getStringExtra(GRADE_CODE_EXTRA);
        }

        String subjectCode = "";
        if (intent.hasExtra(SUBJECT_CODE_EXTRA)) {
            subjectCode = intent.getStringExtra(SUBJECT_CODE_EXTRA);
        }

        // A failed cast is swallowed, leaving the list null; a null grade list is replaced by the
        // default below, while a null subject list goes to the loader as is.
        try {
            if (intent.hasExtra(GRADE_INFO_LIST_EXTRA)) {
                gradeInfoList = (ArrayList<VideoGradeInfo>)intent.getSerializableExtra(GRADE_INFO_LIST_EXTRA);
            }

            if (intent.hasExtra(SUBJECT_INFO_LIST_EXTRA)) {
                subjectInfoList = (ArrayList<VideoSubjectInfo>)intent.getSerializableExtra(SUBJECT_INFO_LIST_EXTRA);
            }
        } catch (Exception e) {
        }

        String lessonName = "";
        if (intent.hasExtra(LESSON_NAME_EXTRA)) {
            lessonName = intent.getStringExtra(LESSON_NAME_EXTRA);
        }

        String videoId = "";
        if (intent.hasExtra(VIDEO_ID_EXTRA)) {
            videoId = intent.getStringExtra(VIDEO_ID_EXTRA);
        }

        if (intent.hasExtra(FROM_HISTORY_ACTIVITY_EXTRA)) {
            String fromActivity = intent.getStringExtra(FROM_HISTORY_ACTIVITY_EXTRA);
            if (!TextUtils.isEmpty(fromActivity) && fromActivity.equals(FROM_HISTORY_ACTIVITY_EXTRA))
                headRightView.setVisibility(View.GONE);
        }

        // Without a grade list from the intent, a single entry built from the student's own grade
        // is used.
        if (gradeInfoList == null)
            initDefaultGradeList();

        presenter = new VideoDataLoader(this, this, subjectInfoList, gradeInfoList);
        presenter.loadVideoList(gradeCode, subjectCode, lessonName, videoId);
        // The dialog is cancelable; dismissing it reaches onDismiss, which can cancel this
        // screen's network requests.
        showLoading("正在加载", true);
    }

    /**
     * 根据年级code，初始化VideoGradeinfo list
     */
    private void initDefaultGradeList() {
        // Builds exactly one entry with a fixed name. The grade code is copied only for "06"
        // through "12", so "08" gives code "08"; any other value leaves the code unset.
        VideoGradeInfo videoGradeInfo = new VideoGradeInfo();
        videoGradeInfo.setName("同步讲解");

        gradeInfoList = new ArrayList<VideoGradeInfo>();
        String gradeCode = UserManager.getInstance().getStudentInfo().getClassInfo().getGradeCode();
        if ("06".equals(gradeCode)) {
            videoGradeInfo.setCode("06");
        } else if ("07".equals(gradeCode)) {
            videoGradeInfo.setCode("07");
        } else if ("08".equals(gradeCode)) {
            videoGradeInfo.setCode("08");
        } else if ("09".equals(gradeCode)) {
            videoGradeInfo.setCode("09");
        } else if ("10".equals(gradeCode)) {
            videoGradeInfo.setCode("10");
        } else if ("11".equals(gradeCode)) {
            videoGradeInfo.setCode("11");
        } else if ("12".equals(gradeCode)) {
            videoGradeInfo.setCode("12");
        }

        gradeInfoList.add(videoGradeInfo);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forwards foreground and background changes to the play view and pairs analytics page
        // start and end calls with resume and pause.
        videoPlayView.onForeground();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayView.onBackground();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onFragmentMessage(int msg, Object... params) {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    protected void onDestroy() {
        // Releases the shared player before teardown, then cancels requests tagged with this
        // activity's hashCode string.
        PlayerManager.getInstance(getApplicationContext()).release();
        super.onDestroy();
        AppEngine.getInstance().getNetworkManager().cancelByTag(hashCode() + "", false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape sets the fullscreen flag, hides the header and fills the screen with the
        // player; portrait reverses this. Any other orientation changes nothing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            Logger.debug(TAG, "横屏");

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            videoHeadView.setVisibility(View.GONE);

            adjustLayoutForOrientation(0);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            Logger.debug(TAG, "竖屏");

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            videoHeadView.setVisibility(View.VISIBLE);

            adjustLayoutForOrientation(1);
        }
    }

    /**
     * @param orientation 0: 横屏, 1: 竖屏
     */
    public void adjustLayoutForOrientation(int orientation) {
        // 0 makes the player match its parent in both directions; 1 keeps full width with the
        // height from the px400 dimension. Other values are ignored.
        if (orientation == 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            videoPlayView.setLayoutParams(params);
            videoPlayView.switchControlLayout(orientation);
        }
        else if (orientation == 1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelSize(R.dimen.px400));
            videoPlayView.setLayoutParams(params);
            videoPlayView.switchControlLayout(orientation);
        }
    }

    /**
     * @param newOrientation 0: 横屏, 1: 竖屏
     */
    @Override
    public void onFullscreenChanged(int newOrientation) {
        // Only requests the orientation; the layout change itself happens in
        // onConfigurationChanged once the configuration switches.
        if (newOrientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else if (newOrientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press with no repeat is handled. In landscape it returns to portrait
        // instead of closing, and in portrait it finishes. All other key events go to the
        // superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
                Logger.debug(TAG, "横屏点击back键");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
                Logger.debug(TAG, "竖屏点击back键");
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // The back press is consumed even when the orientation is neither landscape nor portrait.
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The player is reset before leaving so playback does not continue behind the next screen;
        // the grade and subject lists are passed on even if null.
        if (id == R.id.rl_video_study_history) {
            // 历史记录
            videoPlayView.reset();
            Intent intent = new Intent();
            intent.putExtra(VideoStudyDetailActivity.GRADE_INFO_LIST_EXTRA, (java.io.Serializable)gradeInfoList);
            intent.putExtra(VideoStudyDetailActivity.SUBJECT_INFO_LIST_EXTRA, (java.io.Serializable)subjectInfoList);
            VideoHistoryActivity.start(this, intent);
        }
        else if (id == R.id.rl_video_study_download) {
            // 缓存
            videoPlayView.reset();
            Intent intent = new Intent();
            VideoDownloadActivity.start(this, intent);
        }
    }

    /**
     * 处理判断视频播放次数的结果
     * @param checkResult 结果
     * @param isVip 是否是vip
     */
    private void handleCheckResult(int checkResult, boolean isVip) {
        // Trace with MAX_FREE_PLAYS 3: result 4 shows payment even for a VIP; result 3 loads the
        // URL for a VIP and shows payment otherwise; results 0 to 2, and negatives, show the trial
        // dialog.
        if (checkResult > MAX_FREE_PLAYS) {
            showPaymentGuidance();
        }
        // 视频试看结束提示弹框
        else if (checkResult == MAX_FREE_PLAYS) {
            if (isVip) {
                if (presenter != null) {
                    showLoading("正在加载", true);
                    presenter.loadVideoUrl(childId, selectedVideoId);
                }
            } else {
                showPaymentGuidance();
            }
        }
        // 视频试看提示弹框
        else {
            showFreeTrialDialog(checkResult);
        }
    }

    private void showPaymentGuidance() {
        // Writes false to a flag keyed by childId; both trial-dialog buttons write the same flag.
        PrefsStore.putBoolean2("KEY_IS_FREE_VIDEO_BOX_NO_CLICK" + childId, false);
        EventReporter.SelfLearningEvents.sendSelfLearning2_1014(this);
        // Switches to portrait first so the payment dialog appears in portrait layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            Logger.debug(TAG, "横屏点击back键");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The close and pay listeners only send report events; any payment work is left to the
        // dialog.
        new PaymentGuidanceDialog(this).builder("FROM_VIDEO_STUDY精品视频付费弹框选择").setOnClosePayButtonClickListener(new PaymentGuidanceDialog.OnCloseButtonClickListener() {
            @Override
            public void onCloseButtonClick() {
                EventReporter.SelfLearningEvents.sendSelfLearning2_1015(VideoStudyDetailActivity.this);
            }
        }).setOnGoldPayButtonClickListener(new PaymentGuidanceDialog.OnGoldPayButtonClickListener() {
            @Override
            public void onGoldPayButtonClick() {
                EventReporter.SelfLearningEvents.sendSelfLearning2_1016(VideoStudyDetailActivity.this);
            }
        }).setOnZXBPayButtonClickListener(new PaymentGuidanceDialog.OnZXBPayButtonClickListener() {
            @Override
            public void onZXBPayButtonClick() {
                EventReporter.SelfLearningEvents.sendSelfLearning2_1017(VideoStudyDetailActivity.this);
            }
        }).show();
    }

    private void showFreeTrialDialog(int checkResult) {
        EventReporter.SelfLearningEvents.sendSelfLearning2_1009(this);
        // The tip's number is MAX_FREE_PLAYS minus checkResult, so a result of 1 shows 2. The
        // first command fetches the URL and plays; the second opens a plugin page.
        MessageBox.createDialog(this, getResources().getString(R.string.str_prompt), getResources().getString(R.string.str_continue_watching), getResources().getString(R.string.str_pay_vip), String.format(getResources().getString(R.string.str_free_times_tip), MAX_FREE_PLAYS - checkResult),
                new MessageBox.Command() {

                    @Override
                    public void commandHandler() {
                        EventReporter.SelfLearningEvents.sendSelfLearning2_1010(VideoStudyDetailActivity.this, "continue");
                        PrefsStore.putBoolean2("KEY_IS_FREE_VIDEO_BOX_NO_CLICK" + childId, false);
                        if (presenter != null) {
                            showLoading("正在加载", true);
                            presenter.loadVideoUrl(childId, selectedVideoId);
                        }
                    }
                },
                new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                        PrefsStore.putBoolean2("KEY_IS_FREE_VIDEO_BOX_NO_CLICK" + childId, false);
                        EventReporter.SelfLearningEvents.sendSelfLearning2_1010(VideoStudyDetailActivity.this, "zxb_taocan");

                        Intent intent = new Intent();
                        intent.putExtra("EnterFrom", "FROM_VIDEO_STUDY精品视频试看弹框选择");
                        // If getPlug returns null for id 4, the click only records the flag and
                        // the event.
                        PluginPageLauncher launcher = PlugManager.getInstance().getPlug(4, PluginPageLauncher.class);
                        if (launcher != null) {
                            launcher.openPageWithIntent(VideoStudyDetailActivity.this, intent);
                        }

                    }
                }, true);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // When offline, playback is reset with a toast. When online, the list is asked to play the
        // next item, and if playNext returns false the player is reset and paused.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CustomToast.showToast(this, "目前网络不佳，请稍后重试~", 2000);
            videoPlayView.reset();
        } else {
            if (lessonListView != null)
                if (!lessonListView.playNext()) {
                    videoPlayView.reset();
                    videoPlayView.pause();
                }
        }
    }

    /**
     * mLoadingDialog comes from the base class; every loader callback below calls hideLoading.
     */
    public void showLoading(String label, boolean cancelable) {
        synchronized (dialogLock) {
            mLoadingDialog.show(label, cancelable);
        }
    }

    public void hideLoading() {
        synchronized (dialogLock) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onDismiss(int type) {
        // Dismiss types 1 and 2 cancel every request started with this context; other types leave
        // requests running.
        if (type == 2 || type == 1) {
            AppEngine.getInstance().getNetworkManager().cancelByContext(this, CancelReason.CANCEL_REASON_USER);
        }
    }

    /**
     * 播放请求
     */
    @Override
    public void onRequestPlay(int index, String videoId) {
        // Stores the choice for onUrlLoaded. With a loader, the URL is fetched first, then
        // onUrlLoaded plays selectedIndex. Without one, as on the single-video path, the index is
        // played at once.
        selectedIndex = index;
        selectedVideoId = videoId;
        if (presenter != null) {
            showLoading("正在加载", true);
            presenter.loadVideoUrl(childId, selectedVideoId);
        }
        else {
            videoPlayView.playAt(selectedIndex);
        }
    }

    /**
     * 视频列表加载失败
     */
    @Override
    public void onVideoListFailed(int status, String message) {
        // A failed list load ends the screen after showing the message.
        hideLoading();
        CustomToast.showToast(this, message, 2000);
        videoPlayView.reset();
        finish();
    }

    /**
     * 视频列表加载成功
     */
    @Override
    public void onVideoListLoaded(List<VideoDetailInfo> videoDetailList, VideoGradeInfo gradeInfo, VideoSubjectInfo subjectInfo, String videoId, int position, String lessonName) {
        hideLoading();

        // The list data, the initial video id, the position and the lesson name all go to the
        // bottom view.
        if (lessonListView != null)
            lessonListView.setData(videoDetailList, gradeInfo, subjectInfo, videoId, position, lessonName);
    }

    /**
     * 加载视频播放次数结果
     */
    @Override
    public void onStatusLoaded(int status, boolean isVip) {
        hideLoading();

        // The loading dialog is hidden first, so the trial or payment dialog is not covered.
        handleCheckResult(status, isVip);

    }

    @Override
    public void onStatusFailed(int status, String message) {
        // 试看弹框提示加载失败
        hideLoading();
        // Shows only the message; nothing is played and no payment dialog opens.
        CustomToast.showToast(VideoStudyDetailActivity.this, message, 2000);
    }

    /**
     * 加载视频Url成功
     */
    @Override
    public void onUrlLoaded(String videoUrl) {
        hideLoading();
        if (videoPlayView != null) {
            // The URL is written into the play view's current video info, the one set by
            // onVideoSelected. An empty URL or a missing info object gives a toast and nothing
            // plays.
            BaseVideoDetailInfo detailInfo = videoPlayView.getVideoInfo();
            if (detailInfo == null || TextUtils.isEmpty(videoUrl)) {
                CustomToast.showToast(VideoStudyDetailActivity.this, "暂不支持此功能", 2000);
            }
            else {
                detailInfo.setVideoUrl(videoUrl);
                videoPlayView.playAt(selectedIndex);
            }
        }
    }

    /**
     * 加载视频Url失败
     */
    @Override
    public void onUrlFailed(int status, String message) {
        hideLoading();
        // A URL failure leaves the current player state as it is.
        CustomToast.showToast(this, message, 2000);
    }

    /**
     * 切换视频
     */
    @Override
    public void onVideoSelected(VideoDetailInfo videoDetailInfo) {
        // Only the title and the play view's info change here; URL loading and playback go through
        // onRequestPlay.
        titleView.setText(videoDetailInfo.getTitle());
        videoPlayView.setVideoInfo(videoDetailInfo);
    }
}
