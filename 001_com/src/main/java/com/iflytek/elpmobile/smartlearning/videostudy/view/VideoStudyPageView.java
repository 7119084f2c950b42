/*
 * A vertical page that lists a unit's parts, plays the videos of the chosen part and shows each
 * video's details, like and dislike votes and a download button. showParts fills the part list and
 * asks the PageSelectionListener for part 0. A part's videos arrive through setVideoList, and
 * playVideo shows one of them, fetching its vote state asynchronously through the StudyEngine.
 * videoList, currentVideoIndex, selectedPartIndex and partNames are shared by the touch, click,
 * download and completion handlers, so setPlayController and showParts must run first, and
 * setVideoList must run before any vote, download or completion event. When a video ends, playback
 * moves to the next video, then to the next part, and after the last part back to part 0.
 */
package com.iflytek.elpmobile.smartlearning.videostudy.view;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.download.util.NetworkUtils;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.base.DialogHelper;
import com.iflytek.elpmobile.smartlearning.videostudy.adapter.PartsAdapter;
import com.iflytek.elpmobile.smartlearning.videostudy.util.TimeFormatter;
import com.iflytek.elpmobile.smartlearning.videostudy.data.StudyInfo;
import com.iflytek.elpmobile.smartlearning.videostudy.data.StudyUnit;
import com.iflytek.elpmobile.smartlearning.videostudy.data.VideoDetailInfo;
import com.iflytek.elpmobile.smartlearning.videostudy.data.VideoDownloadState;
import com.iflytek.elpmobile.smartlearning.videostudy.download.DownloadManager;
import com.iflytek.elpmobile.utils.Logger;
import com.iflytek.elpmobile.utils.OSUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;

import java.util.List;

/**
 * 视频学习页面
 */
