/*
 * Plays a list of knowledge-point videos described by extras in the launching Intent.
 * loadDataBeforeView sets window flags and the volume stream, then loadVideoData fills the
 * subject, the grade of the current user, the last segment of the knowledge path and the converted
 * video list. loadContentView builds the title bar and a VideoStudyPageView from those fields, so
 * it needs loadVideoData to have run first. Part selection requests landscape or portrait, and
 * onConfigurationChanged then switches between full screen without header and the normal layout
 * with header.
 */
package com.iflytek.elpmobile.paper.ui.videostudy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.analytics.EventReporter;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.exam.model.KnowledgeVideoInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.view.VideoPlayView;
import com.iflytek.elpmobile.paper.ui.videostudy.view.VideoStudyPageView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 知识点视频播放页面
 */
public class KnowledgeVideoPlayActivity extends BaseActivitywithTitle implements HeadView.HeadViewListener, VideoPlayView.PlayListener, VideoStudyPageView.PartSelectListener {

    private VideoStudyPageView studyPageView;

    private VideoSubjectInfo subjectInfo;
    private VideoGradeInfo gradeInfo;
    private String knowledgeName;
    private ArrayList<VideoDetailInfo> videoList;

    /**
     * The target class is set on the caller's intent, so extras such as subjectCode, subjectName,
     * knowledgeName and videoList must be put on it beforehand; a null context starts nothing.
     */
    public static final void launch(Context context, Intent intent) {
        if (null != context) {
            intent.setClass(context, KnowledgeVideoPlayActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected View loadContentView() {
        // knowledgeName here is already cut to the last segment of the path by loadVideoData.
        headView.setTitle(knowledgeName);
        headView.setRightImageResource(R.drawable.ic_cache);
        headView.setOnHeadClickListener(this);

        studyPageView = (VideoStudyPageView) LayoutInflater.from(this).inflate(R.layout.study_lib_video_study_page_layout, null);
        studyPageView.hideVoteButtons();
        studyPageView.setPlayListener(this);
        studyPageView.setPartSelectListener(this);

        // The single knowledge name is wrapped in a one-element list.
        studyPageView.setSubjectData(subjectInfo, gradeInfo, Arrays.asList(knowledgeName));
        studyPageView.setVideoList(0, videoList, false, true);
        // Opaque white background in ARGB form.
        studyPageView.setBackgroundColor(0xFFFFFFFF);

        return studyPageView;
    }

    @Override
    protected void loadDataBeforeView() {
        // A window feature has to be requested before content is set, which is why this runs here
        // rather than in loadContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Hardware volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        loadVideoData();
    }

    private void loadVideoData() {
        Intent intent = getIntent();

        subjectInfo = new VideoSubjectInfo();
        subjectInfo.setCode(intent.getStringExtra("subjectCode"));
        subjectInfo.setName(intent.getStringExtra("subjectName"));

        gradeInfo = new VideoGradeInfo();
        String gradeCode;
        String gradeName;
        // Grade comes from the student's own class, or for a parent from the currently selected
        // child.
        if (UserManager.getInstance().isStudent()) {
            gradeCode = UserManager.getInstance().getStudentInfo().getClassInfo().getGradeCode();
            gradeName = UserManager.getInstance().getStudentInfo().getClassName();
        } else {
            gradeCode = UserManager.getInstance().getParentInfo().getCurrChild().getClassInfo().getGradeCode();
            gradeName = UserManager.getInstance().getParentInfo().getCurrChild().getClassName();
        }
        gradeInfo.setCode(gradeCode);
        gradeInfo.setName(gradeName);

        String knowledgeName = intent.getStringExtra("knowledgeName");
        // Keeps only the last segment of a ">>" path, e.g. "Math>>Functions>>Linear" gives
        // "Linear"; a name without ">>" stays whole.
        String[] knowledgeNames = knowledgeName.split(">>");
        this.knowledgeName = knowledgeNames[knowledgeNames.length - 1];

        // A TypeToken is needed because the element type is erased at runtime; Gson builds an
        // ArrayList for a List type, so the result fits the ArrayList variable.
        Type knowledgeVideoType = new TypeToken<List<KnowledgeVideoInfo>>(){}.getType();
        ArrayList<KnowledgeVideoInfo> videos = new Gson().fromJson(intent.getStringExtra("videoList"), knowledgeVideoType);
        // Each server item is copied into the player's model, with watch count mapped to play
        // count.
        videoList = new ArrayList<>(videos.size());
        for (KnowledgeVideoInfo videoInfo : videos) {
            VideoDetailInfo detailInfo = new VideoDetailInfo();
            detailInfo.setId(videoInfo.getId());
            detailInfo.setLength(videoInfo.getLength());
            detailInfo.setVideoUrl(videoInfo.getVideoUrl());
            detailInfo.setThumbnailUrl(videoInfo.getThumbnailUrl());
            detailInfo.setTitle(videoInfo.getTitle());
            detailInfo.setPlayCount(videoInfo.getWatchNum());
            videoList.add(detailInfo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        studyPageView.release();
        // Analytics page start and end are paired across onResume and onPause under the same page
        // name.
        MobclickAgent.onPageStart("KnowledgeVideoPlayActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused whenever the screen leaves the foreground.
        studyPageView.pause();
        MobclickAgent.onPageEnd("KnowledgeVideoPlayActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending network requests tagged with this activity's hashCode as a string.
        AppEngine.getInstance().getNetworkManager().cancelRequests(hashCode() + "", false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onPartSelected(int position) {
        // Position 0 asks for sensor landscape and 1 for portrait; any other position leaves the
        // orientation unchanged.
        if (position == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (position == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Uses the current resources configuration; landscape hides the header and goes full
        // screen, and changeScreenOrientation receives 0 for landscape and 1 for portrait, the
        // same numbering onPartSelected uses.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            headView.setVisibility(View.GONE);
            studyPageView.changeScreenOrientation(0);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            headView.setVisibility(View.VISIBLE);
            studyPageView.changeScreenOrientation(1);
        }
    }

    @Override
    public void onLeftViewClick() {
        onBackPressed();
    }

    @Override
    public void onRightViewClick(View view1, View view2) {
        // The right header icon opens the download screen with an empty intent.
        VideoDownloadActivity.start(this, new Intent());
        studyPageView.play();
    }

    @Override
    public void onPlay() {
        // Each playback start is reported as an analytics event.
        EventReporter.VideoEvents.reportVideoO(this);
    }
}
