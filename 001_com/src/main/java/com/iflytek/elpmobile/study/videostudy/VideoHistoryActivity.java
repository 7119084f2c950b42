/*
 * Shows the user's paged video play history as a list under two group headers. Tapping a row opens
 * that video's detail screen, and the user can select records and delete them in one batch.
 * loadData fetches pages of 16 through NetworkManager.getVideoPlayRecord, toHistoryItems turns
 * each page into rows and adds headers, and the adapter replaces or appends those rows depending
 * on pageIndex. The trash button in the title bar toggles editMode, which puts the adapter into
 * select mode and shows the select-all/delete bar. confirmDelete gathers the selected ids, and
 * deleteRecords sends them and then reloads from the first page. pageIndex and the two header
 * flags are shared state that the load callbacks read and change.
 */
package com.iflytek.elpmobile.study.videostudy;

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

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.ConfirmDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.iflytek.elpmobile.study.ui.view.recyclerView.BaseRecyclerAdapter;
import com.iflytek.elpmobile.study.ui.view.recyclerView.BaseViewHolder;
import com.iflytek.elpmobile.study.ui.view.recyclerView.DragSelectRecyclerView;
import com.iflytek.elpmobile.study.videostudy.adapter.HistoryAdapter;
import com.iflytek.elpmobile.study.videostudy.adapter.SelectableAdapter;
import com.iflytek.elpmobile.paper.ui.videostudy.download.VideoUtils;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoHistoryItem;
import com.iflytek.elpmobile.study.videostudy.data.VideoStudyJsonAnalyzeHelper;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.analytics.AnalyticsTracker;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoHistoryActivity extends BaseActivitywithTitle implements
        View.OnClickListener, DropdownFreshView.OnRefreshListener,
        BaseRecyclerAdapter.OnSelectedCountListener, BaseRecyclerAdapter.OnLoadMoreListener,
        SelectableAdapter.SelectionListener {
    private static final String TAG = "VideoHistoryActivity";
    /**
     * Rows asked for per request; each getVideoPlayRecord call sends this together with pageIndex.
     */
    private static final int PAGE_SIZE = 16;
    /**
     * Pages are numbered from 1, and a response replaces the whole list (setNewData) only when
     * pageIndex equals this value.
     */
    private static final int FIRST_PAGE = 1;
    private LinearLayout controlLayout;
    private TextView selectAllText;
    private TextView deleteText;
    private List<VideoSubjectInfo> subjectInfoList;
    private List<VideoGradeInfo> gradeInfoList;
    private LinearLayout noVideoLayout;
    private ImageView noVideoImage;
    private TextView noVideoText;
    private DropdownFreshView dropdownFreshView;
    private DragSelectRecyclerView recyclerView;
    private List<VideoHistoryItem> historyItems;
    private HistoryAdapter adapter;
    /**
     * True while the select/delete bar is shown; it decides whether a row tap toggles selection or
     * opens the video.
     */
    private boolean editMode;
    /**
     * Page of the current or last request: Footer loads increment it before sending, and the
     * failure and empty paths step it back.
     */
    private int pageIndex = FIRST_PAGE;
    /**
     * Stays the empty string if reading the user id in setupList throws, and is sent as is with
     * load and delete requests.
     */
    private String userId = "";
    /**
     * Each header flag is cleared once its group header has been added, so across appended pages
     * each header appears at most once; loadFirstPage sets both back to true.
     */
    private boolean needWeekHeader = true;
    private boolean needEarlierHeader = true;

    // 启动Activity
    public static void start(Context packageContext, Intent intent) {
        // Does nothing without a context or when the tab config hides learning resources; intent
        // must not be null because its target class is overwritten here.
        if (packageContext == null) {
            return;
        }
        if (UserConfig.getInstance().getTabConfigInfo().isHideLearningResource()) {
            return;
        }
        intent.setClass(packageContext, VideoHistoryActivity.class);
        packageContext.startActivity(intent);
    }

    @Override
    public void onSelectedCountChanged(int count) {
        // Only logs; the delete button state is refreshed by updateDeleteButton from the click
        // handlers instead.
        Logger.e(TAG, "count=" + count);
    }

    @Override
    protected void loadDataBeforeView() {
        AnalyticsTracker.PaymentTracker.trackVideoHistoryPage(this);
        Intent intent = getIntent();
        // The grade and subject lists are kept only to be forwarded to the detail screen; a failed
        // cast is swallowed and leaves the list null.
        try {
            if (intent.hasExtra("GRADE_INFO_LIST")) {
                gradeInfoList = (ArrayList<VideoGradeInfo>) intent.getSerializableExtra("GRADE_INFO_LIST");
            }
            if (intent.hasExtra("SUBJECT_INFO_LIST")) {
                subjectInfoList = (ArrayList<VideoSubjectInfo>) intent.getSerializableExtra("SUBJECT_INFO_LIST");
            }
        } catch (Exception e) {
            // 无法正常解析数据
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        headView.setTitle("播放记录");
        headView.setRightImage(AppResources.drawable.ic_trash_nor);
        // The right view shows a trash icon outside edit mode and a cancel text inside it, and
        // each click flips between the two modes.
        headView.setHeadViewListener(new HeadView.HeadViewListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View view, View view2) {
                // With no rows the click is ignored, so edit mode cannot be entered on an empty
                // list.
                if (adapter.getDataCount() < 1) {
                    return;
                }
                // Both calls read editMode before it flips: entering edit mode disables load-more
                // and turns select mode on, and leaving does the reverse.
                adapter.setEnableLoadMore(editMode);
                adapter.setSelectMode(!editMode);
                if (editMode) {
                    controlLayout.setVisibility(View.GONE);
                    headView.setRightImage(AppResources.drawable.ic_trash_nor);
                    adapter.clearSelection();
                    adapter.setSelectionListener((SelectableAdapter.SelectionListener) null);
                    // The label must go back to its initial text because onClick reads it as the
                    // select-all state.
                    selectAllText.setText("全选");
                    updateDeleteButton();
                    editMode = false;
                } else {
                    controlLayout.setVisibility(View.VISIBLE);
                    headView.setRightText("取消");
                    headView.setRightTextColor(Color.parseColor("#262729"));
                    headView.setRightTextSize((float) getResources().getDimensionPixelSize(AppResources.dimen.px32));
                    adapter.setSelectionListener((SelectableAdapter.SelectionListener) VideoHistoryActivity.this);
                    editMode = true;
                }
            }
        });

    }

    @Override
    protected View loadContentView() {
        // Binds the views and leaves delete unclickable until a row is selected; setupList runs
        // last because it needs recyclerView bound and it starts the first request.
        View content = LayoutInflater.from(this).inflate(AppResources.LayoutRes.study_lib_video_history_layout, null);
        controlLayout = (LinearLayout) content.findViewById(AppResources.IdRes.video_history_control_layout);
        selectAllText = (TextView) content.findViewById(AppResources.IdRes.video_history_select_all_txt);
        selectAllText.setOnClickListener(this);
        deleteText = (TextView) content.findViewById(AppResources.IdRes.video_history_delete_txt);
        deleteText.setOnClickListener(this);
        deleteText.setClickable(false);
        noVideoLayout = (LinearLayout) content.findViewById(AppResources.IdRes.video_study_no_layout);
        noVideoImage = (ImageView) content.findViewById(AppResources.IdRes.paper_ic_no_video_img);
        noVideoText = (TextView) content.findViewById(AppResources.IdRes.paper_ic_no_video_text);
        recyclerView = (DragSelectRecyclerView) content.findViewById(AppResources.IdRes.recycler_view);
        dropdownFreshView = (DropdownFreshView) content.findViewById(AppResources.IdRes.dfv_video_study);
        dropdownFreshView.setDropMode(DropdownFreshView.DropMode.DISABLE);
        dropdownFreshView.setOnRefreshListener(this);
        setupList();
        return content;
    }

    public void setupList() {
        // The adapter starts on this empty list; later pages reach it through setNewData or
        // addData, not through this field.
        historyItems = new ArrayList<>();
        adapter = new HistoryAdapter(AppResources.LayoutRes.layout_video_study_list_history,
                AppResources.LayoutRes.layout_video_study_list_history_head, historyItems);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setPreLoadNumber(4);
        adapter.bindToRecyclerView(recyclerView);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<VideoHistoryItem>() {
            @Override
            public void onItemClick(BaseRecyclerAdapter<VideoHistoryItem, ? extends BaseViewHolder> adapter, View view, int index) {
                VideoHistoryItem historyItem = adapter.getItem(index);
                // Group header rows react to taps in neither mode.
                if (historyItem.isHeader) {
                    return;
                }
                if (editMode) {
                    Logger.e(TAG, "onClick index=" + index);
                    // The outer field is named explicitly because the parameter called adapter
                    // shadows it.
                    VideoHistoryActivity.this.adapter.toggleSelected(index);
                    updateDeleteButton();
                } else {
                    // Forwards the grade, subject, lesson and id of the tapped video plus the
                    // lists received at start, which may be null.
                    Intent gotoIntent = new Intent();
                    VideoDetailInfo info = historyItem.videoDetailInfo;
                    gotoIntent.putExtra("GRADE_CODE", info.getGradeCode());
                    gotoIntent.putExtra("SUBJECT_CODE", info.getSubjectCode());
                    gotoIntent.putExtra("GRADE_INFO_LIST", (Serializable) gradeInfoList);
                    gotoIntent.putExtra("SUBJECT_INFO_LIST", (Serializable) subjectInfoList);
                    gotoIntent.putExtra("LESSON_NAME", info.getLesson());
                    gotoIntent.putExtra("VIDEO_ID", info.getId());
                    gotoIntent.putExtra("FROM_HISTORY_ACTIVITY", "FROM_HISTORY_ACTIVITY");
                    VideoStudyDetailActivity.start(VideoHistoryActivity.this, gotoIntent);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The drag-select view is given the same adapter so drag gestures change the same
        // selection.
        recyclerView.setSelectAdapter(adapter);

        // Load-more is prepared before the first request so footer loads can follow it.
        adapter.initLoadMore();

        try {
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }

        // 加载第一页
        loadFirstPage();
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView dropdownFreshView) {
        // Reloads from page 1 but, unlike loadFirstPage, leaves the header flags as they are.
        loadData(RefreshType.Header);
    }

    @Override
    public void onLoadMore() {
        Logger.debug(TAG, "onLoadMoreRequested");
        loadData(RefreshType.Footer);
    }

    private void loadFirstPage() {
        showLoading("正在加载", true);
        // Page 1 replaces the whole list, so both flags are reset to let toHistoryItems add the
        // group headers again.
        needWeekHeader = true;
        needEarlierHeader = true;
        loadData(RefreshType.Header);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start/end and resume/pause are reported in pairs with onPause.
        MobclickAgent.onPageStart("VideoHistoryActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VideoHistoryActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Normal keeps pageIndex and ends the header refresh, Header restarts at page 1, and Footer
     * moves to the next page.
     */
    protected enum RefreshType {
        Normal, Header, Footer
    }

    private void loadData(final RefreshType refreshType) {
        if (refreshType == RefreshType.Header) {
            // Only a header load checks the network; without one the empty state is shown and no
            // request is sent, leaving pageIndex unchanged.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showEmpty("目前网络不佳，请稍后重试~", AppResources.drawable.paper_score_analysis_no_net);
                hideLoading();
                finishRefresh(refreshType);
                return;
            }
            pageIndex = FIRST_PAGE;
        } else if (refreshType == RefreshType.Footer) {
            pageIndex++;
        }

        // The title right view stays disabled while a request is out, so edit mode cannot change
        // mid-load; each outcome re-enables it, and a token retry does so through the repeated
        // call.
        headView.setRightViewEnabled(false);
        final NetworkManager manager = (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);
        manager.getVideoPlayRecord(UserManager.getInstance().getToken(), userId, pageIndex, PAGE_SIZE, new NetworkCallbacks.RequestCallback2() {
            @Override
            public void onTokenAccess(boolean success, String s) {
                // After a token refresh succeeds, the same request is issued again with the same
                // refresh type; when it fails, loading ends and the button is enabled again.
                if (refreshType == RefreshType.Footer) {
                    // Undoes this call's increment because the retried loadData increments again,
                    // e.g. page 3 goes back to 2 here and returns to 3 in the retry.
                    pageIndex--;
                }
                if (success) {
                    loadData(refreshType);
                } else {
                    hideLoading();
                    finishRefresh(refreshType);
                    adapter.loadMoreFail();
                    headView.setRightViewEnabled(true);
                }
            }

            @Override
            public void onSuccess(Object result) {
                try {
                    hideLoading();
                    finishRefresh(refreshType);
                    Logger.debug(TAG, "getVideoPlayRecord=" + result.toString());
                    List<VideoDetailInfo> history = VideoStudyJsonAnalyzeHelper.getHistoryVideoList((String) result);
                    // The page's rows replace the historyItems field; toHistoryItems gives null
                    // when the response holds no videos.
                    historyItems = VideoHistoryActivity.this.toHistoryItems(history);

                    if (historyItems == null || historyItems.isEmpty()) {
                        // An empty page 1 clears the list and shows the no-video state. An empty
                        // later page steps pageIndex back so the next load-more asks for the same
                        // page again, and either way load-more is marked as ended.
                        if (pageIndex == FIRST_PAGE) {
                            adapter.setNewData(historyItems);
                            showEmpty("还没观看过视频~", AppResources.drawable.paper_ic_no_video);
                        } else {
                            pageIndex--;
                        }
                        adapter.loadMoreEnd(true);
                    } else {
                        // Page 1 replaces the rows and later pages are appended after them, with
                        // the header flags keeping headers from repeating.
                        if (pageIndex == FIRST_PAGE) {
                            adapter.setNewData(historyItems);
                        } else {
                            adapter.addData(historyItems);
                        }
                        adapter.loadMoreComplete();
                        // Re-enabling here also brings back load-more after a delete, since
                        // deleteRecords leaves it as edit mode set it.
                        adapter.setEnableLoadMore(true);
                    }

                    // Visibility follows the adapter's total row count rather than this page, so
                    // an empty later page keeps the list shown.
                    if (adapter.getDataCount() == 0) {
                        noVideoLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        noVideoLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                    headView.setRightViewEnabled(true);
                } catch (Exception e) {
                    Logger.e(TAG, "unpredictable exception");
                    // Any parsing or UI exception is passed to onFailed with a fixed code and an
                    // empty description.
                    onFailed(7340033, "");
                }
            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {
                hideLoading();
                finishRefresh(refreshType);
                Logger.e(TAG, "getVideoPlayRecord： errorCode:" + errorCode + "errorDescription" + errorDescription);
                // For a footer load this returns to the last page that loaded, so the next
                // load-more requests the failed page again.
                pageIndex--;
                adapter.loadMoreFail();
                showEmpty("智学小子正忙，请稍后重试~", AppResources.drawable.paper_score_analysis_no_net);

                headView.setRightViewEnabled(true);
            }
        });
    }

    // 按播放时间插入“一周以内”和“更早”两个分组头
    private List<VideoHistoryItem> toHistoryItems(List<VideoDetailInfo> historyList) {
        // Adds each video row in order. Before the first row whose VideoUtils.isExpired result is
        // false it appends the "更早" header, and for the first row whose result is true it inserts
        // the "一周以内" header at position 0. On a fresh list, results [true, true, false] give [week
        // header, v1, v2, earlier header, v3].
        List<VideoHistoryItem> result = new ArrayList<>();

        if (historyList == null || historyList.isEmpty()) {
            // Returns null instead of an empty list when there are no videos, and onSuccess checks
            // for both.
            result = null;
        } else {
            for (VideoDetailInfo info : historyList) {
                boolean isWeek = VideoUtils.isExpired(info.getPlayTime());
                if (needEarlierHeader && !isWeek) {
                    result.add(new VideoHistoryItem("更早"));
                    needEarlierHeader = false;
                } else if (needWeekHeader && isWeek) {
                    result.add(0, new VideoHistoryItem("一周以内"));
                    needWeekHeader = false;
                }
                result.add(new VideoHistoryItem(info));
            }
        }

        return result;
    }

    private void deleteRecords(final String userId, final String videoIds) {
        showLoading("正在删除", true);
        final NetworkManager manager = (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);
        // A successful token refresh resends the same delete; the loading dialog shown above is
        // closed by onSuccess or onFailed.
        manager.batchDeleteVideosRecord(UserManager.getInstance().getToken(), userId, videoIds, new NetworkCallbacks.RequestCallback2() {
            @Override
            public void onTokenAccess(boolean success, String s) {
                if (success) {
                    deleteRecords(userId, videoIds);
                }
            }

            @Override
            public void onSuccess(Object result) {
                hideLoading();
                Logger.e(TAG, "bathDeleteVideosRecord" + result);
                // On success, edit mode is reset the same way the title button resets it, then the
                // list reloads from page 1 so deleted rows disappear and the headers are rebuilt.
                adapter.clearSelection();
                controlLayout.setVisibility(View.GONE);
                headView.setRightImage(AppResources.drawable.ic_trash_nor);
                adapter.clearSelection();
                adapter.setSelectionListener((SelectableAdapter.SelectionListener) null);
                adapter.setSelectMode(false);
                editMode = false;
                selectAllText.setText("全选");
                updateDeleteButton();
                showToast("删除成功");
                loadFirstPage();
            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {
                // On failure, edit mode is also reset but the current rows stay, since nothing is
                // reloaded.
                hideLoading();
                adapter.clearSelection();
                controlLayout.setVisibility(View.GONE);
                headView.setRightImage(AppResources.drawable.ic_trash_nor);
                adapter.clearSelection();
                adapter.setSelectionListener((SelectableAdapter.SelectionListener) null);
                adapter.setSelectMode(false);
                editMode = false;
                selectAllText.setText("全选");
                updateDeleteButton();
                showToast("删除失败，请稍后重试~");
            }
        });
    }

    protected void finishRefresh(RefreshType refreshType) {
        // Header and Normal end the header refresh and Footer ends the footer one, matching the
        // load that started it.
        switch (refreshType) {
            case Header:
            case Normal:
                dropdownFreshView.onHeaderRefreshComplete();
                break;
            case Footer:
                dropdownFreshView.onFooterRefreshComplete();
                break;
        }
    }

    private void showEmpty(String message, int resId) {
        // Only shows the empty layout; the list is hidden only by the visibility check in
        // onSuccess.
        noVideoText.setText(message);
        noVideoImage.setImageResource(resId);
        noVideoLayout.setVisibility(View.VISIBLE);
    }

    private void showToast(String message) {
        CustomToast.show(this, message, 2000);
    }

    /**
     * A static constant, so one monitor object is shared by every instance for showing and hiding
     * mLoadingDialog, which is inherited from the base class.
     */
    private static final String DIALOG_LOCK = "dialogLocker";

    private void showLoading(String message, boolean isCancelable) {
        synchronized (DIALOG_LOCK) {
            mLoadingDialog.show(message, isCancelable);
        }
    }

    private void hideLoading() {
        synchronized (DIALOG_LOCK) {
            mLoadingDialog.dismissDialog();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == selectAllText) {
            // The label doubles as the state: its exact text decides whether to select or clear
            // all, and any other text only refreshes the delete button.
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
        // Delete becomes clickable, and changes colour, only when at least one row is selected.
        if (adapter.getSelectedCount() > 0) {
            deleteText.setTextColor(Color.parseColor("#00C3B3"));
            deleteText.setClickable(true);
        } else {
            deleteText.setTextColor(Color.parseColor("#A5A9AF"));
            deleteText.setClickable(false);
        }
    }

    private void confirmDelete() {
        // The cancel handler does nothing, and the confirm handler builds the id string and starts
        // the delete.
        ConfirmDialog.show(VideoHistoryActivity.this, "提示", "取消", "确定", "是否删除选中播放记录？",
                new ConfirmDialog.CommandHandler() {
                    @Override
                    public void commandHandler() {
                    }
                },
                new ConfirmDialog.CommandHandler() {
                    @Override
                    public void commandHandler() {
                        // 选中的视频id以"&videoIds="拼接，跳过分组头
                        StringBuilder idsBuilder = new StringBuilder();
                        // index counts only ids already appended, so a separator goes before every
                        // id except the first: selected videos with ids 5 and 9 give
                        // "5&videoIds=9".
                        int index = 0;
                        Integer[] selectedItemPositions = adapter.getSelectedIndices();
                        for (Integer pos : selectedItemPositions) {
                            // Positions at or past the data count are dropped, which keeps getItem
                            // inside the data rows.
                            if (pos < adapter.getDataCount() && !adapter.getItem(pos).isHeader) {
                                if (index > 0) {
                                    idsBuilder.append("&videoIds=");
                                }
                                idsBuilder.append(adapter.getItem(pos).videoDetailInfo.getId());
                                index++;
                            }
                        }
                        deleteRecords(userId, idsBuilder.toString());
                    }
                });
    }
}
