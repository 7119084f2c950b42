/*
 * Shows the child's video play history as a paged list split by section headers, and lets the user
 * batch-delete records. setupList builds the adapter and calls loadFirstPage, which resets the
 * header flags and calls loadData. loadData fetches one page of PAGE_SIZE records, buildItems
 * turns it into rows, and the adapter either replaces or extends its data depending on pageIndex.
 * The trash button in the title bar toggles edit mode, where taps select rows instead of opening
 * details. Confirmed deletes go to deleteRecords, which resets edit mode and reloads from the
 * first page when the server reports success.
 */
package com.iflytek.elpmobile.paper.ui.videostudy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.videostudy.adapter.HistoryAdapter;
import com.iflytek.elpmobile.paper.ui.videostudy.adapter.BaseSelectAdapter;
import com.iflytek.elpmobile.paper.ui.videostudy.download.VideoUtils;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoResult;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoJsonParser;
import com.iflytek.elpmobile.paper.widget.recyclerView.DragSelectRecyclerView;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseRecyclerAdapter;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseViewHolder;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.constants.EventReporter;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen state is kept in editMode, pageIndex and the two header flags. Every network callback
 * writes to the views on return, so it assumes the activity's views still exist when the response
 * arrives.
 */
public class VideoHistoryActivity extends BaseActivitywithTitle implements View.OnClickListener, DropdownFreshView.HeaderRefreshListener, BaseSelectAdapter.OnSelectionChangedListener, BaseRecyclerAdapter.OnLoadMoreListener {
    private static final String TAG = "VideoHistoryActivity";
    private static final int PAGE_SIZE = 16;
    private static final int FIRST_PAGE = 1;
    private LinearLayout batchControlLayout;
    private TextView selectAllText;
    private TextView deleteText;
    private List<VideoSubjectInfo> subjectInfos;
    private List<VideoGradeInfo> gradeInfos;
    private LinearLayout noVideoLayout;
    private ImageView noVideoImage;
    private TextView noVideoText;
    private DropdownFreshView refreshView;
    private DragSelectRecyclerView recyclerView;
    private List<VideoResult> historyItems;
    private HistoryAdapter adapter;
    /**
     * True while the batch-delete bar is shown; it decides whether a row tap toggles selection or
     * opens the video.
     */
    private boolean editMode;

    @Override
    public void onSelectionCountChanged(int count) {
        Logger.e(TAG, "count=" + count);
    }

