/*
 * Shows the videos held by the download manager, grouped into one list view per subject, and lets
 * the user pause, resume, restart, play or bulk-delete them. loadDataBeforeView fetches the items
 * and groups them by subject id, loadContentView builds the scroll container and bottom bar, and
 * onCreate fills the container with one subject view per group. The activity registers itself as
 * the manager's listener and turns each download callback into a handler message carrying the
 * video URL, so only the affected group is refreshed. Edit mode shows the bottom bar with the
 * select-all and delete buttons.
 */
package com.iflytek.elpmobile.smartlearning.videostudy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.download.util.NetworkUtil;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.base.DialogUtil;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;
import com.iflytek.elpmobile.smartlearning.videostudy.adapter.SubjectItemListener;
import com.iflytek.elpmobile.smartlearning.videostudy.data.VideoDownloadItem;
import com.iflytek.elpmobile.smartlearning.videostudy.data.VideoDownloadState;
import com.iflytek.elpmobile.smartlearning.videostudy.manager.DownloadManager;
import com.iflytek.elpmobile.smartlearning.videostudy.manager.VideoDownloadListener;
import com.iflytek.elpmobile.smartlearning.videostudy.view.VideoDownloadListViewBySubject;
import com.iflytek.elpmobile.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoDownloadActivity extends BaseActivitywithTitle implements View.OnClickListener, HeadViewListener,
        VideoDownloadListener, SubjectItemListener {

    // 滚动Container
    private ScrollView scrollView;
    /**
     * Vertical layout created in code inside the scroll view; addSubjectViews appends one subject
     * view to it per subject.
     */
    LinearLayout listContainer;

    // 底部操作按钮
    private LinearLayout bottomBar;
    private TextView selectAllButton;
    private TextView deleteButton;

    // 视频按科目分组
    List<VideoDownloadItem> videoList;
    /**
     * Maps each subject id to that subject's items and is built once from videoList. It is null
     * when the list is null or empty, and then no subject views are created.
     */
    Map<String, List<VideoDownloadItem>> subjectVideoMap;
    /**
     * Maps each subject id to its list view, and is used to route group refreshes and edit-mode
     * changes. It stays null when there are no videos.
     */
    Map<String, VideoDownloadListViewBySubject> subjectViews;
    DownloadManager downloadManager;

    /**
     * 界面刷新Handler
     */
    private UpdateHandler handler;

    /**
     * Handles every download callback message by refreshing the group of the video whose URL is in
     * msg.obj; msg.what is not read. It is built without a Looper argument, so messages run on the
     * thread that created it in onCreate, which is where the views are updated.
     */
    private static class UpdateHandler extends Handler {
        private final VideoDownloadActivity owner;

        private UpdateHandler(VideoDownloadActivity owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            owner.refreshSubjectItem((String) msg.obj);
        }
    }

    // 刷新视频所在科目列表中的条目
    private void refreshSubjectItem(String videoUrl) {
        // Looks the URL up in the manager's current item map and ignores any URL that is not
        // there. Only the item's group inside its subject view is refreshed, and a subject with no
        // view is skipped.
        VideoDownloadItem item = downloadManager.getItemMap().get(videoUrl);
        if (item == null) {
            return;
        }
        String subjectId = item.getSubject().getId();
        String groupId = item.getGroup().getId();
        VideoDownloadListViewBySubject subjectView = subjectViews.get(subjectId);
        if (subjectView != null) {
            subjectView.refreshGroup(groupId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        headView.setTitleText("下载列表");
        headView.setRightImage(R.drawable.base_white_title_edit_button);
        headView.setListener(this);

        // addSubjectViews reads subjectVideoMap and listContainer, and setListener below needs
        // downloadManager, so loadDataBeforeView and loadContentView must already have run by this
        // point.
        addSubjectViews();
        handler = new UpdateHandler(this);
        // Registered only after the handler exists, because every listener callback posts through
        // it.
        downloadManager.setListener(this);
    }

    @Override
    protected void loadDataBeforeView() {
        // Grouping happens only here, so the subject views reflect the items returned when the
        // activity is created.
        downloadManager = DownloadManager.getInstance(this);
        videoList = downloadManager.getItems();
        subjectVideoMap = groupBySubject(videoList);
    }

    @Override
    protected View loadContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_asset_video_download, null);

        scrollView = (ScrollView) view.findViewById(R.id.videos_scrollview);
        listContainer = new LinearLayout(this);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listContainer, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        bottomBar = (LinearLayout) view.findViewById(R.id.bottom_tools_bar);
        selectAllButton = (TextView) view.findViewById(R.id.select_all_button);
        selectAllButton.setOnClickListener(this);
        deleteButton = (TextView) view.findViewById(R.id.delete_all);
        deleteButton.setOnClickListener(this);

        return view;
    }

    @Override
    public byte activityId() {
        return 38;
    }


    // ==========================================
    //
    // 界面初始化
    //
    // ==========================================
    final void addSubjectViews() {
        // With no grouped items subjectViews stays null; hideEditMode and showEditMode check for
        // that.
        if (subjectVideoMap == null || subjectVideoMap.size() == 0)
            return;
        subjectViews = new HashMap<String, VideoDownloadListViewBySubject>();
        Set<String> keys = subjectVideoMap.keySet();
        // HashMap key order is unspecified, so the subjects are not added in any defined order.
        for (Object key : keys) {
            final String s = key.toString();
            VideoDownloadListViewBySubject subjectView = new VideoDownloadListViewBySubject(this, subjectVideoMap.get(s));
            subjectView.setItemListener(this);
            LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            // Converts 10 dp to pixels, rounding to the nearest pixel. Density 1.5 gives 15.5,
            // which the cast turns into 15; density 2.0 gives 20.5, which becomes 20.
            lp.topMargin = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
            subjectViews.put(s, subjectView);
            listContainer.addView(subjectView, lp);
        }
    }

    /**
     * Buckets items by subject id and keeps list order within each bucket, so items with subjects
     * A, B, A give {A: [first, third], B: [second]}. A null or empty list returns null, not an
     * empty map.
     */
    private static Map<String, List<VideoDownloadItem>> groupBySubject(List<VideoDownloadItem> list) {
        if (list == null || list.size() == 0)
            return null;
        Map<String, List<VideoDownloadItem>> result = new HashMap<String, List<VideoDownloadItem>>();
        for (VideoDownloadItem videoDownloadItem : list) {
            String subjectId = videoDownloadItem.getSubject().getId();
            if (result.containsKey(subjectId)) {
                result.get(subjectId).add(videoDownloadItem);
            } else {
                List<VideoDownloadItem> subjectVideList = new ArrayList<VideoDownloadItem>();
                subjectVideList.add(videoDownloadItem);
                result.put(subjectId, subjectVideList);
            }
        }
        return result;
    }


    // ==========================================
    //
    // 适配界面切换的按钮点击事件
    //
    // ==========================================
    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View leftView, View rightView) {
        // With no videos the edit button does nothing.
        if (videoList == null || videoList.size() == 0)
            return;
        // An invisible right view enters edit mode. Otherwise edit mode is left, every selection
        // is cleared, and the select-all label and delete color return to their unselected look.
        if (rightView.getVisibility() == View.INVISIBLE) {
            showEditMode();
        } else {
            hideEditMode();
            downloadManager.unselectAll();
            selectAllButton.setText("全选");
            deleteButton.setTextColor(getResources().getColor(R.color.c4));
        }
    }

    // 底部按钮点击事件
    @Override
    public void onClick(View view) {
        // The select-all button toggles on its own label: 全选 selects everything and switches the
        // label to 取消全选, and 取消全选 does the reverse. Any other label leaves the selection alone.
        // The delete text turns c13 when something is selected and c4 otherwise.
        if (view == selectAllButton) {
            if (selectAllButton.getText().equals("全选")) {
                downloadManager.selectAll();
                selectAllButton.setText("取消全选");
            } else if (selectAllButton.getText().equals("取消全选")) {
                downloadManager.unselectAll();
                selectAllButton.setText("全选");
            }

            if (downloadManager.hasSelected()) {
                deleteButton.setTextColor(getResources().getColor(R.color.c13));
            } else {
                deleteButton.setTextColor(getResources().getColor(R.color.c4));
            }
            // Edit mode stays shown after a select-all click.
            showEditMode();
        } else if (view == deleteButton) {
            // The confirmation dialog opens only when something is selected; the confirm action is
            // left to the FullscreenListener passed in.
            if (downloadManager.hasSelected()) {
                DialogUtil.showConfirmDialog(this, "提示", "确定", "取消", "是否删除该视频？", new FullscreenListener(this), null);
            }
        }

    }

    /**
     * Brings both bottom buttons in line with the manager's selection. The label reads 取消全选 only
     * when all items are selected, and delete is colored c13 when at least one item is.
     */
    @Override
    public final void updateSelectButtons() {
        if (downloadManager.isAllSelected())
            selectAllButton.setText("取消全选");
        else
            selectAllButton.setText("全选");
        if (downloadManager.hasSelected()) {
            deleteButton.setTextColor(getResources().getColor(R.color.c13));
        } else {
            deleteButton.setTextColor(getResources().getColor(R.color.c4));
        }
    }

    // ==========================================
    //
    // 状态栏及下载控制按钮事件
    //
    // ==========================================

    @Override
    public final void onDownloadStatusClick(VideoDownloadItem videoDownloadItem) {
        // The state read here picks the action: active or queued downloads are paused, finished
        // ones are played or downloaded again, and paused or failed ones are resumed or restarted
        // depending on the network.
        VideoDownloadState orivideoDownloadState = videoDownloadItem.getState();
        String videoUrl = videoDownloadItem.getVideoInfo().getVideoUrl();
        String logText = "onDownloadStatusTextViewClick item State:" + orivideoDownloadState;
        Logger.debug("VideoDownloadActivity");

        switch (orivideoDownloadState) {
            case init:
            case downloading:
            case wait:
                downloadManager.pause(videoUrl);
                break;
            case finish:
                // A finished item whose file is gone is restarted from scratch with a toast
                // instead of being opened in the player.
                if (downloadManager.isVideoFileExists(videoUrl)) {
                    VideoPlayActivity.startWithInfo(this, videoDownloadItem.getVideoInfo());
                } else {
                    CustomToast.showText(this, "该视频已被删除，开始重新下载", 2000);
                    downloadManager.restart(videoUrl);
                }
                break;
            case pause:
            case pause_passive:
            case error:
                // With no network only a toast is shown. On wifi, paused items resume and errored
                // ones restart; on any other connection the user is asked first, and PlayHandler
                // receives the item and URL for the confirm action.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    CustomToast.showText(VideoDownloadActivity.this, "网络未连接，请检查网络设置", 2000);
                } else {
                    ConnectivityManager connect = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo wifi = connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (wifi.isConnected()) {
                        if (videoDownloadItem.getState() == VideoDownloadState.pause || videoDownloadItem.getState() == VideoDownloadState.pause_passive) {
                            downloadManager.resume(videoUrl);
                        } else if (videoDownloadItem.getState() == VideoDownloadState.error) {
                            downloadManager.restart(videoUrl);
                        }
                    } else {
                        DialogUtil.showConfirmDialog(this, "提示", "下载", "取消", "未连接wifi，是否使用移动网络下载？", new PlayHandler(this, videoDownloadItem, videoUrl), null);
                    }
                }
                break;
            default:
                break;
        }
    }

    // ==========================================
    //
    // 切换编辑/浏览状态
    //
    // ==========================================
    final void hideEditMode() {
        headView.setRightImage(R.drawable.base_white_title_edit_button);
        bottomBar.setVisibility(View.GONE);
        if (subjectViews == null || subjectViews.size() == 0)
            return;

        for (VideoDownloadListViewBySubject tempVideoListViewBySubject : subjectViews.values()) {
            tempVideoListViewBySubject.exitEditMode();
        }
    }

    private void showEditMode() {
        headView.setRightText("取消");
        bottomBar.setVisibility(View.VISIBLE);
        if (subjectViews == null || subjectViews.size() == 0)
            return;

        for (VideoDownloadListViewBySubject tempVideoListViewBySubject : subjectViews.values()) {
            tempVideoListViewBySubject.enterEditMode();
        }
    }

    // ==========================================
    //
    // 下载状态回调
    //
    // ==========================================

    @Override
    public final void postStateUpdate(String videoUrl) {
        // All five callbacks send the same message with what 0 and the URL. State, progress, list,
        // removal and finish events therefore all lead to the same group refresh on the handler's
        // thread.
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = videoUrl;
        handler.sendMessage(msg);
    }

    @Override
    public final void postProgressUpdate(String videoUrl) {
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = videoUrl;
        handler.sendMessage(msg);
    }

    @Override
    public final void postListUpdate(String videoUrl) {
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = videoUrl;
        handler.sendMessage(msg);
    }

    @Override
    public final void postRemoveUpdate(String videoUrl) {
        // A removal message is handled like the others; refreshSubjectItem drops it when the URL
        // is no longer in the item map.
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = videoUrl;
        handler.sendMessage(msg);
    }

    @Override
    public final void postFinishUpdate(String videoUrl) {
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = videoUrl;
        handler.sendMessage(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts analytics page and session timing under the name VideoDownloadActivity; onPause
        // ends the same page.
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
        // Detaching from the manager stops new callbacks from reaching this activity. Messages
        // already queued on the handler can still run.
        downloadManager.setListener(null);
    }

}
