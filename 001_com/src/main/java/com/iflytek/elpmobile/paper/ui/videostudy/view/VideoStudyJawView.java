/*
 * Shows a video's play count and like count, lets the user like the video once, and offers to
 * cache the video for offline viewing; gold VIP users also see a link to an external survey page.
 * Child views are looked up in onFinishInflate, so the view must be inflated from a layout holding
 * those ids before bindData runs. bindData stores the video, subject and grade info, resets the
 * like display, then fires two asynchronous requests: one for the download URL, which decides
 * whether the cache icon shows, and one for the server's like state. The liked flag is shared by
 * touch handling, the local like and the server reply. A cache tap runs cacheVideo, then
 * fetchVideoUrl when no URL is known, then checkStorageThenDownload, checkNetworkThenDownload and
 * finally startDownload.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoDownloadState;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoJsonParser;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.download.VideoUtils;
import com.iflytek.elpmobile.paper.ui.videostudy.helper.VideoDownloadManager;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.constants.EventReporter;

import org.json.JSONObject;

public class VideoStudyJawView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = VideoStudyJawView.class.getSimpleName();

    /**
     * Red marks the liked or pressed state and grey the unliked one; onTouch and updateLikeState
     * both use them.
     */
    private static final int COLOR_RED = Color.parseColor("#F56464");
    private static final int COLOR_GREY = Color.parseColor("#A5A9AF");

    private Context context;
    private TextView playTimesText;
    private ImageView likeImage;
    private TextView likeText;
    private TextView investigationText;
    private ImageView cacheImage;

    private VideoDetailInfo detailInfo;
    private VideoSubjectInfo subjectInfo;
    private VideoGradeInfo gradeInfo;

    /**
     * Set by a local like or a positive server reply, and reset by bindData for each new video;
     * canLike reads it to refuse a second like.
     */
    private boolean liked = false;

    public VideoStudyJawView(Context context) {
        this(context, null);
    }

    public VideoStudyJawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        likeImage = (ImageView) findViewById(R.id.video_like_img);
        likeImage.setOnTouchListener(this);

        likeText = (TextView) findViewById(R.id.video_like_text);
        playTimesText = (TextView) findViewById(R.id.video_detail_play_times_text);

        investigationText = (TextView) findViewById(R.id.video_investigation);
        // Read once when the view is inflated, so a later change in VIP status does not show or
        // hide the link.
        investigationText.setVisibility(CommonUserInfo.isGoldVip() ? VISIBLE : GONE);
        investigationText.setOnClickListener(this);

        cacheImage = (ImageView) findViewById(R.id.video_cache_img);
        cacheImage.setOnClickListener(this);
    }

    /**
     * detailInfo is dereferenced right away, so it must be non-null here.
     */
    public void bindData(VideoDetailInfo detailInfo, VideoSubjectInfo subjectInfo, VideoGradeInfo gradeInfo) {
        this.detailInfo = detailInfo;
        this.subjectInfo = subjectInfo;
        this.gradeInfo = gradeInfo;

        playTimesText.setText(VideoUtils.formatPlayCount(detailInfo.getPlayCount()));
        likeText.setText(String.valueOf(detailInfo.getLikeCount()));
        liked = false;
        setVisibility(VISIBLE);
        // The id matches the freshly bound detailInfo, so the guard in updateLikeState passes and
        // the image, colour and count are redrawn as unliked.
        updateLikeState(detailInfo.getId(), false);

        requestCacheUrl();

        queryLikeState(detailInfo.getId());
    }

    @Override
    public void onClick(View v) {
        if (v == cacheImage) {
            cacheVideo();
        } else if (v == investigationText) {
            openSurveyPage();
        }
    }

    /**
     * On success the URL is stored in detailInfo and the download chain continues. A failed
     * request, unparseable reply or empty URL does nothing, so the tap shows no result.
     */
    public void fetchVideoUrl(String childId, String videoId) {
        AppEngine.getInstance().getNetworkManager().getVideoUrl(context, childId, videoId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object o) {
                String url = null;
                try {
                    JSONObject data = new JSONObject(o.toString());
                    // optString returns an empty string for a missing key. A parse failure leaves
                    // url null, and either case stops the download.
                    url = data.optString("url");
                } catch (Exception e) {

                }
                if (!TextUtils.isEmpty(url)) {
                    detailInfo.setVideoUrl(url);
                    checkStorageThenDownload();
                }
            }

            @Override
            public void onFailed(int resultType, String errorMessage) {

            }
        });
    }

    private void requestCacheUrl() {
        // Hidden first so an icon left from a previous video is not shown while this request is
        // pending.
        setCacheVisibility(GONE);
        // If the user info lookup throws, the request still goes out with an empty child id.
        String childId = "";
        try {
            childId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        AppEngine.getInstance().getNetworkManager().getVideoUrl(
                context,
                childId,
                detailInfo != null ? detailInfo.getId() : "",
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object o) {
                        String url = null;
                        try {
                            JSONObject data = new JSONObject(o.toString());
                            url = data.optString("url");
                        } catch (Exception e) {

                        }
                        // The icon appears only when a non-empty URL came back; setCacheVisibility
                        // drops the change if the view has left the window.
                        setCacheVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
                        if (!TextUtils.isEmpty(url) && detailInfo != null) {
                            detailInfo.setVideoUrl(url);
                        }
                    }

                    @Override
                    public void onFailed(final int resultType, final String errorMessage) {
                        // Offline gives the network toast; otherwise the server's message is
                        // shown, or a generic one when that message is empty. Every toast in this
                        // class lasts 2000 ms.
                        if (context != null) {
                            if (!NetworkUtils.isNetworkAvailable(context)) {
                                CustomToast.showToast(context, "目前网络不佳，请稍后重试~", 2000);
                            } else {
                                CustomToast.showToast(context, TextUtils.isEmpty(errorMessage) ? "智学小子正忙，请稍后重试~" : errorMessage,
                                        2000);
                            }
                        }
                    }
                });
    }

    private void setCacheVisibility(int visibility) {
        // The network callbacks can arrive after the view is detached, so the change is applied
        // only while it is still attached.
        if (cacheImage != null && ViewCompat.isAttachedToWindow(this)) {
            cacheImage.setVisibility(visibility);
        }
    }

    private void cacheVideo() {
        // The event is reported on every tap, before any check.
        EventReporter.SelfLearningEvents.sendSelfLearning2_1007(context);
        // Without a known URL it is fetched first, and fetchVideoUrl's success handler continues
        // into checkStorageThenDownload; otherwise the check runs at once.
        if (detailInfo == null || TextUtils.isEmpty(detailInfo.getVideoUrl())) {
            String childId = "";
            try {
                childId = CommonUserInfo.getInstance().getChildId();
            } catch (CommonUserInfo.UserInfoException e) {
                ThrowableExtension.printStackTrace(e);
            }
            fetchVideoUrl(childId, detailInfo != null ? detailInfo.getId() : "");
        } else {
            checkStorageThenDownload();
        }
    }

    private void openSurveyPage() {
        Intent intent = new Intent();
        // Opens a fixed web page with ACTION_VIEW through getContext(), the same context the
        // constructor stored.
        intent.setAction("android.intent.action.VIEW");
        try {
            Uri content_url = Uri.parse("https://sojump.com/jq/9224949.aspx");
            intent.setData(content_url);
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // 没有可打开链接的应用
        }
    }

    private void checkStorageThenDownload() {
        // Downloads go ahead only when external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            checkNetworkThenDownload();
        } else {
            CustomToast.showToast(context, "没有SD卡", 2000);
        }
    }

    /**
     * Offline stops with a toast. Mobile data asks first: startDownload runs only from the
     * dialog's download button, and cancel has no command. On Wi-Fi it starts at once.
     */
    private void checkNetworkThenDownload() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CustomToast.showToast(context, "目前网络不佳，请稍后重试~", 2000);
        } else if (!NetworkUtils.isWifiConnected(context)) {
            MessageBox.createDialog(context, "提示", "下载", "取消",
                    "未连接wifi，是否使用移动网络下载？", new MessageBox.Command() {
                        @Override
                        public void commandHandler() {
                            startDownload();
                        }
                    }, null);
        } else {
            startDownload();
        }
    }

    private void startDownload() {
        if (detailInfo != null) {
            String title = detailInfo.getTitle();
            // The file name is the title plus ".flv", so "Lesson 1" becomes "Lesson 1.flv".
            String fileName = title + ".flv";
            VideoDownloadManager downloadManager = VideoDownloadManager.getInstance(context);
            VideoDownloadState state;
            // Download state is keyed by the video URL, so each URL maps to one download entry.
            state = downloadManager.getDownloadState(detailInfo.getVideoUrl());

            // A null state (never started) or error starts a fresh download. finish only toasts,
            // pause or pause_passive resumes, and any other state shows the in-progress toast.
            if (state == null || state == VideoDownloadState.error) {
                downloadManager.startDownload(subjectInfo, gradeInfo, title, fileName, detailInfo);
                CustomToast.showToast(context, "开始下载", 2000);
            } else if (state == VideoDownloadState.finish) {
                CustomToast.showToast(context, "下载完成", 2000);
            } else if (state == VideoDownloadState.pause || state == VideoDownloadState.pause_passive) {
                CustomToast.showToast(context, "正在下载", 2000);
                downloadManager.resumeDownload(detailInfo.getVideoUrl());
            } else {
                CustomToast.showToast(context, "正在下载", 2000);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When a like is refused the error is shown and false is returned, so this listener does
        // not consume the event.
        if (!canLike()) {
            showLikeError();
            return false;
        }

        switch (event.getAction()) {
            // Pressing down only paints the pressed look; the like itself is counted on ACTION_UP.
            case MotionEvent.ACTION_DOWN:
                if (v == likeImage) {
                    likeImage.setImageResource(R.drawable.paper_video_up_pre);
                    likeText.setTextColor(COLOR_RED);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (v == likeImage) {
                    onLikeClicked();
                }
                break;
        }
        return true;
    }

    private void showLikeError() {
        // canLike failed, so the user has either liked already or is offline, and one branch
        // always fires. Already liked is checked first.
        if (liked) {
            CustomToast.showToast(context, "您已经顶过了", 2000);
        } else if (!OSUtils.isNetworkAvailable(context)) {
            CustomToast.showToast(context, "目前网络不佳，请稍后重试~", 2000);
        }
    }

    private boolean canLike() {
        return !liked && OSUtils.isNetworkAvailable(context);
    }

    private void updateLikeState(String videoId, boolean liked) {
        // Drops updates for any video other than the one now bound, such as a late like-state
        // reply after bindData switched videos. videoId must be non-null.
        if (detailInfo == null || !videoId.equals(detailInfo.getId())) {
            return;
        }
        this.liked = liked;
        likeImage.setImageResource(liked ? R.drawable.paper_video_up_pre : R.drawable.paper_video_up_nor);
        likeText.setTextColor(liked ? COLOR_RED : COLOR_GREY);
        // The count is rewritten from detailInfo. Because onLikeClicked raises both the text and
        // the model, a later redraw keeps the increment.
        likeText.setText(String.valueOf(detailInfo.getLikeCount()));
    }

    private void onLikeClicked() {
        liked = true;
        // The count shown is parsed back from the text that bindData wrote with String.valueOf, so
        // "12" becomes "13".
        int num = Integer.parseInt(likeText.getText().toString());
        likeText.setText("" + (num + 1));

        if (detailInfo != null) {
            // The model count is raised too, and the server is told only when a video is bound.
            detailInfo.setLikeCount(detailInfo.getLikeCount() + 1);
            sendLike(detailInfo.getId(), "1");
        }
    }

    private void queryLikeState(final String videoId) {
        // On failure nothing changes, so the unliked state set by bindData stays.
        AppEngine.getInstance().getNetworkManager().getLikeState(context, videoId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object o) {
                // 解析返回值，查看用户是否点过 赞
                boolean isLiked = VideoJsonParser.parseIsLike((String) o);
                // The server answer may arrive after a local like, which it does not undo.
                updateLikeState(videoId, isLiked || liked);
            }

            @Override
            public void onFailed(int resultType, String errorMessage) {

            }
        });
    }

    private void sendLike(String videoId, String like) {
        // The request is sent with a null callback, so the local count and liked flag stay as set
        // whatever the outcome.
        AppEngine.getInstance().getNetworkManager().postLike(videoId, like, null);
    }

}