public class VideoStudyPageView extends LinearLayout implements
        View.OnClickListener, View.OnTouchListener, PartSelectListener,
        OnCompletionListener {

    /**
     * Text colour of a like or dislike count once that vote is cast; grayColor is the colour
     * otherwise.
     */
    static final int accentColor = Color.parseColor("#5acab6");
    static final int grayColor = Color.parseColor("#999999");
    private Context context;

    /**
     * Receives part changes from list clicks, showParts and onCompletion; it is called without a
     * null check, so it must be set before showParts runs.
     */
    PageSelectionListener playController;

    ListView partsListView;
    private PartsAdapter partsAdapter;
    /**
     * Names shown in the part list; selectedPartIndex and onCompletion index into it, so showParts
     * must set it before a video list arrives.
     */
    List<String> partNames;

    /**
     * Built only when a part has more than one video, which is why playVideo touches it only in
     * that case.
     */
    private VideoPartsNavigateView partsNavigateView;

    VideoPlayView videoPlayView;

    private RelativeLayout detailLayout;
    private TextView titleView;
    private TextView ownerView;
    private TextView playCountView;
    private TextView lengthView;
    private View detailDivider;

    RelativeLayout likeLayout;
    RelativeLayout dislikeLayout;
    ImageView likeIcon;
    ImageView dislikeIcon;
    TextView likeCountView;
    TextView dislikeCountView;

    private ImageView downloadButton;

    private RelativeLayout partsContainer;
    private LinearLayout partsNavLayout;

    private StudyInfo studyInfo;
    private StudyUnit studyUnit;

    /**
     * True until showParts shows a non-empty part list, and true again after hide; needsLoad
     * reports it.
     */
    private boolean idle = true; // 播放器是否闲置
    /**
     * Row of the part list that is playing, set by setVideoList and used to pick the next part and
     * the download name.
     */
    int selectedPartIndex = 0; // 当前阶级
    /**
     * Index into videoList of the video on screen; the vote handlers, downloads and completion all
     * read it.
     */
    int currentVideoIndex = 0; // 当前视频
    /**
     * Set only through setPartIndex and passed unchanged as the first argument of every
     * onPartSelected call.
     */
    int currentPartIndex; // 当前阶级索引

    List<VideoDetailInfo> videoList;

    /**
     * Whether the user has voted on the current video; if either is true, onTouch blocks further
     * votes.
     */
    boolean liked = false;
    boolean disliked = false;

    private static String logTag = "VideoStudyPageView";

    /**
     * 列表中某一阶级被点击时通知回调
     */
    static void onPartItemClicked(VideoStudyPageView view, int position) {
        // Asks the controller for the clicked row with both flags true, unlike the false flags
        // used when showParts opens part 0.
        view.playController.onPartSelected(view.currentPartIndex, position,
                view.partNames.get(position), true, true);
    }

    /**
     * 请求视频的顶踩状态
     */
    static void requestVideoStatus(VideoStudyPageView view, String videoId) {
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1))
                .requestVideoStatus(UserInfo.getInstanceToken(), videoId,
                        new VideoInfoCallback(view, videoId));
    }

    /**
     * 当前视频仍是该视频时刷新顶踩状态及计数
     */
    static void updateVoteState(VideoStudyPageView view, String videoId,
            boolean liked, boolean disliked) {
        // The reply can arrive after another video has been selected; comparing its id with the
        // current video's id drops such stale replies, so they cannot overwrite the new video's
        // vote state.
        if (videoId.equals(view.videoList.get(view.currentVideoIndex).getId())) {
            view.liked = liked;
            view.disliked = disliked;
            // Each vote's background, icon and count colour switch together between the voted and
            // normal look, matching what onTouch sets on ACTION_DOWN.
            view.likeLayout.setBackgroundResource(liked
                    ? R.drawable.study_score_up_pressed : R.drawable.study_score_up_normal);
            view.dislikeLayout.setBackgroundResource(disliked
                    ? R.drawable.study_score_up_pressed : R.drawable.study_score_up_normal);
            view.likeIcon.setImageResource(liked
                    ? R.drawable.study_icon_ding_current : R.drawable.study_icon_ding_normal);
            view.dislikeIcon.setImageResource(disliked
                    ? R.drawable.study_icon_cai_current : R.drawable.study_icon_cai_normal);
            view.likeCountView.setTextColor(liked ? accentColor : grayColor);
            view.dislikeCountView.setTextColor(disliked ? accentColor : grayColor);
            // Counts come from the list entry, which also holds any increase made locally by
            // onTouch.
            view.likeCountView.setText("" + view.videoList.get(view.currentVideoIndex).getLikeCount());
            view.dislikeCountView.setText("" + view.videoList.get(view.currentVideoIndex).getDislikeCount());
        }
    }

    /**
     * 视频学习页面的构造方法
     */
    public VideoStudyPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is kept for resources, toasts, dialogs, network checks and the download
        // manager.
        this.context = context;
    }

    /**
     *
     * 视图已经pull到内存后调用的方法，已经实例化好的控件可以在这里进行初始化
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child views can only be found here, after inflation; every later method assumes these
        // fields are filled.
        partsListView = (ListView) findViewById(R.id.lv_parts);
        partsAdapter = new PartsAdapter(context);
        partsListView.setAdapter(partsAdapter);
        partsListView.setOnItemClickListener(new ListItemClickListener(this));

        detailLayout = (RelativeLayout) findViewById(R.id.layout_detail);
        titleView = (TextView) findViewById(R.id.tv_video_title);
        ownerView = (TextView) findViewById(R.id.tv_owner);
        playCountView = (TextView) findViewById(R.id.tv_play_count);
        lengthView = (TextView) findViewById(R.id.tv_length);
        detailDivider = findViewById(R.id.v_divider);

        likeLayout = (RelativeLayout) findViewById(R.id.layout_like);
        dislikeLayout = (RelativeLayout) findViewById(R.id.layout_dislike);
        likeIcon = (ImageView) findViewById(R.id.iv_like);
        dislikeIcon = (ImageView) findViewById(R.id.iv_dislike);
        likeCountView = (TextView) findViewById(R.id.tv_like_count);
        dislikeCountView = (TextView) findViewById(R.id.tv_dislike_count);

        // Votes use touch rather than click, so the pressed look can be shown on ACTION_DOWN and
        // the vote sent on ACTION_UP.
        likeLayout.setOnTouchListener(this);
        dislikeLayout.setOnTouchListener(this);

        downloadButton = (ImageView) findViewById(R.id.iv_download);
        downloadButton.setOnClickListener(this);

        partsNavLayout = (LinearLayout) findViewById(R.id.layout_parts_navigator);
        partsContainer = (RelativeLayout) findViewById(R.id.layout_parts_container);

        videoPlayView = (VideoPlayView) findViewById(R.id.mv_video_play);

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean result = false;
        String message = "onTouch getAction = " + event.getAction();
        Logger.log(logTag);
        boolean valid = liked || disliked || !OSUtils.isNetworkAvailable(context);
        // Already voted on this video, or offline: a toast explains why and false is returned, so
        // the press is not consumed and nothing is shown or sent.
        if (valid) {
            // The checks run in this order, so a vote already cast is reported ahead of a missing
            // network.
            if(liked){
                CustomToast.showText(context,"您已经顶过了",2000);
            } else if (disliked) {
                CustomToast.showText(context,"您已经踩过了",2000);
            } else if (!OSUtils.isNetworkAvailable(context)) {
                CustomToast.showText(context,"网络未连接，请检查网络设置",2000);
            }
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN only changes the look of the pressed button; no vote is counted yet.
                if (view == likeLayout) {
                    likeLayout.setBackgroundResource(R.drawable.study_score_up_pressed);
                    likeIcon.setImageResource(R.drawable.study_icon_ding_current);
                    likeCountView.setTextColor(accentColor);
                } else if (view == dislikeLayout) {
                    dislikeLayout.setBackgroundResource(R.drawable.study_score_up_pressed);
                    dislikeIcon.setImageResource(R.drawable.study_icon_cai_current);
                    dislikeCountView.setTextColor(accentColor);
                }
                break;
            case MotionEvent.ACTION_UP:
                String videoId;
                if (view == likeLayout) {
                    // The flag is set first, so the check above rejects a second press on either
                    // button.
                    liked = true;
                    // The shown count is parsed back from its text, which playVideo and
                    // updateVoteState write as a plain integer; for example, "12" becomes 13 both
                    // on screen and in the list entry.
                    int likeCount = Integer.parseInt(likeCountView.getText()
                            .toString());
                    likeCountView.setText(likeCount + 1 + "");
                    videoList.get(
                            currentVideoIndex)
                            .setLikeCount(
                                    videoList.get(
                                            currentVideoIndex)
                                            .getLikeCount() + 1);

                    // The vote is submitted with "1" for like, and the dislike branch sends "0";
                    // no reply is awaited, because the local count is already updated.
                    videoId = videoList.get(currentVideoIndex).getId();
                    ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1))
                            .submitVote(UserInfo.getInstanceToken(), videoId, "1");

                } else if (view == dislikeLayout) {
                    disliked = true;
                    int dislikeCount = Integer.parseInt(dislikeCountView
							.getText().toString());
                    dislikeCountView.setText(dislikeCount + 1 + "");
                    videoList.get(currentVideoIndex).setDislikeCount(
                            videoList.get(
                                    currentVideoIndex)
                                    .getDislikeCount() + 1);

                    videoId = videoList.get(currentVideoIndex).getId();
                    ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1))
                            .submitVote(UserInfo.getInstanceToken(), videoId, "0");
                }
                break;
            default:
                break;
        }
        // Returning true consumes the event, which keeps the rest of the gesture, including
        // ACTION_UP, coming to this listener.
        result = true;
        return result;
    }

    @Override
    public void onClick(View view) {

        // A download needs mounted external storage and a network connection, checked in that
        // order, each failure ending with a toast.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {

            if (!NetworkUtils.isConnected(context)) {
                CustomToast.showText(context, "网络未连接，请检查网络设置",2000);
                return;
            }

            // Over Wi-Fi the download starts at once; otherwise a confirm dialog is shown, and its
            // listener is given this page.
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWifi.isConnected()) {
                startDownload();
            } else {
                DialogHelper.showConfirmDialog(context, "提示", "下载", "取消",
                        "未连接wifi，是否使用移动网络下载？", new DownloadConfirmListener(this), null);
            }
        } else {
            CustomToast.showText(context, "没有SD卡",2000);
        }
    }

    /**
     * Builds the saved title from the part name, adding a 1-based number only when the part has
     * several videos: part "A" with three videos and currentVideoIndex 1 gives the title "A(2)"
     * and the file "A(2).flv".
     */
    final void startDownload() {
        VideoDetailInfo videoDetailInfo = videoList.get(currentVideoIndex);
        String suffix = "";
        if (videoList.size() == 1) {
            suffix = "";
        } else {
            suffix = "(" + (currentVideoIndex + 1) + ")";
        }
        final String partName = partNames.get(selectedPartIndex);
        final String title = partName + suffix;
        final String fileName = title + ".flv";
        DownloadManager manager = DownloadManager.getInstance(context);
        // The state is keyed by the video URL. No state or an error starts a new download, and a
        // finished one only shows a toast. A paused one, whether paused by the user or passively,
        // is resumed; any other state counts as downloading and is left alone.
        VideoDownloadState downloadState = manager
                .getDownloadState(videoDetailInfo.getVideoUrl());
        if (downloadState == null || downloadState == VideoDownloadState.error) {
            manager.addDownload(studyInfo, studyUnit, title, fileName,
                    videoDetailInfo);
            CustomToast.showText(context, "视频开始下载",2000);
        } else if (downloadState == VideoDownloadState.finish) {
            CustomToast.showText(context, "视频已下载完成",2000);
        } else if (downloadState == VideoDownloadState.pause
                || downloadState == VideoDownloadState.pause_passive) {
            CustomToast.showText(context, "视频正在下载",2000);
            manager.resumeDownload(videoDetailInfo.getVideoUrl());
        } else {
            CustomToast.showText(context, "视频正在下载",2000);
        }
    }

    /**
     * 设置阶级索引
     */
    public final void setPartIndex(int partIdx) {
        currentPartIndex = partIdx;
    }

    /**
     * 播放器是否对闲
     *
     * @return idle
     */
    public final boolean isIdle() {
        return idle;
    }

    public final void pausePlayback() {
        // Forwards to videoPlayView.onResume(), the same call that stopPlayback makes.
        videoPlayView.onResume();
    }

    public final void resumePlayback() {
        // Forwards to videoPlayView.onHostHidden(); pause goes through here.
        videoPlayView.onHostHidden();
    }

    public final void releasePlayback() {
        // Forwards to videoPlayView.onPause().
        videoPlayView.onPause();
    }

    public final void resetPlayback() {
        // Forwards to videoPlayView.onHostShown(); resume goes through here.
        videoPlayView.onHostShown();
    }

    /**
     * 设置屏幕模式 0=横屏，1=竖屏
     *
     * @param screenMode 0=横屏，1=竖屏
     */
    public final void setScreenMode(final int screenMode) {
        // 0 lets the player fill the page and 1 gives it the fixed video_play_view_height; any
        // other value changes nothing. In both handled cases the player also receives the mode for
        // its controls.
        if (screenMode == 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            videoPlayView.setLayoutParams(params);
            videoPlayView.setControlMode(screenMode);
        } else if (screenMode == 1) {
            int screenHeight = context.getResources().getDimensionPixelSize(
                    R.dimen.video_play_view_height);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, screenHeight);
            videoPlayView.setLayoutParams(params);
            videoPlayView.setControlMode(screenMode);
        }
    }

    /**
     * 设置阶级切换监听
     *
     * @param pageSelectionListener 页面切换接口
     */
    public final void setPlayController(PageSelectionListener pageSelectionListener) {
        playController = pageSelectionListener;
    }

    /**
     * 为视频学习页面设置listener
     */
    public final void setPlayerListener(ControlClickListener listener) {
        // The listener goes straight to the player's controls; the page keeps no reference to it.
        videoPlayView.setControlListener(listener);
    }

    /**
     * 对页面进行初始化，显示阶级列表
     */
    public final void showParts(StudyInfo studyInfo, StudyUnit studyUnit,
            List<String> partNames) {
        // A null or empty list returns before any field changes, so the page stays idle and
        // needsLoad still reports true.
        if (partNames == null || partNames.size() == 0) {
            return; // 当分级数为0时不显示
        }

        this.studyInfo = studyInfo;
        this.studyUnit = studyUnit;

        setVisibility(VISIBLE); // 显示播放器
        idle = false; // 改变闲置状态
        this.partNames = partNames;
        partsAdapter.setPartNames(this.partNames); // 给adapter传递阶级名称
        partsAdapter.notifyDataSetChanged(); // 通知adapter阶级名称刷新
        partsListView.setVisibility(VISIBLE);
        // Focus and selection reset the list to its first row before part 0 is requested.
        partsListView.requestFocusFromTouch();
        partsListView.setSelection(0); // 列表重置
        // Part 0 is requested with both flags false; this needs setPlayController to have run
        // first.
        playController.onPartSelected(this.currentPartIndex, 0,
                partNames.get(0), false, false);
        return;
    }

    /**
     * 关闭播放器
     */
    public final void hide() {
        setVisibility(GONE);
        idle = true;
    }

    /**
     * 播放此页面
     */
    public final void setVideoList(int partIndex,
            List<VideoDetailInfo> videoList, boolean autoplay, boolean scrollEnabled) {
        // The field is replaced even when the new list is null or empty, and the method then
        // returns without touching the views or playing anything.
        this.videoList = videoList;
        if (this.videoList == null) {
            return;
        }
        if (this.videoList.size() == 0) {
            return;
        } else if (this.videoList.size() > 1) {
            // A part with several videos gets a navigator with one entry per video, rebuilt on
            // each call and put in place of the old one, starting at entry 0. A single video hides
            // the navigator row.
            partsNavigateView = new VideoPartsNavigateView(context,
                    this.videoList.size());
            partsNavigateView.setPartSelectListener(this);
            partsNavigateView.selectPart(0);
            partsContainer.removeAllViews();
            partsContainer.addView(partsNavigateView);

            partsNavLayout.setVisibility(VISIBLE);
        } else {
            partsNavLayout.setVisibility(GONE);
        }
        // The list highlight follows partIndex; for example, setVideoList(2, ...) marks the third
        // row, and onCompletion then moves on to row 3.
        selectedPartIndex = partIndex;
        partsAdapter.setSelectedIndex(selectedPartIndex);
        partsAdapter.notifyDataSetChanged();
        if (!scrollEnabled) {
            // post defers the scroll to a later turn of the UI thread's message queue, after this
            // call returns.
            partsListView.post(new ScrollToSelectedRunnable(this));
        }
        // Every new list starts at its first video.
        playVideo(0, autoplay);
    }

    public final void stopPlayback() {
        videoPlayView.onResume();
    }

    /**
     * 播放相应下标的视频
     */
    private void playVideo(int index, boolean autoPlay) {
        // The vote state is fetched for this video's id; until the reply reaches updateVoteState,
        // liked and disliked keep their previous values.
        currentVideoIndex = index;
        String videoId = videoList.get(currentVideoIndex).getId();
        StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine(
                (byte) 1);
        engine.requestVideoStatus(UserInfo.getInstanceToken(), videoId,
                new VideoInfoCallback(this, videoId));

        // Details are read from the list entry, so counts raised by a vote show again when the
        // video is revisited.
        titleView.setText(this.videoList.get(currentVideoIndex).getTitle());
        ownerView.setText(videoList.get(currentVideoIndex).getOwner());
        playCountView.setText(videoList.get(currentVideoIndex).getPlayCount()
                + "次");
        String videoLength = TimeFormatter.formatLength(videoList
                .get(currentVideoIndex).getLength());
        lengthView.setText(videoLength);
        likeCountView.setText("" + this.videoList.get(currentVideoIndex).getLikeCount());
        dislikeCountView.setText("" + this.videoList.get(currentVideoIndex).getDislikeCount());

        detailLayout.setVisibility(VISIBLE);
        detailDivider.setVisibility(VISIBLE);
        // The player receives the entry and the autoplay flag, with this page as its completion
        // listener so onCompletion can move on.
        videoPlayView.setVideoDetail(
                videoList.get(currentVideoIndex), autoPlay);
        videoPlayView.setCompletionListener(this);
        // Keeps the navigator's highlight in step when playback advances by itself;
        // partsNavigateView exists only for lists longer than one.
        if (this.videoList.size() > 1) {
            partsNavigateView.selectPart(currentVideoIndex);
        }
    }

    // The names the stage screen (VideoStudyActivity) uses for the same operations.
    public final void setPageIndex(int pageIndex) {
        setPartIndex(pageIndex);
    }

    public final void setPageSelectionListener(PageSelectionListener listener) {
        setPlayController(listener);
    }

    public final void setPageEventListener(PageEventListener listener) {
        setPlayerListener(listener);
    }

    /** The screen is shown again: a video suspended when it was hidden goes on. */
    public final void resume() {
        resetPlayback();
    }

    /** The screen is hidden: a playing video is suspended. */
    public final void pause() {
        resumePlayback();
    }

    /** Another stage or screen is shown: the video stops. */
    public final void stop() {
        stopPlayback();
    }

    /** A new unit is chosen: the video stops and the page waits for its new list. */
    public final void reset() {
        // Stopping before hiding leaves idle true, so needsLoad asks for the new unit's list.
        stopPlayback();
        hide();
    }

    /** 0 landscape (player fills the screen), 1 portrait. */
    public final void changeOrientation(int orientation) {
        setScreenMode(orientation);
    }

    /** Whether the page has no parts shown yet, so its list must be loaded. */
    public final boolean needsLoad() {
        return isIdle();
    }

    @Override
    public final void selectPart(int partIdx) {
        // The navigator reports a 0-based video index, and a video picked there always starts
        // playing.
        playVideo(partIdx, true);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Logger.log(logTag);
        // Without a network, the player is sent onResume() and nothing further plays.
        if (!NetworkUtils.isConnected(context)) {
            CustomToast.showText(context,"网络未连接，请检查网络设置",2000);
            videoPlayView.onResume();
            return;
        }
        // With three videos, for example, ending index 0 or 1 plays the next one, and ending index
        // 2 leaves the part.
        if (currentVideoIndex < videoList.size() - 1) {
            playVideo(currentVideoIndex + 1, true);
        } else {
            // Before the part changes, the player is sent onResume() and then onPause().
            videoPlayView.onResume();
            videoPlayView.onPause();
            // The next part is requested with the flags true and false; after the last part, such
            // as row 3 of four, the controller is sent back to row 0 with both flags false.
            if (selectedPartIndex < partNames.size() - 1) {
                int nextPartIndex = selectedPartIndex + 1;
                playController.onPartSelected(
                        currentPartIndex, nextPartIndex,
                        partNames.get(nextPartIndex), true, false);
            } else {
                playController.onPartSelected(
                        currentPartIndex, 0,
                        partNames.get(0), false, false);
            }
        }
    }
}
