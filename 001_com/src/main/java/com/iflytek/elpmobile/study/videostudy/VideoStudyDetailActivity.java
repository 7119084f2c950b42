/*
 * Shows a list of micro-lesson videos for one grade and subject and plays them in an embedded
 * player. Launch extras carry grade and subject codes, an optional lesson name and video ID, and
 * optional grade and subject lists; initData turns these into one list request, and a successful
 * response fills the adapter, picks the starting item and calls playVideo. The player calls back
 * into the activity: fullscreen clicks change the requested orientation, which
 * onConfigurationChanged turns into a layout change; play requests pass a VIP or free-quota check
 * that may unlock the video and seek; completion advances to the next item. Any failure to load
 * the list closes the screen with a toast.
 */
package com.iflytek.elpmobile.study.videostudy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks.RequestCallback2;
import com.iflytek.elpmobile.framework.network.RequestManager;
import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.pluginapi.page.PluginPageLauncher;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.ConfirmDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.assignment.videostudy.VideoNewPlayView;
import com.iflytek.elpmobile.study.assignment.videostudy.VideoStudyJawView;
import com.iflytek.elpmobile.study.assignment.videostudy.VideoPlayerController;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.iflytek.elpmobile.study.ui.view.recyclerView.BaseRecyclerAdapter;
import com.iflytek.elpmobile.study.ui.view.recyclerView.BaseViewHolder;
import com.iflytek.elpmobile.study.videostudy.adapter.VideoDetailAdapter;
import com.iflytek.elpmobile.paper.ui.videostudy.download.VideoUtils;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoStudyJsonAnalyzeHelper;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;
import com.iflytek.elpmobile.study.videostudy.view.LessonDialog;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.analytics.AnalyticsTracker;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class VideoStudyDetailActivity extends BaseFragmentActivity implements View.OnClickListener,VideoNewPlayView.PlayRequestListener, VideoNewPlayView.FullscreenListener, OnCompletionListener {
    /**
     * Stream number passed to setVolumeControlStream in onCreateActivity, so the hardware volume
     * keys adjust that stream while this screen is in front.
     */
    private static final int VOLUME_STREAM = 3;
    private static final String TAG = "VideoStudyDetailActivity";
    //获取传递参数的Key
    public static final String EXTRA_GRADE_CODE = "GRADE_CODE";
    //学科的Code
    public static final String EXTRA_SUBJECT_CODE = "SUBJECT_CODE";
    public static final String EXTRA_SUBJECT_INFO_LIST = "SUBJECT_INFO_LIST";
    public static final String EXTRA_GRADE_INFO_LIST = "GRADE_INFO_LIST";
    public static final String EXTRA_LESSON_NAME = "LESSON_NAME";
    public static final String EXTRA_VIDEO_ID = "VIDEO_ID";
    /**
     * Unlike the other extras, this one is checked by value: initData hides the right header view
     * only when the extra's string equals this key itself.
     */
    public static final String EXTRA_FROM_HISTORY_ACTIVITY = "FROM_HISTORY_ACTIVITY";

    //头部布局
    private View headView;
    private View headRightView;
    private TextView titleView;
    private VideoNewPlayView playView;
    private VideoStudyJawView jawView;
    private LinearLayout aheadLayout;
    private TextView lessonTitleView;
    private TextView playTimesView;
    private RecyclerView recyclerView;
    private VideoDetailAdapter adapter;
    private List<VideoDetailInfo> videoList;

    /**
     * Declared but not assigned or read anywhere in this class.
     */
    private LessonDialog videoView;
    private List<VideoSubjectInfo> subjectInfoList;//学科list
    private List<VideoGradeInfo> gradeInfoList;    //年级list
    /**
     * Set by showVideoList, never null after it runs, and handed to the jaw view on every
     * playVideo call.
     */
    private VideoGradeInfo gradeInfo;
    private VideoSubjectInfo subjectInfo;
    /**
     * Index into videoList of the item now playing; onCompletion uses it to decide whether to
     * advance or replay.
     */
    private int currentIndex = 0;
    /**
     * Player position saved by onPlayRequest; unlockVideo seeks to it once the server grants
     * permission, so it must be stored before any unlock starts.
     */
    private  int pendingPosition;
    /**
     * Stays empty if CommonUserInfo throws in initData; it is also part of the preference key
     * written by the payment dialogs.
     */
    private String userId = "";
    /**
     * Written by onPlayRequest before any permission call, because the token-expiry retries in
     * checkPlayPermission and unlockVideo reread this field rather than their own argument.
     */
    private String videoId = ""; //付费视频ID
    //等待Dialog锁对象
    private final String dialogLock = "dialogLocker";

    /**
     * Reuses the caller's intent, overwriting its target class, and does nothing when the context
     * is null or the tab configuration hides learning resources.
     */
    public static void start(Context act, Intent data) {
        if (act != null && !UserConfig.getInstance().getTabConfigInfo().isHideLearningResource()) {
            data.setClass(act, VideoStudyDetailActivity.class);
            act.startActivity(data);
        }
    }

    @Override
    public void onCreateActivity(Bundle bundle) {
        // requestWindowFeature must come before setContentView, or Android throws; initViews must
        // run before initData because initData touches headRightView and a failed load calls exit,
        // which uses playView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(AppResources.LayoutRes.study_lib_video_study_detail_layout);
        initViews();
        initData();
        setVolumeControlStream(VOLUME_STREAM);
    }

    private void initViews() {
        headView = findViewById(AppResources.IdRes.video_study_head);
        headRightView = findViewById(AppResources.IdRes.head_right_view);
        findViewById(AppResources.IdRes.head_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(AppResources.IdRes.rl_video_study_history).setOnClickListener(this);
        findViewById(AppResources.IdRes.rl_video_study_download).setOnClickListener(this);
        titleView = (TextView) findViewById(AppResources.IdRes.head_title);
        titleView.setText("精品微课");

        playView = (VideoNewPlayView) findViewById(AppResources.IdRes.video_play_layout);
        // Registers this activity for all three player callbacks; onFullscreenClick, onPlayRequest
        // and onCompletion depend on these registrations.
        playView.setFullscreenListener((VideoNewPlayView.FullscreenListener) this);
        playView.setPlayRequestListener((VideoNewPlayView.PlayRequestListener) this);
        playView.setCompletionListener(this);
        jawView = (VideoStudyJawView) findViewById(AppResources.IdRes.video_play_jaw);
        aheadLayout = (LinearLayout) findViewById(AppResources.IdRes.recycler_view_ahead);
        lessonTitleView = (TextView) findViewById(AppResources.IdRes.video_lesson_title);
        playTimesView = (TextView) findViewById(AppResources.IdRes.video_lesson_play_times);

        recyclerView = (RecyclerView) findViewById(AppResources.IdRes.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        videoList = new ArrayList<VideoDetailInfo>();
        adapter = new VideoDetailAdapter(videoList);
        // On a tap, marks only the tapped item selected, redraws the list, then plays that item;
        // the loop reads the videoList field, which showVideoList later replaces with the server
        // list.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<VideoDetailInfo>() {
            @Override
            public void onItemClick(BaseRecyclerAdapter<VideoDetailInfo, ? extends BaseViewHolder> adapter, View itemView, int position) {
                AnalyticsTracker.PaymentTracker.trackVideoItemClick(VideoStudyDetailActivity.this);
                for(int i=0 ; i < videoList.size() ; i++){
                    if(i == position){
                        videoList.get(i).setSelected(true);
                    } else {
                        videoList.get(i).setSelected(false);
                    }
                }
                adapter.refresh();
                playVideo(position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads every launch extra, falls back to defaults where one is missing, and ends with one
     * call to loadVideoList, which either shows the list or closes the screen.
     */
    private void initData() {
        try {
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        String gradeCode = "";
        String subjectCode = "";

        if (intent.hasExtra(EXTRA_GRADE_CODE)) {
            gradeCode = intent.getStringExtra(EXTRA_GRADE_CODE);
        }
        if (intent.hasExtra(EXTRA_SUBJECT_CODE)) {
            subjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
        }

        // An unreadable or wrongly typed list extra is swallowed here and leaves the field null;
        // the grade list then gets a default below, while the subject list stays null and
        // findSubjectByCode allows for that.
        try {
            if (intent.hasExtra(EXTRA_GRADE_INFO_LIST)) {
                gradeInfoList = (ArrayList<VideoGradeInfo>) intent.getSerializableExtra(EXTRA_GRADE_INFO_LIST);
            }
            if (intent.hasExtra(EXTRA_SUBJECT_INFO_LIST)) {
                subjectInfoList = (ArrayList<VideoSubjectInfo>) intent.getSerializableExtra(EXTRA_SUBJECT_INFO_LIST);
            }
        } catch (Exception e) {

        }

        String lessonName = "";

        if (intent.hasExtra(EXTRA_LESSON_NAME)) {
            lessonName = intent.getStringExtra(EXTRA_LESSON_NAME);
        }

        String videoID = "";

        if (intent.hasExtra(EXTRA_VIDEO_ID)) {
            videoID = intent.getStringExtra(EXTRA_VIDEO_ID);
        }

        if (intent.hasExtra(EXTRA_FROM_HISTORY_ACTIVITY)) {
            String str = intent.getStringExtra(EXTRA_FROM_HISTORY_ACTIVITY);
            if (!TextUtils.isEmpty(str) && str.equals(EXTRA_FROM_HISTORY_ACTIVITY)) {
                headRightView.setVisibility(View.GONE);
            }
        }
        // Ensures gradeInfoList is non-null from here on, which findGradeByCode relies on since it
        // iterates without a null check.
        if (gradeInfoList == null) {
            //Intent中没有传递年级列表时，创建默认的年级信息
            initDefaultGrades();
        }
        loadVideoList(gradeCode, subjectCode, lessonName, videoID);
    }

    /**
     * Builds a single-entry grade list named for synchronous lessons, copying the student's class
     * grade code only when it is one of 06 to 12; for any other code, such as 05, the entry is
     * added without a code being set, so findGradeByCode will not match it and showVideoList falls
     * back to an empty VideoGradeInfo.
     */
    private void initDefaultGrades() {
        VideoGradeInfo entity = new VideoGradeInfo();
        entity.setName("同步讲解");
        gradeInfoList = new ArrayList<>();
        //  只处理 06 至 12 的年级code
        String code = UserManager.getInstance().getStudentInfo().getClassInfo().getGradeCode();
        if ("06".equals(code)) {
            entity.setCode("06");
        } else if ("07".equals(code)) {
            entity.setCode("07");
        } else if ("08".equals(code)) {
            entity.setCode("08");
        } else if ("09".equals(code)) {
            entity.setCode("09");
        } else if ("10".equals(code)) {
            entity.setCode("10");
        } else if ("11".equals(code)) {
            entity.setCode("11");
        } else if ("12".equals(code)) {
            entity.setCode("12");
        }
        gradeInfoList.add(entity);
    }

    /**
     * Expects a valid index into videoList and that showVideoList has already set gradeInfo and
     * subjectInfo. The header title changes from the fixed caption to the video's title, and the
     * adapter's selected position is updated only when more than one video is listed.
     */
    private void playVideo(int currentIndex) {
        //当前播放得索引
        this.currentIndex = currentIndex;

        //获取当前播放得实体类信息
        VideoDetailInfo videoInfo = videoList.get(this.currentIndex);
        //设置标题
        titleView.setText(videoInfo.getTitle());
        //将绑定好的数据，传递
        jawView.bindData(videoInfo, subjectInfo, gradeInfo);
        playView.setVideoInfoAndAutoPlay(videoInfo);

        if (videoList.size() > 1) {
            adapter.setSelectedPosition(this.currentIndex);
            adapter.refreshItem(this.currentIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is started and stopped with the activity's visibility, so leaving the screen
        // halts playback and returning resumes it.
        playView.onStart();
        //  umeng
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        playView.onStop();
        //  umeng
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onFragmentMessage(int cmd, Object... args) {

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
        super.onDestroy();
        // The shared VideoPlayerController instance is released when this screen is destroyed.
        VideoPlayerController.getInstance(getApplicationContext()).release();
    }

    /**
     * Orientation changes requested by onFullscreenClick or by the back key land here. Landscape
     * hides the header, makes the window fullscreen and lets the player fill the screen; portrait
     * restores the header and a fixed-height player.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.d(TAG, "横屏");
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            headView.setVisibility(View.GONE);
            setPlayerLayout(0);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.d(TAG, "竖屏");
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            headView.setVisibility(View.VISIBLE);
            setPlayerLayout(1);
        }
    }

    /**
     * Type 0 gives the player the full parent size, type 1 gives full width and the px400
     * dimension as height; the same number goes to setBigControlMode, and any other value changes
     * nothing.
     */
    public void setPlayerLayout(int type) {
        if (type == 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            playView.setLayoutParams(lp);
            playView.setBigControlMode(type);
        } else if (type == 1) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(AppResources.dimen.px400));
            playView.setLayoutParams(lp);
            playView.setBigControlMode(type);
        }
    }

    /**
     * @param orientation 0 请求横屏      1 请求竖屏
     */
    @Override
    public void onFullscreenClick(int orientation) {
        // The sensor landscape mode lets the device choose either landscape direction, while 1
        // locks to portrait; the actual relayout happens later in onConfigurationChanged.
        if (orientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first press of the back key, not auto-repeats. In landscape it returns
        // to portrait instead of leaving, in portrait it closes the screen, and in either case the
        // event is consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Logger.d(TAG, "横屏点击back键");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Logger.d(TAG, "竖屏点击back键");
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.IdRes.rl_video_study_history) {
            // Playback is stopped before another screen opens on top; the history screen receives
            // the same grade and subject lists under the extra keys this activity reads.
            playView.onStop();

            Intent intent = new Intent();
            intent.putExtra(EXTRA_GRADE_INFO_LIST, (Serializable) gradeInfoList);
            intent.putExtra(EXTRA_SUBJECT_INFO_LIST, (Serializable) subjectInfoList);
            VideoHistoryActivity.start(VideoStudyDetailActivity.this, intent);
        } else if (id == AppResources.IdRes.rl_video_study_download) {
            playView.onStop();

            Intent intent = new Intent();

            VideoDownloadActivity.start(this, intent);
        }
    }

    //访问  精品微课列表接口
    private void loadVideoList(final String gradeCode, final String subjectCode, final String lessonName, final String videoIdValue) {
        // Without both codes there is nothing to request, so the screen closes at once with a busy
        // toast; the same happens below when the network is unavailable.
        if (StringUtils.isEmpty(gradeCode) || StringUtils.isEmpty(subjectCode)) {
            exit();
            CustomToast.show(this, "智学小子正忙，请稍后重试~", 2000);
            return;
        }
        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoading("正在加载", true);

            // Asks for the list with the access token and a numeric range from 1 to
            // Integer.MAX_VALUE; when the token callback reports expiry, the whole load is
            // restarted with the same four arguments.
            NetworkManager manager = (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);
            manager.getVideoList(UserManager.getInstance().getToken(),
                    gradeCode,
                    subjectCode,
                    lessonName,
                    1,
                    Integer.MAX_VALUE,
                    new RequestCallback2() {
                        @Override
                        public void onTokenAccess(boolean isTokenExpired, String error) {
                            if (isTokenExpired) {
                                loadVideoList(gradeCode, subjectCode, lessonName, videoIdValue);
                            }
                        }

                        @Override
                        public void onSuccess(Object obj) {
                            // The loading dialog is hidden before parsing, so it is already gone
                            // by the time the failure path runs. An empty or null list and any
                            // exception thrown while parsing or showing are sent through onFailed
                            // with a fixed error type, which closes the screen.
                            try {
                                Logger.d(TAG, "getVideoListSuccess" + obj.toString());
                                //隐藏等待Dialog
                                hideLoading();
                                //微课列表的播放次数
                                int playTimes = VideoStudyJsonAnalyzeHelper.getVideoListPlayTimes((String) obj);
                                //解析精品微课列表
                                List<VideoDetailInfo> videoDetailInfo = VideoStudyJsonAnalyzeHelper.getVideoList((String) obj);
                                if (videoDetailInfo != null && videoDetailInfo.size() > 0) {
                                    Logger.d(TAG, videoDetailInfo.toString());
                                    showVideoList(videoDetailInfo, findGradeByCode(gradeCode), findSubjectByCode(subjectCode), lessonName, playTimes, videoIdValue);
                                } else {
                                    onFailed(7340033, "");     //返回列表为空时按失败处理
                                }
                            } catch (Exception ex){
                                Logger.d(TAG, "unpredictable exception");
                                onFailed(7340033,"");
                            }
                        }

                        @Override
                        public void onFailed(int errorType, String errorCode) {
                            Logger.d(TAG, "getVideoListFail");
                            hideLoading();
                            exit();
                            CustomToast.show(VideoStudyDetailActivity.this, "智学小子正忙，请稍后重试~", 2000);
                        }
                    });
        } else {
            exit();
            CustomToast.show(this, "目前网络不佳，请稍后重试~", 2000);
        }
    }

    //停止播放并关闭页面
    public void exit() {
        playView.onStop();
        finish();
    }

    //根据年级的code  判断是有包含在list集合中
    private VideoGradeInfo findGradeByCode(String gradeCode) {
        // Returns the first grade whose code equals the argument, or null; TextUtils.equals also
        // matches when both codes are null.
        for (VideoGradeInfo info : gradeInfoList) {
            if (TextUtils.equals(info.getCode(), gradeCode)) {
                return info;
            }
        }
        return null;
    }

    /**
     * The subject list can be null when no list extra was passed, hence the guard; a null return
     * makes showVideoList use an empty VideoSubjectInfo.
     */
    private VideoSubjectInfo findSubjectByCode(String subjectCode) {
        if (subjectInfoList != null) {
            for (VideoSubjectInfo info : subjectInfoList) {
                if (info.getCode().equals(subjectCode)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * @param videoDetailInfos 精品微课列表
     * @param grade
     * @param subject
     * @param lessonName
     * @param playTimes
     * @param videoIdValue     要选中的微课ID
     */
    public void showVideoList(List<VideoDetailInfo> videoDetailInfos, VideoGradeInfo grade,
                              VideoSubjectInfo subject, String lessonName, int playTimes, String videoIdValue) {
        // Grade and subject are never left null, because playVideo passes them straight to the jaw
        // view; a missing match becomes an empty object.
        this.gradeInfo = new VideoGradeInfo();
        if (grade != null) {
            this.gradeInfo = grade;
        }
        this.subjectInfo = new VideoSubjectInfo();
        if (subject != null) {
            this.subjectInfo = subject;
        }
        if (lessonName != null && !TextUtils.isEmpty(lessonName)) {
            lessonTitleView.setText(lessonName);
        }
        aheadLayout.setVisibility(View.VISIBLE);

        playTimesView.setText(VideoUtils.formatPlayCount(playTimes));
        videoList = videoDetailInfos;
        // Picks the starting item. With no video ID, the first item is selected; otherwise ids are
        // compared after trimming, so for ids a, b, c and the value " b " index becomes 1. If no
        // id matches, index stays 0 but nothing is marked selected, and a null entry ends the
        // search early.
        int index = 0;
        if (videoList != null && videoList.size() > 0) {
            if (videoIdValue == null || TextUtils.isEmpty(videoIdValue)) {
                videoDetailInfos.get(0).setSelected(true);
            } else {
                for (int i = 0; i < videoDetailInfos.size(); i++) {
                    VideoDetailInfo info = videoDetailInfos.get(i);
                    if (info == null) {
                        break;
                    }
                    if (info.getId().trim().equals(videoIdValue.trim())) {
                        index = i;
                        info.setSelected(true);
                        break;
                    }
                }
            }
            // The adapter and the videoList field now share the server's list, so later selection
            // changes by the click listener act on the list being shown.
            adapter.setData(videoList);
            recyclerView.setVisibility(View.VISIBLE);
            playVideo(index);
        }
    }

    /**
     * Asks the server whether this user has already played the video and how many plays are
     * counted, then hands both to handleFreeTimes; a count of -1 from the parser is treated as a
     * failed request.
     */
    private void checkPlayPermission(final String userId, final String videoIdValue) {
        showLoading("正在加载", true);
        final NetworkManager networkManager = (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);
        String token = UserManager.getInstance().getToken();
        networkManager.queryVideoPlayStatus(token, userId, videoIdValue, new RequestCallback2() {
            @Override
            public void onSuccess(Object obj) {
                hideLoading();
                Logger.e(TAG, "obj=" + obj);
                boolean isPlayed = VideoStudyJsonAnalyzeHelper.isPlayedFromJson((String) obj);
                int playCount = VideoStudyJsonAnalyzeHelper.getPlayCountFromJson((String) obj);

                if (playCount == -1) {
                    CustomToast.show(VideoStudyDetailActivity.this, "服务请求失败，请稍后重试", 2000);
                    return;
                }

                handleFreeTimes(playCount, isPlayed);
            }

            @Override
            public void onFailed(int errorType, String errorCode) {
                hideLoading();
                CustomToast.show(VideoStudyDetailActivity.this, "服务请求失败，请稍后重试", 2000);
            }

            @Override
            public void onTokenAccess(boolean isTokenExpired, String error) {
                if (isTokenExpired) {
                    checkPlayPermission(VideoStudyDetailActivity.this.userId, videoId);
                }
            }
        });
    }

    /**
     * Three free plays are allowed. Above 3, the payment guide opens; at exactly 3, a video
     * already played is unlocked again and otherwise the payment guide opens; below 3, the
     * free-times dialog offers the rest, so playCount 1 shows 2 remaining.
     */
    private void handleFreeTimes(int playCount, boolean isPlayed) {
        if (playCount > 3) {
            showPaymentGuidance();
        } else if (playCount == 3) {
            if (isPlayed) {
                unlockVideo(userId,videoId);
            } else {
                showPaymentGuidance();
            }
        } else {
            showFreeTimesDialog(playCount);
        }
    }

    private void showPaymentGuidance() {
        // Resets a per-user preference flag before the dialog appears, then forces portrait if the
        // screen is in landscape so the dialog is shown in portrait.
        PreferenceUtils.put("KEY_IS_FREE_VIDEO_BOX_NO_CLICK" + userId, false);
        AnalyticsTracker.PaymentTracker.trackPaymentGuidanceShow(this);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.d(TAG, "横屏点击back键");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        PaymentGuidanceDialog dialog = new PaymentGuidanceDialog(this);
        // All three button listeners only record analytics events; any payment handling happens
        // inside the dialog itself.
        dialog.builder("FROM_VIDEO_STUDY精品视频付费弹框选择").setOnClosePayButtonClickListener(new PaymentGuidanceDialog.OnCloseButtonClickListener() {

            @Override
            public void onCloseButtonClick() {
                AnalyticsTracker.PaymentTracker.trackPaymentGuidanceClose(VideoStudyDetailActivity.this);
            }

        }).setOnGoldPayButtonClickListener(new PaymentGuidanceDialog.OnGoldPayButtonClickListener() {

            @Override
            public void onGoldPayButtonClick() {
                AnalyticsTracker.PaymentTracker.trackGoldPayClick(VideoStudyDetailActivity.this);
            }
        }).setOnZXBPayButtonClickListener(new PaymentGuidanceDialog.OnZXBPayButtonClickListener() {

            @Override
            public void onZXBPayButtonClick() {
                AnalyticsTracker.PaymentTracker.trackZxbPayClick(VideoStudyDetailActivity.this);
            }
        }).show();
    }


    /**
     * The message shows 3 minus playCount remaining plays. Continuing spends a play by unlocking
     * the video; the other button opens a plugin page with an EnterFrom extra, and nothing opens
     * if the plugin service is not found.
     */
    private void showFreeTimesDialog(int playCount) {
        AnalyticsTracker.PaymentTracker.trackFreeTimesDialogShow(this);
        ConfirmDialog.show(this, getResources().getString(AppResources.string.str_prompt),
                getResources().getString(AppResources.string.str_continue_watching),
                getResources().getString(AppResources.string.str_pay_vip),
                String.format(getResources().getString(AppResources.string.str_free_times_tip), 3 - playCount),
                new ConfirmDialog.CommandHandler() {

                    @Override
                    public void commandHandler() {
                        AnalyticsTracker.PaymentTracker.trackFreeTimesDialogChoice(VideoStudyDetailActivity.this, "continue");
                        PreferenceUtils.put("KEY_IS_FREE_VIDEO_BOX_NO_CLICK" + userId, false);
                        unlockVideo(userId,videoId);
                    }
                }, new ConfirmDialog.CommandHandler() {

                    @Override
                    public void commandHandler() {
                        PreferenceUtils.put("KEY_IS_FREE_VIDEO_BOX_NO_CLICK" + userId, false);
                        AnalyticsTracker.PaymentTracker.trackFreeTimesDialogChoice(VideoStudyDetailActivity.this, "zxb_taocan");
                        Intent intent = new Intent();
                        intent.putExtra("EnterFrom", "FROM_VIDEO_STUDY精品视频试看弹框选择");
                        PluginPageLauncher examReportService = PlugInLauncher.getInstance().getService(4, PluginPageLauncher.class);
                        if (examReportService != null) {
                            examReportService.openPageWithIntent(VideoStudyDetailActivity.this, intent);
                        }
                    }
                }, true);
    }


    /**
     * Asks the server to grant this user play permission for the video; on success the player
     * seeks to pendingPosition, and on failure only a toast appears, so playback does not go on.
     */
    private void unlockVideo(String userId, String videoIdValue) {
        showLoading("正在加载", true);
        final NetworkManager networkManager = (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);
        String token = UserManager.getInstance().getToken();
        networkManager.addVideoPlayPermission(token, userId, videoIdValue, new RequestCallback2() {
            @Override
            public void onSuccess(Object obj) {
                hideLoading();
                Logger.e(TAG, "obj=" + obj);
                playView.sendSeekMessage(pendingPosition);
            }

            @Override
            public void onFailed(int errorType, String errorCode) {
                hideLoading();
                CustomToast.show(VideoStudyDetailActivity.this, "网络请求失败，请重新尝试", 2000);
            }

            @Override
            public void onTokenAccess(boolean isTokenExpired, String error) {
                if (isTokenExpired) {
                    unlockVideo(VideoStudyDetailActivity.this.userId, videoId);
                }
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With no network, playback stops instead of loading the next video.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CustomToast.show(this, "目前网络不佳，请稍后重试~", 2000);
            playView.onStop();
        } else {
            // Advances to the next item; after the last one the player is stopped, reset and the
            // same last item is loaded again, so with five videos, finishing index 4 reloads index
            // 4 rather than wrapping to 0.
            if (currentIndex < videoList.size() - 1)
                playVideo(currentIndex + 1);
            else {
                playView.onStop();
                playView.resetPlayback();
                playVideo(currentIndex);
            }
        }
    }

    public void showLoading(String msg, boolean flag) {
        synchronized (dialogLock) {
            mLoadingDialog.show(msg, flag);
        }
    }

    public void hideLoading() {
        synchronized (dialogLock) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Dismiss flags 1 and 2 cancel every request registered for this activity, with the user as
     * the reason.
     */
    @Override
    public void onDismiss(int flag) {
        if (flag == 2 || flag == 1) {
            RequestManager.getInstance().cancel(this, CancelReason.CANCEL_REASON_USER);
        }
    }

    /**
     * VIP users and anyone not marked as a free user skip the quota check and go straight to
     * unlocking; free users first go through checkPlayPermission.
     */
    @Override
    public void onPlayRequest(int pos, String videoId) {
        pendingPosition = pos;
        this.videoId = videoId;

        if (CommonUserInfo.isVipUser() || !CommonUserInfo.isFreeUser()) {
            unlockVideo(userId,videoId);
        } else {
            checkPlayPermission(userId, videoId);
        }
    }

}
