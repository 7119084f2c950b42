/*
 * Lists videos for one grade and subject in a two-column grid, fetched page by page through
 * NetworkManager. A header load (first display, reload or pull-down) resets to page 1 and replaces
 * the adapter's data. A footer load, started by the adapter's load-more trigger, moves to the next
 * page and appends to the list. The grade and subject codes, lists, page counter and views come
 * from BaseVideoFragment and are shared by loadVideos, its callback and item clicks. Tapping an
 * item opens VideoStudyDetailActivity when a network is available.
 */
package com.iflytek.elpmobile.study.videostudy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.iflytek.elpmobile.study.ui.view.recyclerView.BaseRecyclerAdapter;
import com.iflytek.elpmobile.study.ui.view.recyclerView.BaseViewHolder;
import com.iflytek.elpmobile.study.videostudy.adapter.VideoDetailAdapter;
import com.iflytek.elpmobile.study.videostudy.base.BaseVideoFragment;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoStudyJsonAnalyzeHelper;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;
import com.iflytek.elpmobile.utils.analytics.AnalyticsTracker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class VideoDetailFragment extends BaseVideoFragment implements BaseRecyclerAdapter.OnLoadMoreListener {

    private VideoDetailAdapter adapter;
    private List<VideoDetailInfo> videoDetails;

    private static final String TAG = "VideoLessonFragment";

    /**
     * loadVideos and item clicks read the filters set here later; nothing loads until the views
     * are initialized.
     */
    public VideoDetailFragment(String gradeCode, String subjectCode,
                               List<VideoGradeInfo> gradeList, List<VideoSubjectInfo> subjectList) {
        this.gradeCode = gradeCode;
        this.subjectCode = subjectCode;
        this.gradeCode = gradeCode;
        this.subjectCode = subjectCode;
        this.gradeList = gradeList;
        this.subjectList = subjectList;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onViewsInitialized() {
        videoDetails = new ArrayList<>();

        // The adapter starts with an empty list, and load-more is attached to recyclerView with
        // its footer hidden at first.
        adapter = new VideoDetailAdapter(videoDetails);
        adapter.attachLoadMore(this, recyclerView);
        adapter.setFooterVisibility(View.GONE);
        adapter.bindRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<VideoDetailInfo>() {
            @Override
            public void onItemClick(BaseRecyclerAdapter<VideoDetailInfo, ? extends BaseViewHolder> adapter, View view, int index) {
                // While offline, a tap only shows a toast and opens nothing.
                if(!NetworkUtils.isNetworkAvailable(mContext)){
                    VideoDetailFragment.this.showToast("目前网络不佳，请稍后重试~");
                }else{
                    VideoDetailInfo item = VideoDetailFragment.this.adapter.getItem(index);
                    Intent intent = new Intent();
                    // The grade comes from this fragment, but the subject comes from the tapped
                    // item. The lists are cast to Serializable, so they must be serializable at
                    // runtime or the cast throws.
                    intent.putExtra("GRADE_CODE", gradeCode);
                    intent.putExtra("SUBJECT_CODE", item.getSubjectCode());
                    intent.putExtra("GRADE_INFO_LIST", (Serializable) gradeList);
                    intent.putExtra("SUBJECT_INFO_LIST", (Serializable) subjectList);
                    intent.putExtra("LESSON_NAME", item.getLesson());
                    intent.putExtra("VIDEO_ID", item.getId());
                    VideoStudyDetailActivity.start(getActivity(), intent);
                    AnalyticsTracker.PaymentTracker.onVideoClick(getActivity());
                }
            }
        });
        // Two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setAdapter(adapter);
        adapter.refresh();

        // A loading indicator is shown before the first header load; every outcome of that load
        // hides it again.
        showLoading("正在加载", true);
        loadVideos(RefreshType.Header);
    }

    /**
     * Replaces the filters and reloads from page 1; the existing items are replaced once the first
     * page arrives.
     */
    public void reload(String gradeCode, String subjectCode, List<VideoGradeInfo> gradeList, List<VideoSubjectInfo> subjectList) {
        this.gradeCode = gradeCode;
        this.subjectCode = subjectCode;
        this.gradeList = gradeList;
        this.subjectList = subjectList;

        showLoading("正在加载", true);
        loadVideos(RefreshType.Header);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView dropdownFreshView) {
        loadVideos(RefreshType.Header);
    }

    @Override
    public void onLoadMore() {
        Logger.debug(TAG, "onLoadMoreRequested");
        // The next page is appended on success; on failure, the counter rolls back.
        loadVideos(RefreshType.Footer);
    }

    private void loadVideos(RefreshType type) {
        // A header load without network shows the empty view and returns without a request,
        // leaving currentPage unchanged. A footer load increments currentPage before the request, and
        // the failure and empty paths roll it back.
        if (type == RefreshType.Header) {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                noLayout.setVisibility(View.VISIBLE);
                noVideoText.setText("目前网络不佳，请稍后重试~");
                noVideoImage.setImageResource(AppResources.drawable.paper_score_analysis_no_net);

                hideLoading();
                finishRefresh(type);
                return;
            } else {
                currentPage = 1;
            }
        } else if (type == RefreshType.Footer) {
            currentPage++;
        }
        NetworkManager networkManager = (NetworkManager) (ManagerFactory.getInstance().getManager(
                (byte) 1));
        // The callback captures this copy, so each response is handled with the type of the
        // request that made it.
        final RefreshType _type = type;
        // The request uses the current page counter, which is 1 for header loads.
        networkManager.getVideoList(UserManager.getInstance().getToken(),
                gradeCode,
                subjectCode,
                "",
                currentPage,
                16,
                new NetworkCallbacks.RequestCallback2() {

                    @Override
                    public void onSuccess(Object object) {
                        try {
                            // The indicators stop before parsing, so they stop even if parsing
                            // throws; onFailed then stops them a second time.
                            hideLoading();
                            finishRefresh(_type);

                            Logger.debug(TAG, "getVideoListSuccess=" + object.toString());
                            videoDetails = VideoStudyJsonAnalyzeHelper.getVideoList((String) object);

                            // An empty first page clears the adapter and shows the no-video
                            // message. An empty later page rolls currentPage back so the next footer
                            // load asks for the same page. Both stop load-more.
                            if (videoDetails == null || videoDetails.isEmpty()) {
                                if (currentPage == 1) {
                                    adapter.setData(videoDetails);
                                    showNoVideo("没有更多视频");
                                } else {
                                    currentPage--;
                                }
                                adapter.setLoadMoreFinished(true);
                            } else {
                                // Page 1 replaces the list and later pages append to it: 10 shown
                                // items plus 6 new ones give 16.
                                if (currentPage == 1) {
                                    adapter.setData(videoDetails);
                                } else {
                                    adapter.addData(videoDetails);
                                }
                                adapter.notifyDataChanged();
                                adapter.setLoadMoreEnabled(true);
                            }

                            // Visibility follows the adapter's total, not this page, so an empty
                            // page 3 after 20 items keeps the grid shown.
                            if (adapter.getItemCount() == 0) {
                                noLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                noLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, "unpredictable exception");
                            // Parse or UI errors go through onFailed, which decrements currentPage
                            // after a footer load.
                            onFailed(7340033, "");
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorDescription) {
                        hideLoading();
                        finishRefresh(_type);

                        Logger.e(TAG, "getVideoListFail： errorCode:" + errorCode +
                                "errorDescription" + errorDescription);

                        if (_type == RefreshType.Footer) {
                            currentPage--;
                        }
                        // Header and footer failures alike mark load-more as failed and show the
                        // busy message; a failed header load keeps currentPage at 1.
                        adapter.loadMoreFailed();
                        showNoVideo("智学小子正忙，请稍候重试");
                    }

                    @Override
                    public void onTokenAccess(boolean isTimeOut, String errorDescription) {
                        // Only a timeout retries. A footer load rolls back first because
                        // loadVideos increments the counter again, so a page 3 that times out goes
                        // to 2 and is requested again as 3.
                        if (isTimeOut) {
                            if (_type == RefreshType.Footer) {
                                currentPage--;
                            }
                            loadVideos(_type);
                        }
                    }
                });
    }
}
