/*
 * Shows a paged list of lessons for one grade and subject in a RecyclerView, fetching 16 lessons
 * per page from the network manager. The host calls loadLessons, which stores grade, subject and
 * lookup lists in base-class fields and starts a first-page load. Pull-down refresh and adapter
 * load-more both go through requestLessons, whose callbacks share and adjust currentPage. Each
 * response either replaces or appends adapter data, and the empty-state layout follows the
 * adapter's total count. onViewsInitialized must run before loadLessons, because the callbacks use
 * lessonAdapter.
 */
package com.iflytek.elpmobile.study.videostudy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.StudyManagerFactory;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.iflytek.elpmobile.study.ui.view.recyclerView.BaseRecyclerAdapter;
import com.iflytek.elpmobile.study.ui.view.recyclerView.BaseViewHolder;
import com.iflytek.elpmobile.study.videostudy.adapter.VideoLessonAdapter;
import com.iflytek.elpmobile.study.videostudy.base.BaseVideoFragment;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoLessonInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoStudyJsonAnalyzeHelper;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;
import com.iflytek.elpmobile.utils.event.EventReporter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 微课列表Fragment
 */
public class VideoLessonFragment extends BaseVideoFragment implements BaseRecyclerAdapter.RequestLoadMoreListener {

    private static final String TAG = "VideoLessonFragment";

    private VideoLessonAdapter lessonAdapter;

