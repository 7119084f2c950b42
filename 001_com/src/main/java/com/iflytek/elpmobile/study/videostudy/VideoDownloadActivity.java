/*
 * Shows the locally stored video downloads grouped by subject and lets the user pause, resume,
 * restart or play each one, or delete several at once in an edit mode. loadDataBeforeView fetches
 * the item list from the LocalVideoStore singleton and groups it by subject code, and
 * addSubjectViews then builds one subject list view per group inside a vertical container.
 * Selection state lives in the store; the activity only mirrors it in the select-all label and the
 * delete text color. Store callbacks are forwarded as messages to RefreshHandler, which refreshes
 * a single grade section of one subject view. The store listener is registered in onCreate and
 * cleared in onDestroy.
 */
package com.iflytek.elpmobile.study.videostudy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.ConfirmDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.assignment.videostudy.VideoPlayActivity;
import com.iflytek.elpmobile.study.videostudy.adapter.VideoDownloadAdapter;
import com.iflytek.elpmobile.study.videostudy.download.LocalVideoStore;
import com.iflytek.elpmobile.study.videostudy.data.VideoDownloadItem;
import com.iflytek.elpmobile.study.videostudy.data.VideoDownloadState;
import com.iflytek.elpmobile.study.videostudy.view.VideoDownloadListViewBySubject;
import com.iflytek.elpmobile.utils.analytics.AnalyticsTracker;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the head view listener, the click listener for the edit controls, the per-item action
 * listener for the subject lists and the store's progress listener.
 */
