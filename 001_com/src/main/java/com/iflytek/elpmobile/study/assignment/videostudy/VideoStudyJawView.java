/*
 * Detail strip under a video showing its play count and like count, with a like button, a cache
 * (download) button and a survey link that only gold members see. bindData must run before the
 * handlers do real work: it stores the video plus the subject and grade info used for downloads,
 * resets the like state, and asks the server whether the user already liked the video. A touch on
 * the like image highlights on press and calls like() on release, which raises both the shown
 * count and the model count and posts the like. The cache button goes through a membership check,
 * then a storage check, then a network check with a confirmation on mobile data, and finally
 * branches on the LocalVideoStore state. The liked flag is shared by the touch handler, the server
 * callback and updateLikeState.
 */
package com.iflytek.elpmobile.study.assignment.videostudy;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.ConfirmDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.iflytek.elpmobile.study.videostudy.data.VideoDownloadState;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoStudyJsonAnalyzeHelper;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;
import com.iflytek.elpmobile.study.videostudy.download.LocalVideoStore;
import com.iflytek.elpmobile.paper.ui.videostudy.download.VideoUtils;
import com.iflytek.elpmobile.utils.analytics.AnalyticsTracker;

/**
 * 视频学习详情栏：播放次数、点赞、缓存、调查
 */
