/*
 * Vertical layout that shows a configurable header and a pager of synchronized-study videos,
 * backed by a VideoStudyPresenter from newPresenter. Each attach to a window asks the presenter to
 * load with gradeCode. The IVideoStudyView results showVideoInfo and showLoadFailed both make the
 * view visible, redraw the header from the ServerConfigMenu given to setConfig, and report the
 * outcome through the LayoutInflateCallback. The config must be set before those results arrive,
 * because without it the header step hides the whole view again. Taps on a video or on the
 * header's more link open other screens only when the config status is 1 and otherwise show a
 * toast.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.mvp.IPresenter;
import com.iflytek.elpmobile.framework.mvp.layout.MvpLinearLayout;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.ui.learningcenter.adapter.VideoStudyPagerAdapter;
import com.iflytek.elpmobile.paper.ui.learningcenter.fragment.LayoutInflateCallback;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.VideoInfo;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.ViewLoadState;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ServerConfigMenu;
import com.iflytek.elpmobile.paper.ui.videostudy.VideoStudyActivity;
import com.iflytek.elpmobile.paper.ui.videostudy.VideoStudyDetailActivity;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;

import java.util.ArrayList;

/**
 * 同步学习
 */

public class VideoStudyView extends MvpLinearLayout implements VideoStudyPagerAdapter.OnVideoClickListener,
        VideoStudyMvpConstract.IVideoStudyView {
    private ViewPager viewPager;
    private VideoStudyPagerAdapter pagerAdapter;
    /**
     * Passed to the presenter on attach and used as the grade in the screens opened from here, so
     * set it before the view is attached.
     */
    private String gradeCode;

    private View headLayout;
    private TextView mainTitle;
    private TextView mainTitleDescription;
    private TextView subTitle;
    private TextView moreDetail;
    /**
     * Supplies the header texts and the status that gates clicks; while it is null, updateHeader
     * hides the whole view.
     */
    private ServerConfigMenu serverConfigMenu;

    private LayoutInflateCallback viewStateCallback;


    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public VideoStudyView(Context context) {
        this(context, null);
    }

    public VideoStudyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoStudyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Starts hidden; only showVideoInfo or showLoadFailed make it visible.
        setVisibility(View.GONE);
        // Inflated with attachToRoot true, so the returned view is this layout and the lookups
        // below search its children.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_video_study, this, true);
        viewPager = (ViewPager) contentView.findViewById(R.id.view_pager_video);

        headLayout = contentView.findViewById(R.id.rl_common_head);
        mainTitle = (TextView) contentView.findViewById(R.id.main_title);
        mainTitleDescription = (TextView) contentView.findViewById(R.id.main_title_description);
        subTitle = (TextView) contentView.findViewById(R.id.sub_title);
        moreDetail = (TextView) contentView.findViewById(R.id.more_detail);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach starts a new load, so detaching and re-attaching the view fetches the data
        // again.
        VideoStudyMvpConstract.VideoStudyPresenter presenter = (VideoStudyMvpConstract.VideoStudyPresenter) getPresenter();
        if (presenter != null) {
            presenter.loadVideoInfo(gradeCode);
        }
    }

    @Override
    public IPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * createPresenter delegates here, so overriding this method changes the presenter that is
     * built.
     */
    public VideoStudyMvpConstract.VideoStudyPresenter newPresenter() {
        return new VideoStudyPresenterImpl();
    }


    @Override
    public void showVideoInfo(VideoInfo videoInfo) {
        setVisibility(View.VISIBLE);
        // Runs after setVisibility(VISIBLE) and may hide the view again when no config has been
        // set.
        updateHeader();
        if (viewStateCallback != null) {
            viewStateCallback.onLayoutInflated(VideoStudyView.class, ViewLoadState.SUCCESSED);
        }
        // A null or empty result still reports SUCCESSED to the callback; only the pager is
        // hidden.
        if (videoInfo == null || CollectionUtils.isEmpty(videoInfo.getVideoList())) {
            viewPager.setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            // A new adapter is built on every call, replacing the earlier one and its click
            // wiring.
            pagerAdapter = new VideoStudyPagerAdapter();
            pagerAdapter.setVideos(videoInfo.getVideoList());
            pagerAdapter.setOnVideoClickListener(this);
            viewPager.setAdapter(pagerAdapter);

            int totalNum = videoInfo.getTotalNum();
            // A total of 12 shows "(12)". A zero or negative total hides the description and
            // leaves its old text.
            if (totalNum > 0) {
                mainTitleDescription.setText("(" + totalNum + ")");
            }
            mainTitleDescription.setVisibility(totalNum > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showLoadFailed() {
        setVisibility(View.VISIBLE);
        // On failure the header is still drawn from the config; only the pager is hidden.
        viewPager.setVisibility(View.GONE);
        updateHeader();
        if (viewStateCallback != null) {
            viewStateCallback.onLayoutInflated(VideoStudyView.class, ViewLoadState.FAILED);
        }
    }

    @Override
    public void setConfig(ServerConfigMenu serverConfigMenu) {
        this.serverConfigMenu = serverConfigMenu;
    }

    @Override
    public void setOnLayoutInflateCallback(LayoutInflateCallback viewLoadCallBack) {
        this.viewStateCallback = viewLoadCallBack;
    }

    @Override
    public void onVideoClick(VideoDetailInfo videoInfo) {
        // Only status 1 opens the detail screen; any other value shows a two-second toast.
        if (serverConfigMenu.getStatus() == 1) {
            Intent intent = new Intent();
            // 构造年级数据
            VideoGradeInfo videoGradeInfo = new VideoGradeInfo();
            videoGradeInfo.setName("同步学习");
            videoGradeInfo.setCode(gradeCode);
            ArrayList<VideoGradeInfo> infoList = new ArrayList<>();
            infoList.add(videoGradeInfo);

            intent.putExtra("GRADE_INFO_LIST", infoList);
            intent.putExtra("GRADE_CODE", videoInfo.getGradeCode());
            intent.putExtra("SUBJECT_CODE", videoInfo.getSubjectCode());
            intent.putExtra("LESSON_NAME", videoInfo.getLesson());
            intent.putExtra("VIDEO_ID", videoInfo.getId());
            VideoStudyDetailActivity.start(getContext(), intent);
        } else {
            CustomToast.show(getContext(), "暂不支持此功能", 2000);
        }
    }

    /**
     * 更新头部信息
     */
    private void updateHeader() {
        // Hiding the whole view here overrides the VISIBLE set by both callers.
        if (serverConfigMenu == null) {
            setVisibility(GONE);
        } else {
            if (serverConfigMenu.isShowHeader()) {
                headLayout.setVisibility(VISIBLE);
                String name = serverConfigMenu.getName();
                // An empty name leaves the title from the layout or from an earlier update.
                if (!TextUtils.isEmpty(name)) {
                    mainTitle.setText(name);
                }
                String title = serverConfigMenu.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    subTitle.setVisibility(VISIBLE);
                    subTitle.setText(title);
                } else {
                    subTitle.setVisibility(GONE);
                }
                String moreTitle = serverConfigMenu.getMoreTitle();
                if (!TextUtils.isEmpty(moreTitle)) {
                    moreDetail.setVisibility(VISIBLE);
                    moreDetail.setText(moreTitle);
                    // A fresh listener is set on each update; it reads serverConfigMenu and
                    // gradeCode when clicked, not when attached.
                    moreDetail.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (serverConfigMenu.getStatus() == 1) {
                                VideoStudyActivity.start(getContext(), gradeCode);
                            } else {
                                CustomToast.show(v.getContext(), "暂不支持此功能", 2000);
                            }
                        }
                    });
                } else {
                    moreDetail.setVisibility(GONE);
                }
            } else {
                headLayout.setVisibility(GONE);
            }
        }
    }

}
