/*
 * Drives one video study page: a player, a list of lesson titles, details and like/dislike votes
 * for the current clip, a cache-download button and a survey link. setSubjectData fills the lesson
 * list and asks the PartClickListener for part 0. The listener is expected to answer with
 * setVideoList, which selects that lesson and calls playPart on its first clip. playPart updates
 * the detail texts, starts an asynchronous vote-state query and hands the clip to the player. When
 * a clip completes, onCompletion moves to the next clip, and after the last clip it asks the
 * listener for the next lesson. partIndex (the lesson), detailIndex (the clip within it) and the
 * liked/disliked flags are shared by all these paths.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.pluginapi.page.PluginPageLauncher;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.videostudy.adapter.LessonAdapter;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoDownloadState;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoJsonParser;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.helper.VideoDownloadManager;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.List;

public class VideoStudyPageView extends LinearLayout implements MediaPlayer.OnCompletionListener, View.OnClickListener, View.OnTouchListener, VideoPartsNavigateView.OnPartClickListener {

    private static String TAG = "VideoStudyPageView";

    private LinearLayout partsLayout;
    private RelativeLayout partsNumbersLayout;

    private VideoPartsNavigateView partsNavigateView;

    private ListView listView;
    private LessonAdapter listAdapter;
    //是否是隐藏状态
    private boolean isHidden = true;

    private List<String> partTitles;

    /**
     * Index of the lesson in listView whose clips are loaded, set by setVideoList.
     */
    private int partIndex = 0;
    /**
     * Index handed back as the first argument of onPartClick. getPartIndex and setPartIndex read
     * and write this field, not partIndex.
     */
    private int selectedIndex;
    /**
     * Index of the clip within videoDetails that is shown and played.
     */
    private int detailIndex = 0;

    private static final int COLOR_SELECTED = Color.parseColor("#5acab6");
    private static final int COLOR_NORMAL = Color.parseColor("#999999");

    private VideoPlayView playView;

    private PartClickListener partClickListener;

    private List<VideoDetailInfo> videoDetails;

    private RelativeLayout detailsLayout;
    private TextView titleText;
    private TextView teacherText;
    private TextView playCountText;
    private TextView lengthText;
    private View detailLine;

    private RelativeLayout likeLayout;
    private RelativeLayout dislikeLayout;
    private ImageView likeImage;
    private ImageView dislikeImage;
    private TextView likeText;
    private TextView dislikeText;

    private TextView investigationView;

    private ImageView cacheImage;

    private VideoSubjectInfo subjectInfo;
    private VideoGradeInfo gradeInfo;

    /**
     * Reflect the current clip's vote, from the server query or a local vote. While either is
     * true, canVote blocks further votes.
     */
    private boolean liked = false;
    private boolean disliked = false;

    private Context context;

    public VideoStudyPageView(Context context) {
        this(context, null);
    }

    public VideoStudyPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Child views exist only after inflation, so every field set in initViews is null before this
     * point and the public setters must not be called earlier.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {

        listView = (ListView) findViewById(R.id.video_lessons_list);
        listAdapter = new LessonAdapter(context, null);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the lesson already loaded is ignored. Otherwise the player is paused
                // before the listener loads the new lesson.
                if (partClickListener != null && position != partIndex) {
                    playView.pause();
                    notifyPartSelected(position, true, true);
                }
            }
        });
        detailsLayout = (RelativeLayout) findViewById(R.id.video_details_layout);
        titleText = (TextView) findViewById(R.id.video_lesson_title);
        teacherText = (TextView) findViewById(R.id.video_lesson_teacher_text);
        playCountText = (TextView) findViewById(R.id.video_lesson_playtimes_text);
        lengthText = (TextView) findViewById(R.id.video_lesson_timelength_text);
        detailLine = findViewById(R.id.video_detail_and_list_line);
        likeLayout = (RelativeLayout) findViewById(R.id.video_like_layout);
        dislikeLayout = (RelativeLayout) findViewById(R.id.video_dislike_layout);
        likeImage = (ImageView) findViewById(R.id.video_like_img);
        dislikeImage = (ImageView) findViewById(R.id.video_dislike_img);
        likeText = (TextView) findViewById(R.id.video_like_text);
        dislikeText = (TextView) findViewById(R.id.video_dislike_text);

        likeLayout.setOnTouchListener(this);
        dislikeLayout.setOnTouchListener(this);

        investigationView = (TextView) findViewById(R.id.video_investigation);
        investigationView.setOnClickListener(this);
        // Whether the user is a gold VIP is read once, at inflate time.
        investigationView.setVisibility(CommonUserInfo.isGoldVip() ? VISIBLE : GONE);

        cacheImage = (ImageView) findViewById(R.id.video_cache_img);
        cacheImage.setOnClickListener(this);
        partsLayout = (LinearLayout) findViewById(R.id.video_lesson_selected_works_layout);
        partsNumbersLayout = (RelativeLayout) findViewById(R.id.video_lesson_selected_works_numbers_layout);
        playView = (VideoPlayView) findViewById(R.id.video_play_layout);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        Logger.d(TAG, "onTouch getAction = " + event.getAction());
        if (!canVote()) {
            showVoteBlocked();
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (v == likeLayout) {
                        likeLayout.setBackgroundResource(R.drawable.bg_up_down_pre);
                        likeImage.setImageResource(R.drawable.paper_video_up_pre);
                        likeText.setTextColor(COLOR_SELECTED);
                    } else if (v == dislikeLayout) {
                        dislikeLayout.setBackgroundResource(R.drawable.bg_up_down_pre);
                        dislikeImage.setImageResource(R.drawable.video_down_pre);
                        dislikeText.setTextColor(COLOR_SELECTED);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (v == likeLayout) {
                        like();
                    } else if (v == dislikeLayout) {
                        dislike();
                    }
                    break;
                default:
                    break;
            }
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        if (v == cacheImage) {
            // Gold and experience VIPs go straight to the download checks. Everyone else gets a
            // dialog whose confirm button opens a plugin page, and silver VIPs see upgrade wording
            // instead of subscription wording.
            if (CommonUserInfo.isGoldVip() || CommonUserInfo.isExperienceVip()) {
                checkStorageAndDownload();
            } else {
                MessageBox.Command cancel = new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                    }
                };
                MessageBox.Command ok = new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                        Intent intent = new Intent();
                        intent.putExtra("EnterFrom", "\u7cbe\u54c1\u89c6\u9891");
                        PluginPageLauncher pluginPageLauncher = PlugManager.getInstance().getPlug(4, PluginPageLauncher.class);
                        // If the plugin is not available, confirming the dialog does nothing.
                        if (pluginPageLauncher != null) {
                            pluginPageLauncher.openPageWithIntent(getContext(), intent);
                        }
                    }
                };
                if (CommonUserInfo.isSilverVip()) {
                    //白银升级
                    MessageBox.createDialog (context, "温馨提示", "取消", "升级学霸套餐", "您购买的基础套餐不包括精品视频、强化密卷和备考报告，如需使用请升级为学霸套餐", cancel, ok);
                } else {
                    //开通套餐
                    MessageBox.createDialog(context, "温馨提示", "取消", "开通知学宝套餐",
                            "如需观看精品视频，请开通知学宝套餐", cancel, ok);
                }
            }
        } else if (v == investigationView) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // If no activity can open the link, the exception is caught and the tap has no effect.
            try {
                Uri content_url = Uri.parse("https://sojump.com/jq/9224949.aspx");
                intent.setData(content_url);
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }


    /**
     * The network check and download run only when external storage is mounted.
     */
    private void checkStorageAndDownload() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            checkNetworkAndDownload();
        } else {
            CustomToast.showToast(context, "没有SD卡", 2000);
        }
    }

    /**
     * Offline shows an error. Wi-Fi downloads at once. Any other connection asks for confirmation
     * first and downloads only if the user confirms.
     */
    private void checkNetworkAndDownload() {
        //网络是否连接
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showNetworkError();
        }
        //wifi是否连接
        else if (NetworkUtils.isWifiConnected(context)) {
            startDownload();
        }
        //流量使用确认
        else {
            MessageBox.createDialog(context, "提示", "下载", "取消", "未连接wifi，是否使用移动网络下载？", new MessageBox.Command() {
                        @Override
                        public void commandHandler() {
                            startDownload();
                        }
                    },
                    null);
        }
    }

    /**
     * Needs setVideoList to have run. The name is the lesson title plus (n) when the lesson has
     * several clips, with n = detailIndex + 1. For example, title T with 3 clips and detailIndex 1
     * gives "T(2).flv", and a single clip gives "T.flv". The action depends on the state stored
     * for the video URL: none or error starts a download, finish only informs, either pause state
     * resumes, and anything else only informs.
     */
    private void startDownload() {
        VideoDetailInfo detailInfo = videoDetails.get(detailIndex);
        String suffix = videoDetails.size() == 1 ? "" : "(" + (detailIndex + 1) + ")";
        String title = partTitles.get(partIndex) + suffix;
        String fileName = title + ".flv";
        VideoDownloadManager manager = VideoDownloadManager.getInstance(context);
        VideoDownloadState videoDownloadState = manager.getDownloadState(detailInfo.getVideoUrl());
        if (videoDownloadState == null || videoDownloadState == VideoDownloadState.error) {
            manager.startDownload(subjectInfo, gradeInfo, title, fileName, detailInfo);
            CustomToast.showToast(context, "视频开始下载", 2000);
        } else if (videoDownloadState == VideoDownloadState.finish) {
            CustomToast.showToast(context, "视频已下载完成", 2000);
        } else if (videoDownloadState == VideoDownloadState.pause || videoDownloadState == VideoDownloadState.pause_passive) {
            CustomToast.showToast(context, "视频正在下载", 2000);
            manager.resumeDownload(detailInfo.getVideoUrl());
        } else {
            CustomToast.showToast(context, "视频正在下载", 2000);
        }
    }

    public int getPartIndex() {
        return selectedIndex;
    }

    public void setPartIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public boolean isHiddenState() {
        return isHidden;
    }

    public void play() {
        playView.stop();
    }

    public void pause() {
        playView.suspend();
    }

    public void resume() {
        playView.pause();
    }

    public void release() {
        playView.resume();
    }

    /**
     * @param direction 0:横向 1:纵向
     */
    public void switchScreenOrientation(int direction) {
        if (direction == 0) {
            LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
            );
            playView.setLayoutParams(lp);
            playView.switchControlLayout(direction);
        } else if (direction == 1) {
            LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.px400)
            );
            playView.setLayoutParams(lp);
            playView.switchControlLayout(direction);
        }
    }

    /** The name the knowledge video page uses for switchScreenOrientation. */
    public void changeScreenOrientation(int direction) {
        switchScreenOrientation(direction);
    }

    public void setPartClickListener(PartClickListener partClickListener) {
        this.partClickListener = partClickListener;
    }

    /**
     * The listener is passed to the player as its fullscreen listener.
     */
    public void setPartSelectListener(PartSelectListener partSelectListener) {
        playView.setFullscreenListener(partSelectListener);
    }

    /**
     * A null or empty title list returns at once and leaves the view unchanged. Otherwise it shows
     * the view, scrolls to the top and requests part 0 without autoplay.
     */
    public void setSubjectData(VideoSubjectInfo subjectInfo, VideoGradeInfo gradeInfo, List<String> partTitles) {
        if (partTitles == null || partTitles.size() == 0) {
            return;
        }
        this.subjectInfo = subjectInfo;
        this.gradeInfo = gradeInfo;
        this.setVisibility(View.VISIBLE);
        this.isHidden = false;
        this.partTitles = partTitles;
        listAdapter.setItems(this.partTitles);
        listAdapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);
        listView.requestFocusFromTouch();
        listView.setSelection(0);
        notifyPartSelected(0, false, false);
    }

    public void hide() {
        this.setVisibility(View.GONE);
        this.isHidden = true;
    }

    /**
     * The list is stored before the empty check, so an empty list replaces the old clips while the
     * rest of the UI stays as it was. Each call with several clips builds a fresh navigator in
     * place of the old one. Playback always restarts at clip 0.
     */
    public void setVideoList(int partIndex, List<VideoDetailInfo> videoDetails, final boolean autoPlay, final boolean needRefreshList) {
        this.videoDetails = videoDetails;
        if (this.videoDetails == null || this.videoDetails.size() == 0) {
            return;
        }
        if (this.videoDetails.size() > 1) {
            partsNavigateView = new VideoPartsNavigateView(context, this.videoDetails.size());
            partsNavigateView.setOnPartClickListener(this);
            partsNavigateView.selectPart(0);
            partsNumbersLayout.removeAllViews();
            partsNumbersLayout.addView(partsNavigateView);
            partsLayout.setVisibility(View.VISIBLE);
        } else {
            partsLayout.setVisibility(View.GONE);
        }

        final int position = partIndex;
        this.partIndex = position;
        listAdapter.setSelectedIndex(this.partIndex);
        listAdapter.notifyDataSetChanged();
        // The scroll is posted so that it runs after the adapter change has been laid out.
        if (!needRefreshList) {
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.requestFocusFromTouch();
                listView.setSelection(VideoStudyPageView.this.partIndex);
            }
        });

        }
        playPart(0, autoPlay);
    }

    public void stop() {
        playView.stop();
    }


    /**
     * Also registers this view as the completion listener on every call.
     */
    private void playPart(final int detailIndex, final boolean autoPlay) {

        this.detailIndex = detailIndex;

        
        // The query is asynchronous. updateVoteState applies the result only if this clip is still
        // current when the answer arrives.
        loadVoteState(videoDetails.get(this.detailIndex).getId());

        titleText.setText(videoDetails.get(this.detailIndex).getTitle());

        if (!TextUtils.isEmpty(videoDetails.get(this.detailIndex).getOwner())) {
            teacherText.setText("主讲人：" + videoDetails.get(this.detailIndex).getOwner());
            teacherText.setVisibility(View.VISIBLE);
        } else {
            teacherText.setVisibility(View.GONE);
        }
        playCountText.setText(videoDetails.get(this.detailIndex).getPlayCount() + "次");
        if (videoDetails.get(this.detailIndex).getLength() > 0) {
            String lengthStr = DateTimeUtils.formatDuration(videoDetails.get(this.detailIndex).getLength());
            lengthText.setText("时长：" + lengthStr);
            lengthText.setVisibility(View.VISIBLE);
        } else {
            lengthText.setVisibility(View.GONE);
        }

        likeText.setText("" + videoDetails.get(this.detailIndex).getLikeCount());
        dislikeText.setText("" + videoDetails.get(this.detailIndex).getDislikeCount());
        detailsLayout.setVisibility(View.VISIBLE);
        detailLine.setVisibility(View.VISIBLE);


        playView.setVideoInfo(videoDetails.get(this.detailIndex), autoPlay);
        playView.setOnCompletionListener(this);

        // partsNavigateView exists only when the lesson has more than one clip.
        if (videoDetails.size() > 1) {
            partsNavigateView.selectPart(this.detailIndex);
        }
    }

    /**
     * partTitles must already be set, and partIndex must be within its bounds.
     */
    private void notifyPartSelected(int partIndex, boolean autoPlay, boolean needRefreshList) {
        if (partClickListener != null) {
            partClickListener.onPartClick(selectedIndex, partIndex, partTitles.get(partIndex), autoPlay, needRefreshList);
        }
    }

    /**
     * Here the index comes from the clip navigator, so it selects a clip within the current
     * lesson, with autoplay.
     */
    @Override
    public void onPartClick(int partIndex) {
        playPart(partIndex, true);
    }

    /**
     * Offline, playback stops. If more clips remain, the next one autoplays. After the last clip,
     * that clip is reloaded without autoplay and the listener is asked for the next lesson with
     * autoplay. After the final lesson it wraps to lesson 0 without autoplay; for example, with 3
     * lessons and partIndex 2 it requests lesson 0.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.d(TAG, "video play complete");
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showNetworkError();
            playView.stop();
        } else if (detailIndex < videoDetails.size() - 1) {
            playPart(detailIndex + 1, true);
        } else {
            playView.stop();
            playView.pause();
            playPart(detailIndex, false);
            //结束之后，判断要不要自动开始下一节
            if (partIndex < partTitles.size() - 1) {
                notifyPartSelected(partIndex + 1, true, false);
            } else {
                notifyPartSelected(0, false, false);
            }

        }
    }

    /**
     * Voting needs a network connection and no earlier like or dislike on this clip.
     */
    private boolean canVote() {
        return !liked && !disliked
                && OSUtils.isNetworkConnected(context)
                ;
    }

    /**
     * The messages are checked in order, so an existing like is reported before an existing
     * dislike or a lost network.
     */
    private void showVoteBlocked() {
        if (liked) {
            CustomToast.showToast(context, "您已经顶过了", 2000);
        } else if (disliked) {
            CustomToast.showToast(context, "您已经踩过了", 2000);
        } else if (!OSUtils.isNetworkConnected(context)){
            showNetworkError();
        }
    }

    private void showNetworkError() {
        CustomToast.showToast(context, "网络未连接，请检查网络设置", 2000);
    }

    /**
     * Bumps both the shown number, parsed from the label, and the model count, so that a later
     * updateVoteState shows the same total. The server answer is not awaited.
     */
    private void like() {
        liked = true;
        int like = Integer.parseInt(likeText.getText().toString());
        likeText.setText("" + (like + 1));
        videoDetails.get(detailIndex).setLikeCount(videoDetails.get(detailIndex).getLikeCount() + 1);
        postVote(videoDetails.get(detailIndex).getId(), "1");
    }

    private void dislike() {
        disliked = true;
        int dislike = Integer.parseInt(dislikeText.getText().toString());
        dislikeText.setText("" + (dislike + 1));
        videoDetails.get(detailIndex).setDislikeCount(videoDetails.get(detailIndex).getDislikeCount() + 1);
        postVote(videoDetails.get(detailIndex).getId(), "0");
    }

    /**
     * A failure is ignored, so liked and disliked keep the values they had before, which may
     * belong to the previous clip.
     */
    private void loadVoteState(final String videoId) {
        AppEngine.getInstance().getNetworkManager().queryVideoVoteState(context, videoId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                boolean isLike = VideoJsonParser.parseIsLike((String)result);
                boolean isDislike = VideoJsonParser.parseIsDisLike((String)result);
                updateVoteState(videoId, isLike, isDislike);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {

            }
        });
    }

    private void postVote(final String videoId, String vote) {
        AppEngine.getInstance().getNetworkManager().submitVideoVote(videoId, vote, null);
    }

    /**
     * The counts are read from the model, which includes any local increments made by like or
     * dislike.
     */
    private void updateVoteState(final String videoId, final boolean isLike, final boolean isDislike) {
        if (videoId.equals(videoDetails.get(detailIndex).getId())) {
            this.liked = isLike;
            this.disliked = isDislike;
            likeLayout.setBackgroundResource(liked ? R.drawable.bg_up_down_pre : R.drawable.bg_up_down);
            dislikeLayout.setBackgroundResource(disliked ? R.drawable.bg_up_down_pre : R.drawable.bg_up_down);
            likeImage.setImageResource(liked ? R.drawable.paper_video_up_pre : R.drawable.paper_video_up_nor);
            dislikeImage.setImageResource(disliked ? R.drawable.video_down_pre : R.drawable.video_down_nor);
            likeText.setTextColor(liked ? COLOR_SELECTED : COLOR_NORMAL);
            dislikeText.setTextColor(disliked ? COLOR_SELECTED : COLOR_NORMAL);
            likeText.setText("" + videoDetails.get(detailIndex).getLikeCount());
            dislikeText.setText("" + videoDetails.get(detailIndex).getDislikeCount());
        }
    }

    /**
     * Also hides the lesson list.
     */
    public void hideVoteButtons() {
        likeLayout.setVisibility(View.GONE);
        dislikeLayout.setVisibility(View.GONE);
        listView.setVisibility(GONE);

    }

    public void setPlayListener(VideoPlayView.PlayListener playListener) {
        playView.setPlayListener(playListener);
    }

    /**
     * subjectIndex receives selectedIndex, and partIndex is the row in the lesson list.
     */
    public interface PartClickListener {
        public void onPartClick(int subjectIndex, int partIndex, String partTitle, boolean autoPlay, boolean needRefreshList);
    }

    public interface PartSelectListener {
        public void onPartSelected(int partIndex);
    }
}
