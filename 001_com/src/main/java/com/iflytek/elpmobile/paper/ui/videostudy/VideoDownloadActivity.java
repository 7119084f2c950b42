/*
 * Lists downloaded and in-progress videos in one section view per subject code. The user can
 * pause, resume, retry or play each video, or select videos and delete them. loadDataBeforeView
 * fetches the list from the shared VideoDownloadManager and groups it, loadContentView builds the
 * container, and onCreate fills the container with section views and registers for download
 * callbacks; setupSubjectViews depends on the grouping and the container already being in place.
 * The manager holds the selection state, and the head view's right button together with the
 * select-all and delete texts switch between normal and edit mode, keeping their label and colour
 * in line with that state. Download callbacks post the video URL to a Handler created in onCreate,
 * which refreshes that video's grade row within its subject section.
 */
package com.iflytek.elpmobile.paper.ui.videostudy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.paper.ui.videostudy.adapter.VideoDownloadAdapter;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoDownloadItem;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoDownloadState;
import com.iflytek.elpmobile.paper.ui.videostudy.helper.VideoDownloadManager;
import com.iflytek.elpmobile.paper.ui.videostudy.view.VideoDownloadListViewBySubject;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.utils.constants.EventReporter;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoDownloadActivity extends BaseActivitywithTitle implements View.OnClickListener, HeadView.HeadViewListener, VideoDownloadAdapter.OnItemActionListener, VideoDownloadManager.DownloadCallback {

    private static final String LOG_TAG = "VideoDownloadActivity";
    private LinearLayout listContainer;
    private LinearLayout controlLayout;
    private TextView selectAllText;
    private TextView deleteText;
    private LinearLayout emptyLayout;

    /**
     * Current list from the manager, reloaded after each deletion; when it is null or empty the
     * right head button does nothing.
     */
    private List<VideoDownloadItem> downloadItems;
    private VideoDownloadManager downloadManager;
    // 下载状态改变的回调
    private RefreshHandler handler;
    /**
     * Items keyed by subject code. It is null when the list is empty or when any item has no
     * subject.
     */
    private Map<String, List<VideoDownloadItem>> itemsByGrade;
    /**
     * One section view per subject code, used to route refreshes and switch modes; it is null when
     * nothing is listed.
     */
    private Map<String, VideoDownloadListViewBySubject> subjectViews;

    /**
     * Does nothing when the context is null or the tab config hides learning resources; otherwise
     * it points the caller's intent at this activity.
     */
    public static void start(Context context, Intent intent) {
        if (context != null && !UserConfig.getInstance().getTabConfigInfo().isHideLearningResource()) {
            intent.setClass(context, VideoDownloadActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        headView.setTitle("下载列表");
        headView.setRightImageResource(R.drawable.ic_trash_nor);
        headView.setOnHeadClickListener(this);
        setupSubjectViews();

        // The handler is created before the callback is registered, so a callback that arrives
        // right away has a handler to post to.
        handler = new RefreshHandler(this);
        downloadManager.setCallback(this);
    }

    @Override
    protected void loadDataBeforeView() {
        downloadManager = VideoDownloadManager.getInstance(this);
        downloadManager.clearDownloads();
        downloadItems = downloadManager.getDownloadDataList();
        itemsByGrade = groupByGrade(downloadItems);
        EventReporter.SelfLearningEvents.sendSelfLearning2_1006(this);
    }

    @Override
    protected View loadContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.study_lib_video_download_layout, null);

        emptyLayout = (LinearLayout) view.findViewById(R.id.video_study_no_layout);

        ScrollView scrollView = (ScrollView) view.findViewById(R.id.video_download_layout);
        // The sections are placed in a vertical LinearLayout because a ScrollView holds a single
        // child.
        listContainer = new LinearLayout(this);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        controlLayout = (LinearLayout) view.findViewById(R.id.video_download_control_layout);
        selectAllText = (TextView) view.findViewById(R.id.video_download_select_all_txt);
        selectAllText.setOnClickListener(this);
        deleteText = (TextView) view.findViewById(R.id.video_download_delete_txt);
        deleteText.setOnClickListener(this);
        return view;
    }

    private void setupSubjectViews() {

        // With nothing grouped, the empty layout is shown; this method never hides that layout.
        if (itemsByGrade == null || itemsByGrade.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            subjectViews = null;
        }  else {

            subjectViews = new HashMap<String, VideoDownloadListViewBySubject>();

            // Sections follow HashMap iteration order, so their order is not tied to any subject
            // order.
            for (String subject : itemsByGrade.keySet()) {
                VideoDownloadListViewBySubject downloadListView = new VideoDownloadListViewBySubject(this, itemsByGrade.get(subject));
                downloadListView.setListener(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A 10dp gap above each section, converted to pixels for this screen.
                layoutParams.topMargin = DensityUtils.dip2px(this, 10.0F);
                subjectViews.put(subject, downloadListView);
                listContainer.addView(downloadListView, layoutParams);
            }
        }
    }

    /**
     * Returns null for a null or empty list, and also returns null as soon as any item has no
     * subject, which leaves the screen on the empty layout even when other items have subjects.
     */
    private Map<String, List<VideoDownloadItem>> groupByGrade(List<VideoDownloadItem> downloadItems) {
        if (downloadItems == null || downloadItems.size() == 0) {
            return null;
        }
        Map<String, List<VideoDownloadItem>> itemMap = new HashMap<String, java.util.List<VideoDownloadItem>>();
        for (VideoDownloadItem downloadItem : downloadItems) {
            if (downloadItem.getSubject() == null) {
                return null;
            }
            String code = downloadItem.getSubject().getCode();
            // Items with the same subject code go into one list in their original order.
            if (itemMap.containsKey(code)) {
                itemMap.get(code).add(downloadItem);
            } else {
                List<VideoDownloadItem> list = new ArrayList<VideoDownloadItem>();
                list.add(downloadItem);
                itemMap.put(code, list);
            }
        }
        return itemMap;
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    /**
     * 点击右上角
     */
    @Override
    public void onRightViewClick(View view, View imageView) {
        // Nothing happens when there are no items. The right image's visibility decides whether
        // edit mode is entered or left, and both paths clear the selection in the manager.
        if (downloadItems != null && downloadItems.size() != 0) {
            if (imageView.getVisibility() == View.INVISIBLE) {
                showEditMode();
                downloadManager.deselectAll();
            } else {
                showNormalMode();
                downloadManager.deselectAll();

                // 重置全选
                selectAllText.setText("全选");
                // 重置删除
                deleteText.setTextColor(Color.parseColor("#A5A9AF"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == selectAllText) {
            // The label text also serves as the select-all state, so every place that sets it must
            // use exactly these two strings.
            if (selectAllText.getText().equals("全选")) {
                downloadManager.selectAll();
                selectAllText.setText("取消全选");
            } else if (selectAllText.getText().equals("取消全选")) {
                downloadManager.deselectAll();
                selectAllText.setText("全选");
            }
            // The delete text takes the active colour only while at least one item is selected.
            if (downloadManager.hasSelected()) {
                deleteText.setTextColor(Color.parseColor("#00C3B3"));
            } else {
                deleteText.setTextColor(Color.parseColor("#A5A9AF"));
            }
            showEditMode();
        } else if (v == deleteText) { // 删除选中的课程
            confirmDelete();
        }
    }

    /**
     * Asks for confirmation only when something is selected. On confirm, it deletes through the
     * manager, reloads and regroups the list, rebuilds every section and returns to normal mode.
     */
    private void confirmDelete() {
        if (downloadManager.hasSelected()) {
            MessageBox.createDialog(this,"提示","确定", "取消","是否删除该视频？",new MessageBox.Command(){

                @Override
                public void commandHandler() {
                    downloadManager.deleteSelected();
                    downloadItems = downloadManager.getDownloadDataList();
                    itemsByGrade = groupByGrade(downloadItems);
                    // The old sections are removed first because setupSubjectViews only adds
                    // views.
                    listContainer.removeAllViews();
                    setupSubjectViews();
                    showNormalMode();
                    selectAllText.setText("全选");
                    deleteText.setTextColor(Color.parseColor("#A5A9AF"));
                }
            },null);
        }
    }

    // 选择某个课程
    @Override
    public void onItemChecked(VideoDownloadItem item) {

        // Reads the selection back from the manager so the select-all label and delete colour
        // match after an item is toggled.
        if (downloadManager.isAllSelected()) {
            selectAllText.setText("取消全选");
        } else {
            selectAllText.setText("全选");
        }

        if (downloadManager.hasSelected() ) {
            deleteText.setTextColor(Color.parseColor("#00C3B3"));
        } else {
            deleteText.setTextColor(Color.parseColor("#A5A9AF"));
        }
    }

    /**
     * 点击下载或者下载状态的View
     */
    @Override
    public void onItemActionClick(final VideoDownloadItem item) {
        // What a tap does depends on the item's state: active states pause, paused or failed
        // states resume or restart, and finished items play.
        VideoDownloadState state = item.getState();
        final String videoUrl = item.getVideo().getVideoUrl();

        Logger.debug(LOG_TAG,"onDownloadStatusTextViewClick item State:" + state);
        switch (state) {
            case init:
            case downloading:
            case wait:
                downloadManager.pauseDownload(videoUrl);

                break;
            case pause:
            case pause_passive:
            case error:
                // Resuming or restarting needs a network; on Wi-Fi it goes ahead at once, and on
                // mobile data only after the user confirms.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    CustomToast.showToast(this, "目前网络不佳，请稍后重试~", 2000);
                } else {
                    if (NetworkUtils.isWifiConnected(this)) {
                        if (item.getState() == VideoDownloadState.pause || item.getState() == VideoDownloadState.pause_passive) {
                            downloadManager.resumeDownload(videoUrl);

                        } else if (item.getState() == VideoDownloadState.error) {
                            downloadManager.restartDownload(videoUrl);
                        }
                    } else {
                        MessageBox.createDialog(this, "提示", "下载", "取消", "未连接wifi，是否使用移动网络下载？", new MessageBox.Command() {
                            @Override
                            public void commandHandler() {
                                // The state is read again when the dialog is confirmed, so any
                                // change made while the dialog was open is taken into account.
                                if (item.getState() == VideoDownloadState.pause || item.getState() == VideoDownloadState.pause_passive) {
                                    downloadManager.resumeDownload(videoUrl);

                                } else if (item.getState() == VideoDownloadState.error) {
                                    downloadManager.restartDownload(videoUrl);
                                }
                            }
                        }, null);
                    }
                }
                break;
            case finish:
                //播放点击
                if (downloadManager.isDownloaded(videoUrl)) {
                    VideoPlayActivity.startWithVideo(this, item.getVideo());
                } else {
                    CustomToast.showToast(this, "该视频已被删除，开始重新下载", 2000);
                    downloadManager.restartDownload(videoUrl);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restores the trash icon, hides the select and delete bar and calls resumeAll on each
     * section; showEditMode does the reverse and calls pauseAll.
     */
    private void showNormalMode() {
        headView.setRightImageResource(R.drawable.ic_trash_nor);
        controlLayout.setVisibility(View.GONE);

        if (subjectViews == null || subjectViews.size() == 0) {
            return;
        }

        for(VideoDownloadListViewBySubject downloadListViewBySubject : subjectViews.values()) {
            downloadListViewBySubject.resumeAll();
        }
    }

    private void showEditMode() {
        headView.setRightText("取消");
        controlLayout.setVisibility(View.VISIBLE);

        if (subjectViews == null || subjectViews.size() == 0) {
            return;
        }

        for(VideoDownloadListViewBySubject downloadListViewBySubject : subjectViews.values()) {
            downloadListViewBySubject.pauseAll();
        }
    }

    /**
     * Static and holding the activity weakly, so queued messages do not keep a finished activity
     * alive; a message that arrives after the activity is gone is dropped.
     */
    private static class RefreshHandler extends Handler {
        static final int MSG_REFRESH = 0; // 刷新某个课程的状态

        private WeakReference<VideoDownloadActivity> activityRef;

        RefreshHandler(VideoDownloadActivity activity) {
            activityRef = new WeakReference<VideoDownloadActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoDownloadActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_REFRESH: // 刷新某个课程的状态
                    activity.refreshItem((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Looks the URL up in the manager's map and refreshes only that item's grade row in its
     * subject section. Items missing from the map or lacking a subject or grade, and a screen with
     * no sections, are skipped.
     */
    private void refreshItem(String videoUrl) {
        VideoDownloadItem downloadItem = downloadManager.getDownloadMap().get(videoUrl);
        if (downloadItem == null || downloadItem.getSubject() == null || downloadItem.getGrade() == null
                || subjectViews == null) {
            return;
        }
        String subject = downloadItem.getSubject().getCode();
        String grade = downloadItem.getGrade().getCode();
        VideoDownloadListViewBySubject subjectListView = subjectViews.get(subject);
        if (subjectListView != null) {
            subjectListView.refreshGrade(grade);
        }
    }

    /**
     * Every download callback just posts the URL; progress values and error reasons are not used
     * on this screen.
     */
    @Override
    public void onDownloadWaiting(String videoUrl) {
        sendRefreshMessage(videoUrl);
    }

    @Override
    public void onDownloadStarted(String videoUrl) {
        sendRefreshMessage(videoUrl);
    }

    @Override
    public void onDownloadProgress(String videoUrl, int progress) {
        sendRefreshMessage(videoUrl);
    }

    @Override
    public void onDownloadError2(String videoUrl, int reason) {
        sendRefreshMessage(videoUrl);
    }

    @Override
    public void onDownloadFinished(String videoUrl) {
        sendRefreshMessage(videoUrl);
    }

    /**
     * obtainMessage takes a Message from the pool, and the handler processes it on the thread
     * whose looper it was created with.
     */
    private void sendRefreshMessage(String videoUrl) {
        Message msg = handler.obtainMessage();
        msg.what = RefreshHandler.MSG_REFRESH;
        msg.obj = videoUrl;
        handler.sendMessage(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page start and session resume to the analytics SDK under this screen's tag,
        // paired with onPause.
        MobclickAgent.onPageStart(LOG_TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(LOG_TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the shared manager no longer calls back into this destroyed activity.
        downloadManager.setCallback(null);
    }
}