public class VideoStudyJawView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG         = "VideoStudyJawView";
    /**
     * Colors for the like-count text: the first when liked or pressed, the second otherwise.
     */
    private static final int    LIKED_COLOR = Color.parseColor("#F56464"), UNLIKED_COLOR = Color.parseColor("#A5A9AF");

    /**
     * Kept for toasts, dialogs, analytics and network checks.
     */
    private Context context;
    // 播放次数
    private TextView             playTimesText;
    // 点赞数目
    private TextView             likeText;
    // 点赞
    private ImageView            likeImage;
    // 缓存
    private ImageView            cacheImage;
    // 调查
    private TextView             investigationView;
    // 当前显示的视频信息
    private VideoDetailInfo      videoDetail;
    /**
     * Stored only so that startDownload can pass them to LocalVideoStore.
     */
    private VideoSubjectInfo     subjectInfo;
    private VideoGradeInfo       gradeInfo;
    // 是否已经点赞
    private boolean              liked      = false;

    public VideoStudyJawView(Context context) {

        this(context, null);
    }

    public VideoStudyJawView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    /**
     * Child views exist only after inflation, so this view must be inflated from a layout holding
     * these ids.
     */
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

        investigationView = (TextView) findViewById(R.id.video_investigation);
        // The membership check runs once at inflation; a change in membership later does not show
        // or hide the link.
        investigationView.setVisibility(UserManager.getInstance().getStudentInfo().isGoldVip() ? View.VISIBLE : View.GONE);
        investigationView.setOnClickListener(this);

        cacheImage = (ImageView) findViewById(R.id.video_cache_img);
        // Only the cache image and the survey link use the click listener; the like image uses the
        // touch listener so it can highlight on press.
        cacheImage.setOnClickListener(this);
    }

    /**
     * 加载视频信息
     */
    public void bindData(VideoDetailInfo videoDetail, VideoSubjectInfo subjectInfo, VideoGradeInfo gradeInfo) {
        this.videoDetail = videoDetail;
        this.subjectInfo = subjectInfo;
        this.gradeInfo = gradeInfo;

        // videoDetail is dereferenced here, so bindData does not accept a null video.
        playTimesText.setText(VideoUtils.formatPlayCount(videoDetail.getPlayCount()));   // 加载播放次数
        likeText.setText(String.valueOf(videoDetail.getLikeCount()));   // 加载点赞数
        // The unliked look is painted first and may be switched to liked when the server answer
        // arrives.
        liked = false;

        setVisibility(VISIBLE);

        updateLikeState(videoDetail.getId(), false);
        fetchLikeStatus(videoDetail.getId());   // 调接口获取点赞状态
    }


    @Override
    public void onClick(View view) {
        if (view == cacheImage) {
            onCacheClick();
        } else if (view == investigationView) {
            openSurvey();
        }
    }

    private void onCacheClick() {
        // 缓存button
        AnalyticsTracker.PaymentTracker.trackCacheClick(context);
        // Gold or experience members may download; anyone else gets the payment dialog, whose
        // three button callbacks here only record analytics.
        if (UserManager.getInstance().getStudentInfo().isGoldVip()
                || UserManager.getInstance().getStudentInfo().isExperienceVip()) {
            checkStorageAndDownload();   // 检测SD卡
        } else {
            // 非会员：弹出付费引导
            AnalyticsTracker.PaymentTracker.trackGuidanceShow(context);
            new PaymentGuidanceDialog(context).builder("FROM_VIDEO_STUDY精品视频付费弹框选择")
                    .setOnClosePayButtonClickListener(new PaymentGuidanceDialog.OnCloseButtonClickListener() {
                        @Override
                        public void onCloseButtonClick() {
                            AnalyticsTracker.PaymentTracker.trackCloseClick(context);
                        }
                    }).setOnGoldPayButtonClickListener(new PaymentGuidanceDialog.OnGoldPayButtonClickListener() {
                @Override
                public void onGoldPayButtonClick() {
                    AnalyticsTracker.PaymentTracker.trackGoldPayClick(context);
                }
            }).setOnZXBPayButtonClickListener(new PaymentGuidanceDialog.OnZXBPayButtonClickListener() {
                @Override
                public void onZXBPayButtonClick() {
                    AnalyticsTracker.PaymentTracker.trackZxbPayClick(context);
                }
            }).show();
        }
    }

    /**
     * Opens a fixed survey page in any app that handles ACTION_VIEW; if no app can, the exception
     * is caught and nothing is shown.
     */
    private void openSurvey() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        String url;
            url = "https://sojump.com/jq/9224949.aspx";
        try {
            intent.setData(Uri.parse(url));
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * 检测SD卡
     */
    private void checkStorageAndDownload() {

        // Downloads need mounted external storage; otherwise the user gets a toast and nothing
        // else happens.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            checkNetworkAndDownload();
        } else {
            CustomToast.show(context, "没有SD卡", 2000);
        }
    }

    /**
     * 网络检测并下载
     */
    private void checkNetworkAndDownload() {

        // Offline stops here. On mobile data the download starts only if the user confirms; the
        // cancel handler is null, so cancelling just closes the dialog.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CustomToast.show(context, "目前网络不佳，请稍后重试~", 2000);
            return;
        }

        if (!NetworkUtils.isWifi(context)) {
            ConfirmDialog.show(context, "提示", "下载", "取消", "未连接wifi，是否使用移动网络下载？", new ConfirmDialog.CommandHandler() {

                @Override
                public void commandHandler() {

                    startDownload();
                }
            }, null);
        } else
            startDownload();
    }

    /**
     * 下载
     */
    private void startDownload() {
        if (videoDetail != null) {
            String videoName = videoDetail.getTitle();
            // The file name is the title plus ".flv", e.g. a title of "Lesson 3" becomes "Lesson
            // 3.flv".
            String videoFileName = videoName + ".flv";
            // 发起下载视频, 检查是否已经存在
            LocalVideoStore store = LocalVideoStore.getInstance(context);

            // State is keyed by video URL. Null (never queued) or error starts a new download,
            // finish only informs, pause and pause_passive resume, and any other state is taken as
            // already downloading.
            VideoDownloadState state = store.getDownloadState(videoDetail.getVideoUrl());
            if (state == null || state == VideoDownloadState.error) {
                store.startDownload(subjectInfo, gradeInfo, videoName, videoFileName, videoDetail);
                CustomToast.show(context, "开始下载", 2000);
            } else if (state == VideoDownloadState.finish) {
                CustomToast.show(context, "下载完成", 2000);
            } else if (state == VideoDownloadState.pause || state == VideoDownloadState.pause_passive) {
                // 已暂停：继续下载
                CustomToast.show(context, "正在下载", 2000);
                store.resumeDownload(videoDetail.getVideoUrl());
            } else {
                // 下载中
                CustomToast.show(context, "正在下载", 2000);
            }
        }
    }

    /**
     * 点赞触摸处理：
     * 1. 可以点赞：按下高亮，抬起点赞
     * 2. 已经点赞或网络异常：提示并不消费事件
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Returns true to consume the event when liking is possible; false leaves the event to the
        // image view's own handling.
        boolean result = true;

        if (!canLike()) {
            // 显示提示：已经赞过了、网络不佳
            showLikeError();
            result = false;
        } else {
            switch (event.getAction()) {
                // Only press and release are handled; other actions such as move fall through and
                // still return true.
                case MotionEvent.ACTION_DOWN:
                    // 点赞高亮
                    if (view == likeImage) {
                        likeImage.setImageResource(R.drawable.paper_video_up_pre);
                        likeText.setTextColor(LIKED_COLOR);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (view == likeImage) {
                        // 点赞
                        like();
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * canLike returned false, so normally one of these branches applies; already liked is checked
     * first.
     */
    private void showLikeError() {
        // 显示提示：已经赞过了、网络不佳
        if (liked) {
            CustomToast.show(context, "您已经顶过了", 2000);
        }else if (!OSUtils.isNetworkConnected(context)) {
            CustomToast.show(context, "目前网络不佳，请稍后重试~", 2000);
        }
    }

    // 是否可以点赞：未点赞过&&网络可用
    private boolean canLike() {

        return !liked && OSUtils.isNetworkConnected(context);
    }

    /**
     * 更新点赞状态
     */
    private void updateLikeState(String id, boolean returnValue) {
        // Answers for an id other than the currently bound video are ignored, so a late reply for
        // a previous video does not repaint after rebinding.
        if (videoDetail != null && id.equals(videoDetail.getId())) {
            liked = returnValue;
            likeImage.setImageResource(returnValue ? R.drawable.paper_video_up_pre : R.drawable.paper_video_up_nor);
            likeText.setTextColor(returnValue ? LIKED_COLOR : UNLIKED_COLOR);

            // The text is reset from the model count, which like() has already raised, so a local
            // like keeps its +1.
            likeText.setText(String.valueOf(videoDetail.getLikeCount()));
        }
    }


    /**
     * 点赞
     * 更新UI：点赞数加一
     * 更新数据：本地点赞数加一并提交服务端
     */
    private void like() {
        // Set first so that any further touch is refused by canLike.
        liked = true;

        // The shown text is incremented directly, e.g. "12" becomes "13", and the model count is
        // raised too, so a later updateLikeState shows the same number.
        int likeNum = Integer.parseInt(likeText.getText().toString()) + 1;
        likeText.setText(likeNum + "");

        if (videoDetail != null) {
            videoDetail.setLikeCount(videoDetail.getLikeCount() + 1);
            // The callback passed to postLike is null, so the result of the post is not handled
            // here.
            sendLike(videoDetail.getId(), "1");
        }
    }

    private void fetchLikeStatus(final String id) {
        ((NetworkManager) ManagerFactory.getInstance().getManager((byte) 1)).getLikeStatus(
                UserManager.getInstance().getToken(),
                id, new NetworkCallbacks.RequestCallback2() {

                    @Override
                    public void onSuccess(Object o) {
                        // The server answer is combined with the local flag, so a like made while
                        // the request was pending stays.
                        boolean liked = VideoStudyJsonAnalyzeHelper.isLikeVideoFromJson((String) o);
                        // A local like made before this answer arrives is not undone.
                        updateLikeState(id, liked || VideoStudyJawView.this.liked);
                    }

                    @Override
                    public void onFailed(int reqID, String reason) {}

                    // On a successful token check, bindData runs again with the same data, which
                    // resets the like state and fetches it again.
                    @Override
                    public void onTokenAccess(boolean suc, String msg) {
                        // token 校验通过，重新加载
                        if (suc) {
                            bindData(videoDetail, subjectInfo, gradeInfo);
                        }
                    }
                });
    }
    /**
     * 点赞
     */
    private void sendLike(final String id, String value) {
        ((NetworkManager) ManagerFactory.getInstance().getManager((byte) 1)).postLike(
                UserManager.getInstance().getToken(),
                id, value, null);
    }

}