    /**
     * Starts as the adapter's backing list but is reassigned to each parsed response in onSuccess,
     * so afterwards it holds only the latest page.
     */
    private List<VideoLessonInfo> lessonList;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onViewsInitialized() {
        lessonList = new ArrayList<>();
        lessonAdapter = new VideoLessonAdapter(lessonList);
        // The adapter calls back onLoadMoreRequested on this fragment, which issues a Footer
        // request for the next page.
        lessonAdapter.setOnLoadMoreListener(this, recyclerView);
        lessonAdapter.setPreLoadNumber(4);
        lessonAdapter.bindToRecyclerView(recyclerView);
        lessonAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<VideoLessonInfo>() {
            @Override
            public void onItemClick(BaseRecyclerAdapter<VideoLessonInfo, ? extends BaseViewHolder> adapter, View view, int position) {
                // Without a network the tap only shows a toast and the detail screen is not
                // opened.
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    showToast("目前网络不佳，请稍后重试~");
                    return;
                }
                Intent i = new Intent();
                i.putExtra("GRADE_CODE", gradeCode);
                // The tapped lesson's own subject code is passed on, not this fragment's
                // subjectCode filter.
                String subjectCode = adapter.getItem(position).getSubjectCode();
                i.putExtra("SUBJECT_CODE", subjectCode);
                // The casts need the runtime lists to be Serializable, or they throw
                // ClassCastException before the screen starts.
                i.putExtra("GRADE_INFO_LIST", (Serializable) gradeList);
                i.putExtra("SUBJECT_INFO_LIST", (Serializable) VideoLessonFragment.this.subjectList);
                i.putExtra("LESSON_NAME", lessonAdapter.getItem(position).getLesson());
                VideoStudyDetailActivity.start(getActivity(), i);
                EventReporter.VideoStudy.onLessonClick(getActivity());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(lessonAdapter);
        lessonAdapter.disableLoadMoreIfNotFullPage();
    }

    public void loadLessons(String gradeCode, String subjectCode, List<VideoGradeInfo> gradeList, List<VideoSubjectInfo> subjectList) {
        this.gradeCode = gradeCode;
        this.subjectCode = subjectCode;
        this.gradeList = gradeList;
        this.subjectList = subjectList;
        // Dismissed by hideLoading in the callbacks, or in the no-network branch of a Header
        // request.
        showLoading("正在加载", true);
        requestLessons(RefreshType.Header);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        requestLessons(RefreshType.Header);
    }

    @Override
    public void onLoadMoreRequested() {
        Logger.debug(TAG, "onLoadMoreRequested");
        requestLessons(RefreshType.Footer);
    }

    /**
     * Header loads reset to page 1 and Footer loads step the page forward before the request is
     * sent. Every failure path of a Footer load steps it back by one, so a retry asks for the same
     * page again.
     * Example: a load-more from page 2 requests page 3 with 16 items and returns to 2 if it fails.
     */
    private void requestLessons(final RefreshType refreshType) {
        if (refreshType == RefreshType.Header) {
            // Only Header loads check the network up front; a Footer load goes straight to the
            // request and relies on onFailed.
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                noVideoText.setText("目前网络不佳，请稍后重试~");
                noVideoImage.setImageResource(R.drawable.paper_score_analysis_no_net);
                noLayout.setVisibility(View.VISIBLE);
                hideLoading();
                finishRefresh(refreshType);
                return;
            }
            currentPage = 1;
        } else if (refreshType == RefreshType.Footer) {
            currentPage++;
        }

        ((NetworkManager) StudyManagerFactory.getInstance().getManager((byte) 1)).getVideoLessons(
                UserManager.getInstance().getToken(),
                gradeCode,
                subjectCode, currentPage, 16, new NetworkCallbacks.TokenCallback() {
                    @Override
                    public void onTokenAccess(boolean success, String newToken) {
                        // After a successful token refresh the same request is reissued. A Footer
                        // retry steps the page back first because requestLessons increments it
                        // again. Example: page 2 becomes 3, the token is refreshed, the page drops
                        // to 2, and the retry asks for 3. When success is false, nothing is
                        // retried here.
                        if (success) {
                            if (refreshType == RefreshType.Footer) {
                                currentPage--;
                            }
                            requestLessons(refreshType);
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        try {
                            hideLoading();
                            finishRefresh(refreshType);
                            Logger.debug(TAG, "getVideoLessonsSuccess=" + data.toString());
                            lessonList = VideoStudyJsonAnalyzeHelper.getVideoLessonInfoList((String) data);
                            if (lessonList != null && !lessonList.isEmpty()) {

                                // Page 1 replaces the list, which covers both the first load and a
                                // pull-down refresh. Later pages are appended.
                                if (currentPage == 1) {
                                    lessonAdapter.setNewData(lessonList);
                                } else {
                                    lessonAdapter.addData(lessonList);
                                }
                                lessonAdapter.loadMoreComplete();
                                // Load-more is enabled again after any non-empty page, which
                                // undoes an earlier loadMoreEnd.
                                lessonAdapter.setEnableLoadMore(true);
                            } else {
                                // On page 1 an empty result clears the list and shows a toast. On
                                // a later page the counter steps back, so the next load-more asks
                                // for the same page again. Either way the adapter is told there is
                                // no more data.
                                if (currentPage == 1) {// 第一页都没有内容
                                    lessonAdapter.setNewData(lessonList);
                                    showToast("没有更多视频");
                                } else {
                                    currentPage--;
                                }
                                lessonAdapter.loadMoreEnd(true);
                            }

                            // Uses the adapter's total count, not the size of this page, so an
                            // empty later page keeps the list visible.
                            if (lessonAdapter.getDataCount() == 0) {
                                noLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                noLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or updating views is routed to onFailed
                            // with a fixed code and an empty description. That call dismisses
                            // loading again and steps a Footer page back.
                            Logger.e(TAG, "unpredictable exception");
                            onFailed(7340033, "");
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorDescription) {
                        hideLoading();
                        finishRefresh(refreshType);
                        Logger.e(TAG, "getVideoListFail： errorCode:" + errorCode + "errorDescription" + errorDescription);
                        // Matches the increment done before the request, so a failed load-more can
                        // be retried for the same page.
                        if (refreshType == RefreshType.Footer) {
                            currentPage--;
                        }
                        lessonAdapter.loadMoreFail();
                        showToast("智学小子正忙，请稍候重试");
                    }
                });
    }

}