    /**
     * 当隐藏了视频功能的界面的时候，擦除视频相关界面的入口
     * @param context 上下文
     * @param intent  接收到的页面跳转Intent
     */
    public static void start(Context context, Intent intent) {
        if (context != null && !UserConfig.getInstance().getTabConfigInfo().isHideLearningResource()) {
            intent.setClass(context, VideoHistoryActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Current server page, starting at FIRST_PAGE. Footer loads advance it, and it is rolled back
     * by one when a later page comes back empty or any request fails.
     */
    private int pageIndex = 1;
    /**
     * Filled once in setupList. If CommonUserInfo throws, it stays empty and is sent as is.
     */
    private String childId = "";
    /**
     * Each header flag allows its section header to be emitted once. Only loadFirstPage sets them
     * back to true, so onHeaderRefresh alone does not bring back headers already emitted.
     */
    private boolean weekHeaderPending = true;
    private boolean earlierHeaderPending = true;

    @Override
    protected void loadDataBeforeView() {
        // Extras are read before the views exist. A failed cast or lookup is swallowed, which
        // leaves the lists null, and they are later forwarded as null extras to the detail screen.
        EventReporter.SelfLearningEvents.sendSelfLearning2_1005(this);
        Intent intent = getIntent();
        try {
            if (intent.hasExtra("GRADE_INFO_LIST")) {
                gradeInfos = (ArrayList<VideoGradeInfo>) intent.getSerializableExtra("GRADE_INFO_LIST");
            }
            if (intent.hasExtra("SUBJECT_INFO_LIST")) {
                subjectInfos = (ArrayList<VideoSubjectInfo>) intent.getSerializableExtra("SUBJECT_INFO_LIST");
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headView.setTitleText("播放记录");
        headView.setRightImage(R.drawable.ic_trash_nor);
        headView.setListener(new HeadView.HeadViewListener() {

            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View view, View view2) {
                // Edit mode can only be entered or left while the adapter has rows. The adapter is
                // told the current mode before the flip, and editMode itself is updated last.
                if (adapter.getItemCount() >= 1) {
                    adapter.refreshEditState(editMode);
                    adapter.setEditMode(!editMode);
                    // When leaving edit mode, the selection is cleared and the listener detached.
                    // The label is reset so the next onClick starts from "全选" again.
                    if (editMode) {
                        batchControlLayout.setVisibility(View.GONE);
                        headView.setRightImage(R.drawable.ic_trash_nor);
                        adapter.clearSelection();
                        adapter.setSelectionListener(null);
                        selectAllText.setText("全选");
                        updateDeleteButton();
                        editMode = false;
                    } else {
                        batchControlLayout.setVisibility(View.VISIBLE);
                        headView.setRightText("取消");
                        headView.setRightTextColor(Color.parseColor("#262729"));
                        // getDimensionPixelSize returns pixels, which are cast to float and passed
                        // on as the text size.
                        headView.setRightTextSize((float) getResources().getDimensionPixelSize(R.dimen.px32));
                        adapter.setSelectionListener(VideoHistoryActivity.this);
                        editMode = true;
                    }
                }
            }
        });
    }

    @Override
    protected View loadContentView() {
        // setupList runs here, while the content view is built, so the first network load starts
        // before onCreate sets up the title bar.
        View contentView = LayoutInflater.from(this).inflate(R.layout.study_lib_video_history_layout, null);
        batchControlLayout = (LinearLayout) contentView.findViewById(R.id.video_history_control_layout);
        selectAllText = (TextView) contentView.findViewById(R.id.video_history_select_all_txt);
        selectAllText.setOnClickListener(this);
        deleteText = (TextView) contentView.findViewById(R.id.video_history_delete_txt);
        deleteText.setOnClickListener(this);
        deleteText.setClickable(false);
        noVideoLayout = (LinearLayout) contentView.findViewById(R.id.video_study_no_layout);
        noVideoImage = (ImageView) contentView.findViewById(R.id.paper_ic_no_video_img);
        noVideoText = (TextView) contentView.findViewById(R.id.paper_ic_no_video_text);
        recyclerView = (DragSelectRecyclerView) contentView.findViewById(R.id.recycler_view);
        refreshView = (DropdownFreshView) contentView.findViewById(R.id.dfv_video_study);
        // Pull-down is disabled on this view. Paging happens through the adapter's load-more
        // callback instead (onLoadMore, then a Footer load).
        refreshView.setDropMode(DropdownFreshView.DropMode.DISABLE);
        refreshView.setHeaderRefreshListener(this);
        setupList();
        return contentView;
    }

    public void setupList() {
        historyItems = new ArrayList<VideoResult>();
        adapter = new HistoryAdapter(R.layout.layout_video_study_list_history, R.layout.layout_video_study_list_history_head, historyItems);
        adapter.setOnLoadMoreListener(this, recyclerView);
        // The adapter is asked to trigger load-more when 4 rows remain before the end of the list.
        adapter.setPreLoadNumber(4);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<VideoResult>() {
            @Override
            public void onItemClick(BaseRecyclerAdapter<VideoResult, ? extends BaseViewHolder> adapter, View view, int position) {
                VideoResult item = adapter.getItem(position);
                // Rows flagged hasError ignore taps in both modes. The text header rows built in
                // buildItems go through the same getItem path.
                if (item.hasError) {
                    return;
                }
                if (editMode) {
                    Logger.e(TAG, "onClick index=" + position);
                    VideoHistoryActivity.this.adapter.toggleItemSelected(position);
                    updateDeleteButton();
                } else {
                    Intent intent = new Intent();
                    VideoDetailInfo info = item.video;
                    intent.putExtra("GRADE_CODE", info.getGradeCode());
                    intent.putExtra("SUBJECT_CODE", info.getSubjectCode());
                    intent.putExtra("GRADE_INFO_LIST", (Serializable) gradeInfos);
                    intent.putExtra("SUBJECT_INFO_LIST", (Serializable) subjectInfos);
                    intent.putExtra("LESSON_NAME", info.getLesson());
                    intent.putExtra("VIDEO_ID", info.getId());
                    intent.putExtra("FROM_HISTORY_ACTIVITY", "FROM_HISTORY_ACTIVITY");
                    // The detail screen gets the grade and subject codes, lesson, video id and the
                    // lists received by this activity. FROM_HISTORY_ACTIVITY marks where the
                    // launch came from.
                    VideoStudyDetailActivity.start(VideoHistoryActivity.this, intent);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setDragSelectAdapter(adapter);
        // This is called before any data arrives, while historyItems is still empty.
        adapter.disableLoadMoreIfNotFullPage();
        try {
            childId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        loadFirstPage();
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        loadData(RefreshType.Header);
    }

    @Override
    public void onLoadMore() {
        Logger.debug(TAG, "onLoadMoreRequested");
        loadData(RefreshType.Footer);
    }


    protected enum RefreshType {
        Normal, Header, Footer
    }


    /**
     * Used for the initial load and after a successful delete. It shows the blocking dialog and
     * re-arms both section headers, so buildItems can emit them again on the fresh first page.
     */
    private void loadFirstPage() {
        showLoading("正在加载", true);
        weekHeaderPending = true;
        earlierHeaderPending = true;
        loadData(RefreshType.Header);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VideoHistoryActivity");
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VideoHistoryActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests are cancelled under the string form of this activity's hashCode.
        AppEngine.getInstance().getNetworkManager().cancelRequests("" + hashCode(), false, CancelReason.CANCEL_REASON_USER);
    }

    /**
     * Header resets pageIndex to FIRST_PAGE, but only when the network is up. If it is down, the
     * method shows the no-network state and returns without a request. Footer moves to the next
     * page, and Normal keeps the current one. Example: after two Footer loads, pageIndex is 3. If
     * page 3 comes back empty, it returns to 2.
     */
    private void loadData(final RefreshType refreshType) {
        if (refreshType == RefreshType.Header) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showEmptyState("目前网络不佳，请稍后重试~", R.drawable.paper_score_analysis_no_net);
                hideLoading();
                finishRefresh(refreshType);
                return;
            } else {
                pageIndex = FIRST_PAGE;
            }
        } else if (refreshType == RefreshType.Footer) {
            pageIndex++;
        }

        // The trash button is disabled while a request is in flight. Both onSuccess and onFailed
        // re-enable it.
        headView.setRightViewEnabled(false);
        AppEngine.getInstance().getNetworkManager().getVideoPlayRecord(this, childId, pageIndex, PAGE_SIZE, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object o) {
                try {
                    hideLoading();
                    finishRefresh(refreshType);
                    Logger.debug(TAG, "getVideoPlayRecord=" + o.toString());
                    List<VideoDetailInfo> result = VideoJsonParser.parseStuVideoList((String) o);
                    historyItems = buildItems(result);
                    // buildItems returns null for an empty page. On the first page that null or
                    // empty list replaces the adapter data and shows "还没观看过视频~". On a later page
                    // only the pageIndex increment is undone. Either way, load-more is ended for
                    // good.
                    if (historyItems == null || historyItems.isEmpty()) {
                        if (pageIndex == FIRST_PAGE) {
                            adapter.setNewData(historyItems);
                            showEmptyState("还没观看过视频~", R.drawable.paper_ic_no_video);
                        } else {
                            pageIndex--;
                        }
                        adapter.loadMoreEnd(true);
                    } else {
                        if (pageIndex == FIRST_PAGE) {
                            adapter.setNewData(historyItems);
                        } else {
                            adapter.addData(historyItems);
                        }
                        adapter.loadMoreComplete();
                        // Called with true after every non-empty page is added, whatever the
                        // current editMode.
                        adapter.refreshEditState(true);
                    }
                    // Visibility is decided from the adapter's total row count, not from this
                    // page. An empty later page therefore keeps the existing list visible.
                    if (adapter.getItemCount() == 0) {
                        noVideoLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        noVideoLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    headView.setRightViewEnabled(true);
                } catch (Exception e) {
                    Logger.e(TAG, "unpredictable exception");
                    // Any exception during parsing or UI updates is sent through the failure path.
                    // That hides the dialog, rolls back pageIndex and shows the busy message.
                    onFailed(7340033, "");
                }
            }

            @Override
            public void onFailed(int arg0, String arg1) {
                hideLoading();
                finishRefresh(refreshType);
                Logger.e(TAG, "getVideoPlayRecord： errorCode:" + arg0 + "errorDescription" + arg1);
                // The rollback happens for every refresh type. Example: a failed Header load
                // leaves pageIndex at 0, so the next Footer load requests page 1.
                pageIndex--;
                adapter.loadMoreFail();
                showEmptyState("智学小子正忙，请稍后重试~", R.drawable.paper_score_analysis_no_net);
                headView.setRightViewEnabled(true);
            }
        });
    }


    /**
     * Turns one page of records into rows and may add section header rows. Each record goes
     * through VideoUtils.isExpired. The first record for which it returns false gets "更早" appended
     * just before it. The first record for which it returns true gets "一周以内" inserted at index 0
     * of this page's list. Example: on a page of A (false) then B (true), the rows are 一周以内, 更早,
     * A, B. The flags persist across pages, so each header appears at most once per loadFirstPage.
     */
    private List<VideoResult> buildItems(List<VideoDetailInfo> videos) {
        List<VideoResult> result = new ArrayList<VideoResult>();
        if (videos == null || videos.isEmpty()) {
            result = null;
        } else {
            for (VideoDetailInfo info : videos) {
                // each section header is added once per full reload
                boolean overaWeekAgo = VideoUtils.isExpired(info.getPlayTime());
                if (earlierHeaderPending && !overaWeekAgo) {
                    result.add(new VideoResult("更早"));
                    earlierHeaderPending = false;
                } else if (weekHeaderPending && overaWeekAgo) {
                    result.add(0, new VideoResult("一周以内"));
                    weekHeaderPending = false;
                }
                result.add(new VideoResult(info));
            }
        }
        return result;
    }

    /**
     * recordIds may be null when no selected row qualified in confirmDelete. Either callback hides
     * the dialog and leaves edit mode with the selection cleared. Only success reloads the list.
     */
    private void deleteRecords(String childId, String[] recordIds) {
        showLoading("正在删除", true);
        AppEngine.getInstance().getNetworkManager().batchDeleteVideosRecord(this, childId,
                recordIds, new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object o) {
                        hideLoading();
                        Logger.e(TAG, "bathDeleteVideosRecord" + o);
                        adapter.clearSelection();
                        batchControlLayout.setVisibility(View.GONE);
                        headView.setRightImage(R.drawable.ic_trash_nor);
                        adapter.clearSelection();
                        adapter.setSelectionListener(null);
                        adapter.setEditMode(false);
                        editMode = false;
                        selectAllText.setText("全选");
                        updateDeleteButton();
                        showToast("删除成功");
                        loadFirstPage();
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        hideLoading();
                        adapter.clearSelection();
                        batchControlLayout.setVisibility(View.GONE);
                        headView.setRightImage(R.drawable.ic_trash_nor);
                        adapter.clearSelection();
                        adapter.setSelectionListener(null);
                        adapter.setEditMode(false);
                        editMode = false;
                        selectAllText.setText("全选");
                        updateDeleteButton();
                        showToast("删除失败，请稍后重试~");
                    }
                });
    }

    /**
     * Normal and Header both complete the header refresh, and Footer completes the footer refresh.
     */
    protected void finishRefresh(final RefreshType refreshType) {
        switch (refreshType) {
            case Normal:
            case Header:
                refreshView.completeHeaderRefresh();
                break;
            case Footer:
                refreshView.completeFooterRefresh();
                break;
        }
    }

    /**
     * Only shows the empty-state layout. Hiding it again is left to onSuccess, which checks the
     * adapter's row count.
     */
    private void showEmptyState(String tips, int resId) {
        noVideoText.setText(tips);
        noVideoImage.setImageResource(resId);
        noVideoLayout.setVisibility(View.VISIBLE);
    }

    private void showToast(String tip) {
        CustomToast.showToast(this, tip, 2000);
    }

    /**
     * Shared monitor for showLoading and hideLoading, so showing and dismissing the dialog do not
     * overlap.
     */
    private final String dialogLock = "dialogLocker";

    private void showLoading(String text, boolean allowCancel) {
        synchronized (dialogLock) {
            mLoadingDialog.show(text, allowCancel);
        }
    }

    private void hideLoading() {
        synchronized (dialogLock) {
            mLoadingDialog.dismissDialog();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == selectAllText) {
            // The action is chosen from the current label text. The label flips between "全选" and
            // "取消全选", and the delete button is refreshed after either branch.
            if (selectAllText.getText().equals("全选")) {
                adapter.selectAll();
                selectAllText.setText("取消全选");
            } else if (selectAllText.getText().equals("取消全选")) {
                adapter.clearSelection();
                selectAllText.setText("全选");
            }
            updateDeleteButton();
        } else if (v == deleteText) {
            confirmDelete();
        }
    }

    private void updateDeleteButton() {
        // The delete text is clickable only while at least one row is selected. Otherwise it stays
        // grey and inert.
        if (adapter.getSelectedCount() > 0) {
            deleteText.setTextColor(Color.parseColor("#00C3B3"));
            deleteText.setClickable(true);
        } else {
            deleteText.setTextColor(Color.parseColor("#A5A9AF"));
            deleteText.setClickable(false);
        }
    }

    private void confirmDelete() {
        MessageBox.createDialog(VideoHistoryActivity.this, "提示", "取消", "确定", "是否删除选中播放记录？",
                new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                    }
                },
                new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                        // Selected positions that are out of range, or whose row has hasError set,
                        // are skipped. Only the video ids of the remaining rows are collected.
                        List<String> ids = new ArrayList<String>();
                        for (int index : adapter.getSelectedItems()) {
                            if (index < adapter.getItemCount() && !((VideoResult) adapter.getItem(index)).hasError) {
                                ids.add(((VideoResult) adapter.getItem(index)).video.getId());
                            }
                        }
                        String[] recordIds = null;
                        if (ids.size() > 0) {
                            recordIds = ids.toArray(new String[ids.size()]);
                        }
                        deleteRecords(childId, recordIds);
                    }
                });
    }


}
