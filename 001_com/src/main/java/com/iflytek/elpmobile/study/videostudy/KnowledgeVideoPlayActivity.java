/*
 * Plays the videos of one knowledge point, built entirely from extras in the starting Intent:
 * subject code and name, a ">>"-separated knowledge path, and a JSON video list.
 * loadDataBeforeView sets window flags and parses those extras into fields, which loadContentView
 * then reads to build the header and the VideoStudyPageView, so it has to run first. The page view
 * reports part selections, which force landscape or portrait, and onConfigurationChanged switches
 * between full-screen and normal layout for the resulting orientation. Analytics page tracking
 * starts in onResume and ends in onPause.
 */
package com.iflytek.elpmobile.study.videostudy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.UiHelper.ToastHelper;
import com.iflytek.elpmobile.study.assignment.videostudy.view.VideoPlayView;
import com.iflytek.elpmobile.study.assignment.videostudy.view.VideoStudyPageView;
import com.iflytek.elpmobile.study.mission.model.KnowledgeVideoInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KnowledgeVideoPlayActivity extends BaseActivitywithTitle implements HeadView.HeadViewListener, VideoPlayView.NetworkConfirmListener, VideoStudyPageView.PartSelectListener {

    /**
     * Callers pass their own Intent with the extras already set; only its target class is
     * replaced, and a null context starts nothing.
     */
    public static final void start(Context context, Intent intent) {
        if (context != null) {
            intent.setClass(context, KnowledgeVideoPlayActivity.class);
            context.startActivity(intent);
        }
    }

    private VideoSubjectInfo subjectInfo;
    private VideoGradeInfo gradeInfo;
    private String knowledgeName;
    private ArrayList<VideoDetailInfo> videoList;

    private VideoStudyPageView videoStudyPageView;

    @Override
    protected View loadContentView() {
        // knowledgeName is set by parseIntent, so this depends on loadDataBeforeView having run.
        headView.setTitle(knowledgeName);
        headView.setRightIcon(com.iflytek.elpmobile.AppResources.drawable.ic_cache);
        headView.setHeadViewListener(this);

        videoStudyPageView = (VideoStudyPageView) LayoutInflater.from(this).inflate(
                com.iflytek.elpmobile.R.layout.study_lib_knowledge_video_page_layout, null);
        videoStudyPageView.hideInteractions();
        videoStudyPageView.setNetworkConfirmListener(this);
        videoStudyPageView.setPartSelectListener(this);
        // The lesson list holds just this knowledge name, and the videos are set starting at index
        // 0.
        videoStudyPageView.loadLessons(subjectInfo, gradeInfo, Arrays.asList(knowledgeName));
        videoStudyPageView.setVideoList(0, videoList, false, true);
        videoStudyPageView.setBackgroundColor(Color.WHITE);

        return videoStudyPageView;
    }

    @Override
    protected void loadDataBeforeView() {
        // requestWindowFeature only works before content is added, which is why it sits here and
        // not in loadContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //消除标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //设置屏幕高亮

        setVolumeControlStream(AudioManager.STREAM_MUSIC); //设置音量控制键为音乐（媒体）音量

        parseIntent();
    }

    private void parseIntent() {
        Intent intent = getIntent();

        subjectInfo = new VideoSubjectInfo();
        subjectInfo.setCode(intent.getStringExtra("subjectCode"));
        subjectInfo.setName(intent.getStringExtra("subjectName"));

        gradeInfo = new VideoGradeInfo();
        // The grade comes from the logged-in user: a student's own class, or for a parent, the
        // current child's class.
        String gradeCode = UserManager.getInstance().isStudent() ? UserManager.getInstance().getStudentInfo().getClassInfo().getGradeCode() :
                UserManager.getInstance().getParentInfo().getCurrChild().getClassInfo().getGradeCode();
        String gradeName = UserManager.getInstance().isStudent() ? UserManager.getInstance().getStudentInfo().getClassName() :
                UserManager.getInstance().getParentInfo().getCurrChild().getClassName();
        gradeInfo.setCode(gradeCode);
        gradeInfo.setName(gradeName);

        String knowledgeNameTmp = intent.getStringExtra("knowledgeName");
        // Only the last path segment is shown, so "A>>B>>C" gives "C", and a name without ">>" is
        // kept whole. The extra must be present, since split is called on it directly.
        String[] knowledgeNameSplit = knowledgeNameTmp.split(">>");
        knowledgeName = knowledgeNameSplit[knowledgeNameSplit.length - 1];

        Gson gson = new Gson();
        Type type = new TypeToken<List<KnowledgeVideoInfo>>() {
        }.getType();
        // The videoList extra must hold a JSON array of KnowledgeVideoInfo. Each entry is copied
        // into a VideoDetailInfo below, with watchNum becoming the play count.
        ArrayList<KnowledgeVideoInfo> knowledgeVideoList = gson.fromJson(intent.getStringExtra("videoList"), type);

        videoList = new ArrayList<VideoDetailInfo>(knowledgeVideoList.size());
        for (KnowledgeVideoInfo kvi : knowledgeVideoList) {
            VideoDetailInfo vdi = new VideoDetailInfo();
            vdi.setId(kvi.getId());
            vdi.setLength(kvi.getLength());
            vdi.setVideoUrl(kvi.getVideoUrl());
            vdi.setThumbnailUrl(kvi.getThumbnailUrl());
            vdi.setTitle(kvi.getTitle());
            vdi.setPlayCount(kvi.getWatchNum());
            videoList.add(vdi);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoStudyPageView.releaseVideo();
        // This page name matches the one passed to onPageEnd in onPause, so both calls mark the
        // same page.
        MobclickAgent.onPageStart("KnowledgeVideoPlayActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoStudyPageView.resumeVideo();
        MobclickAgent.onPageEnd("KnowledgeVideoPlayActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPartSelected(int index) {
        // Index 0 forces sensor landscape and 1 forces portrait; any other index leaves the
        // orientation unchanged.
        if (index == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (index == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation is read from the current resources rather than newConfig. Landscape goes
        // full screen, hides the header and sets player size 0; portrait reverses this with size
        // 1; any other value changes nothing.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            headView.setVisibility(View.GONE);
            videoStudyPageView.setPlayerSize(0);
        }else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            headView.setVisibility(View.VISIBLE);
            videoStudyPageView.setPlayerSize(1);
        }
    }

    @Override
    public void onLeftViewClick() {
        onBackPressed();
    }

    @Override
    public void onRightViewClick(View leftView, View rightView) {
        VideoDownloadActivity.start(this, new Intent());
        // Playback is paused after the download screen is launched.
        videoStudyPageView.pauseVideo();
    }

    @Override
    public void onNetworkConfirmed() {
        // Runs when the page view reports a network confirmation, and shows only a toast.
        ToastHelper.VideoPlay.show(this);
    }
}