public class VideoDownloadActivity extends BaseActivitywithTitle implements View.OnClickListener, HeadView.HeadViewListener,
        VideoDownloadAdapter.OnItemActionListener, LocalVideoStore.StoreListener {

    private static final String TAG = "VideoDownloadActivity";

    /**
     * Current snapshot of the store's items; it is re-read after a deletion and is used to ignore
     * the trash button when empty.
     */
    private List<VideoDownloadItem> videoItems;
    /**
     * Items keyed by subject code; null when there are no items or when any item has no subject.
     */
    private Map<String, List<VideoDownloadItem>> itemsBySubject;

    private LinearLayout controlLayout;
    private TextView selectAllText;
    private TextView deleteText;

    private LinearLayout noDataLayout;
    private LinearLayout listContainer;
    /**
     * Subject views keyed by the same subject codes as itemsBySubject, so a task update can find
     * its view; null when nothing is shown.
     */
    private Map<String, VideoDownloadListViewBySubject> subjectViews;

    /**
     * Store singleton, assigned in loadDataBeforeView, which must run before onCreate uses it
     * here.
     */
    private LocalVideoStore downloadManager;

    private RefreshHandler refreshHandler;

    /**
     * Launches only when context is non-null and the tab config does not hide learning resources;
     * otherwise it does nothing. The caller's intent is modified by setClass, so its extras are
     * passed through unchanged.
     */
    public static void start(Context context, Intent intent) {
        if (null != context && !UserConfig.getInstance().getTabConfigInfo().isHideLearningResource()) {
            intent.setClass(context, VideoDownloadActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headView.setCenterText("下载列表");
        headView.setRightIcon(AppResources.drawable.ic_trash_nor);
        headView.setHeadViewListener(this);

        // Needs itemsBySubject from loadDataBeforeView and noDataLayout and listContainer from
        // loadContentView to be set before this call.
        addSubjectViews();

        // Created here on the main thread, so it handles its messages there.
        refreshHandler = new RefreshHandler(this);
        downloadManager.setStoreListener((LocalVideoStore.StoreListener)this);
    }

    @Override
    protected void loadDataBeforeView() {
        downloadManager = LocalVideoStore.getInstance(this);
        videoItems = downloadManager.getItemList();
        itemsBySubject = groupBySubject(videoItems);
        AnalyticsTracker.PaymentTracker.trackVideoDownloadPage(this);
    }

    @Override
    protected View loadContentView() {
        View view = LayoutInflater.from(this).inflate(AppResources.layout.study_lib_video_download_layout,
                null);
        this.noDataLayout = (LinearLayout) view.findViewById(AppResources.id.video_study_no_layout);

        ScrollView scrollView = (ScrollView)view.findViewById(AppResources.id.video_download_layout);
        // Built in code rather than taken from the layout, so addSubjectViews can clear it and
        // fill it with one view per subject.
        this.listContainer = new LinearLayout(this);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listContainer, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        controlLayout = (LinearLayout) view.findViewById(AppResources.id.video_download_control_layout);
        selectAllText = (TextView) view.findViewById(AppResources.id.video_download_select_all_txt);
        selectAllText.setOnClickListener(this);

        deleteText = (TextView) view.findViewById(AppResources.id.video_download_delete_txt);
        deleteText.setOnClickListener(this);
        return view;
    }

    /**
     * With no groups it shows the empty layout and sets subjectViews to null, which makes the edit
     * mode methods and refreshItem skip their view work. Otherwise it adds one view per subject,
     * in HashMap key order, each with a 10dp top margin.
     */
    private void addSubjectViews() {
        if (null == itemsBySubject || itemsBySubject.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            this.subjectViews = null;
        }else{
            this.subjectViews = new HashMap<String, VideoDownloadListViewBySubject>();
            Iterator<String> subjectItr = itemsBySubject.keySet().iterator();
            while (subjectItr.hasNext()) {
                String subjectCode = subjectItr.next();
                List<VideoDownloadItem> subjectItems = itemsBySubject.get(subjectCode);
                VideoDownloadListViewBySubject listView = new VideoDownloadListViewBySubject(this, subjectItems);
                listView.setItemListener(this);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                param.topMargin = DensityUtils.dip2px(this, 10);
                subjectViews.put(subjectCode, listView);
                listContainer.addView(listView, param);
            }
        }
    }

    /**
     * Buckets items by subject code, keeping the store's order within each bucket. For example,
     * items A(code m), B(code p), C(code m) give m -> [A, C] and p -> [B].
     */
    private Map<String, List<VideoDownloadItem>> groupBySubject(List<VideoDownloadItem> items) {
        if (null == items || items.size() == 0) {
            return null;
        }
        Map<String, List<VideoDownloadItem>> results = new HashMap<String, List<VideoDownloadItem>>();
        Iterator<VideoDownloadItem> itemItr = items.iterator();
        while (itemItr.hasNext()) {
            VideoDownloadItem item = itemItr.next();
            // A single item without a subject discards the whole grouping, so the page then shows
            // the empty layout.
            if (null == item.getSubject()) {
                return null;
            }
            String subjectCode = item.getSubject().getCode();
            if (results.containsKey(subjectCode)) {
                results.get(subjectCode).add(item);
            }else{
                List<VideoDownloadItem> subjectItems = new ArrayList<VideoDownloadItem>();
                subjectItems.add(item);
                results.put(subjectCode, subjectItems);
            }
        }
        return results;
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }


    @Override
    public void onRightViewClick(View view1, View view2) {
        if (null == videoItems || videoItems.size() == 0) {
            return;
        }
        // The second view's visibility tells whether edit mode is active, so the same trash button
        // toggles it on and off.
        if (view2.getVisibility() == View.INVISIBLE) {//Enter edit mode.
            enterEditMode();
        }else{
            exitEditMode();
            // Leaving edit mode also clears every selection in the store and resets the label and
            // the delete color, so no stale selection is left for a later delete.
            downloadManager.unselectAll();
            selectAllText.setText("全选");
            deleteText.setTextColor(Color.parseColor("#A5A9AF"));
        }
    }

    @Override
    public void onClick(View view) {
        if (view == selectAllText) {
            // The label text doubles as the toggle state: it is compared with the exact strings
            // set elsewhere in this class.
            if (selectAllText.getText().equals("全选")) {
                downloadManager.selectAll();
                selectAllText.setText("取消全选");
            } else if (selectAllText.getText().equals("取消全选")) {
                downloadManager.unselectAll();
                selectAllText.setText("全选");
            }

            // Recolors the delete text from the store's real selection state, not from the label,
            // since selectAll on an empty store leaves nothing selected.
            if (downloadManager.hasSelectedItem()) {
                deleteText.setTextColor(Color.parseColor("#00C3B3"));
            }else{
                deleteText.setTextColor(Color.parseColor("#A5A9AF"));
            }
            // Tapping select-all always shows the edit controls and expands the lists, even if
            // edit mode was off.
            enterEditMode();
        }else if (view == deleteText) {
            showDeleteConfirm();
        }
    }

    private void showDeleteConfirm() {
        // With no selection the confirm dialog is not shown at all.
        if (!downloadManager.hasSelectedItem()) {
            return;
        }
        ConfirmDialog.showConfirmDialog(this, "提示", "确定", "取消", "是否删除该视频？",
                    new ConfirmDialog.CommandHandler() {
            @Override
            public void commandHandler() {
                downloadManager.deleteSelected();
                // After deletion the list and grouping are rebuilt from the store and every
                // subject view is recreated, rather than removing single rows.
                videoItems = downloadManager.getItemList();
                itemsBySubject = groupBySubject(videoItems);

                listContainer.removeAllViews();
                addSubjectViews();
                exitEditMode();
                selectAllText.setText("全选");
                deleteText.setTextColor(Color.parseColor("#A5A9AF"));
            }
        }, null);
    }

    /**
     * Called by a subject list when one item's checkbox changes; it recomputes the label and the
     * delete color from the store's whole selection, so currentItem itself is not read.
     */
    @Override
    public void updateSelectionState(VideoDownloadItem currentItem) {
        if (downloadManager.isAllSelected()) {
            selectAllText.setText("取消全选");
        }else{
            selectAllText.setText("全选");
        }
        if (downloadManager.hasSelectedItem()) {
            deleteText.setTextColor(Color.parseColor("#00C3B3"));
        }else{
            deleteText.setTextColor(Color.parseColor("#A5A9AF"));
        }
    }

    @Override
    public void handleItemAction(final VideoDownloadItem item) {
        // Captured when tapped; the dialog callback below reads item.getState() again instead of
        // using this value.
        final VideoDownloadState state = item.getState();
        final String videoUrl = item.getVideo().getVideoUrl();
        Logger.debug(TAG, "onDownloadStatusTextViewClick item State:" + state);
        // Active states (init, downloading, wait) pause; stopped states resume or restart; finish
        // plays the file or downloads it again.
        switch (state) {
            case init:
            case downloading:
            case wait:
                downloadManager.pauseDownload(videoUrl);
                break;

            case pause:
            case error:
            case pause_passive:
                // Without a network a toast is shown and nothing changes; on wifi it acts at once;
                // on other networks the user must confirm mobile data use.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    CustomToast.showToast(this, "目前网络不佳，请稍后重试~", 2000);
                    return;
                }
                if (NetworkUtils.isWifiConnected(this)) {
                    // Pause and passive pause resume from where they stopped; error restarts from
                    // scratch.
                    if (item.getState() == VideoDownloadState.pause || item.getState() == VideoDownloadState.pause_passive) {
                        downloadManager.resumeDownload(videoUrl);
                    }else if (item.getState() == VideoDownloadState.error) {
                        downloadManager.restartDownload(videoUrl);
                    }
                } else {
                    ConfirmDialog.showConfirmDialog(this, "提示", "下载", "取消", "未连接wifi，是否使用移动网络下载？",
                            new ConfirmDialog.CommandHandler() {
                        @Override
                        public void commandHandler() {
                            // The state is read when the user confirms, so if the task left pause
                            // or error while the dialog was open, neither branch runs.
                            if (item.getState() == VideoDownloadState.pause || item.getState() == VideoDownloadState.pause_passive) {
                                downloadManager.resumeDownload(videoUrl);
                            }else if (item.getState() == VideoDownloadState.error) {
                                downloadManager.restartDownload(videoUrl);
                            }
                        }
                    }, null);
                }
                break;

            case finish:
                // A finished item whose file no longer exists is downloaded again instead of being
                // played.
                if (downloadManager.isVideoFileExists(videoUrl)) {
                    VideoPlayActivity.start(this, item.getVideo());
                }else{
                    CustomToast.showToast(this, "该视频已被删除，开始重新下载", 2000);
                    downloadManager.restartDownload(videoUrl);
                }
                break;
        }
    }

    /**
     * Restores the trash icon, hides the select/delete bar and collapses each subject view; with
     * no subject views it stops after the header and bar changes.
     */
    private void exitEditMode() {
        headView.setRightIcon(AppResources.drawable.ic_trash_nor);
        controlLayout.setVisibility(View.GONE);
        if (null == subjectViews || subjectViews.size() == 0) {
            return;
        }
        for (VideoDownloadListViewBySubject subjectView : subjectViews.values()) {
            subjectView.collapseAll();
        }
    }

    /**
     * Shows cancel text in the header, reveals the select/delete bar and expands each subject view
     * so items can be picked.
     */
    private void enterEditMode() {
        headView.setRightText("取消");
        controlLayout.setVisibility(View.VISIBLE);
        if (null == subjectViews || subjectViews.size() == 0) {
            return;
        }
        for (VideoDownloadListViewBySubject subjectView : subjectViews.values()) {
            subjectView.expandAll();
        }
    }

    /**
     * Looks the task up in the store's item map and refreshes only that item's grade section in
     * its subject view. It does nothing when the task is unknown, lacks a subject or grade, or no
     * subject views exist.
     */
    private void refreshItem(String taskId) {
        VideoDownloadItem changedItem = downloadManager.getItemMap().get(taskId);
        if (null == changedItem || null == changedItem.getSubject() || null == changedItem.getGrade()
                || null == subjectViews) {
            return;
        }
        String changedSubjectCode = changedItem.getSubject().getCode();
        String changedGradeCode = changedItem.getGrade().getCode();
        VideoDownloadListViewBySubject subjectView = subjectViews.get(changedSubjectCode);
        if (null != subjectView) {
            subjectView.refreshGrade(changedGradeCode);
        }
    }

    /**
     * Every store callback, whatever its extra argument, is treated the same: it only queues a
     * refresh for that task id.
     */
    @Override
    public void onTaskUpdated(String taskId) {
        postRefresh(taskId);
    }

    @Override
    public void onTaskStateChanged(String taskId) {
        postRefresh(taskId);
    }

    @Override
    public void onTaskProgress(String taskId, int progress) {
        postRefresh(taskId);
    }

    @Override
    public void onTaskSpeedChanged(String taskId, int speed) {
        postRefresh(taskId);
    }

    @Override
    public void onTaskFinished(String taskId) {
        postRefresh(taskId);
    }

    // Listener callbacks may come from download threads; refresh the UI on the main thread.
    private void postRefresh(String taskId) {
        // The task id travels in msg.obj and is cast back to a String in handleMessage.
        Message msg = refreshHandler.obtainMessage();
        msg.what = RefreshHandler.MSG_REFRESH;
        msg.obj = taskId;
        refreshHandler.sendMessage(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VideoDownloadActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VideoDownloadActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that the store stops forwarding task events to this destroyed activity.
        downloadManager.setStoreListener((LocalVideoStore.StoreListener)null);
    }

    /**
     * Static so it holds no implicit reference to the activity; only the weak reference below
     * points at it.
     */
    private static class RefreshHandler extends Handler {
        static final int MSG_REFRESH = 0;
        /**
         * Weak so that messages still queued do not keep a finished activity in memory.
         */
        private WeakReference<VideoDownloadActivity> activityRef;

        RefreshHandler(VideoDownloadActivity activity) {
            activityRef = new WeakReference<VideoDownloadActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is read again for each message, since it may have been collected after
            // the message was sent.
            VideoDownloadActivity activity = activityRef.get();
            switch (msg.what) {
                case MSG_REFRESH:
                    String taskId = (String)msg.obj;
                    activity.refreshItem(taskId);
                    break;
            }
        }
    }
}
