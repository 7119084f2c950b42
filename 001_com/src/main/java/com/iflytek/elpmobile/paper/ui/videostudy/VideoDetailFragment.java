/*
 * Shows a two-column grid of videos for one grade and subject, fetched page by page from the video
 * service, with a prompt view for the loading, failure and empty states. The grade, subject and
 * grade/subject lists come from one of three places: newInstance's arguments (read back in
 * onFragmentCreate), the direct constructor, or reload(...). reload() builds the adapter and asks
 * for the first page. Pull-down, the retry prompt and filter changes restart at page 1, while
 * pull-up and load-more ask for the next page. loadData shares pageIndex with its callbacks, which
 * step it back when a page fails or comes back empty and decide whether to replace or append items
 * and whether the grid or the prompt is shown.
 */
package com.iflytek.elpmobile.paper.ui.videostudy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.videostudy.adapter.VideoDetailAdapter;
import com.iflytek.elpmobile.paper.ui.videostudy.base.BaseVideoFragment;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoJsonParser;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.view.VideoFilterPopWindow;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseRecyclerAdapter;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseViewHolder;
import com.iflytek.elpmobile.utils.constants.EventReporter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lint's warning about the extra constructor is suppressed; when the system recreates a fragment
 * it uses the no-arg constructor, so only values passed as arguments come back.
 */
@SuppressLint("ValidFragment")
public class VideoDetailFragment extends BaseVideoFragment implements ExceptionalSituationPromptView.OnPromptClickListener, VideoFilterPopWindow.OnVideoFilterInfoChangedListener, BaseRecyclerAdapter.OnLoadMoreListener {

    private static final String LOG_TAG = "VideoLessonFragment";
    private VideoDetailAdapter adapter;
    private List<VideoDetailInfo> videoList;
    /**
     * Grade code sent in every request. It starts as the initial grade and is then replaced by the
     * filter popup, while searchKey keeps the initial value; reload(...) does not change it.
     */
    private String currentGradeCode;
    /**
     * Filter chosen in the popup; null, empty and the all-content label are all sent as an empty
     * string.
     */
    private String contentFilter;

    /**
     * Stores all four values as arguments under fixed keys; onFragmentCreate reads them back under
     * the same keys.
     */
    public static VideoDetailFragment newInstance(String grade, String subject, ArrayList<VideoGradeInfo> gradeList, ArrayList<VideoSubjectInfo> subjectList){
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("videoGradeCode", grade);
        bundle.putString("videoSubjectCode", subject);
        bundle.putSerializable("gradeInfoList", gradeList);
        bundle.putSerializable("subjectInfoList", subjectList);
        fragment.setArguments(bundle);
        return fragment;
    }

    public VideoDetailFragment() {
    }

    /**
     * Sets the fields directly without arguments, so none of these values is rebuilt from
     * arguments when the system recreates the fragment.
     */
    @SuppressLint("ValidFragment")
    public VideoDetailFragment(String videoGradeCode, String subjectCode, List<VideoGradeInfo> gradeInfoList, List<VideoSubjectInfo> subjectList) {
        this.searchKey = videoGradeCode;
        this.subjectCode = subjectCode;
        this.currentGradeCode = videoGradeCode;
        this.gradeList = gradeInfoList;
        this.subjectList = subjectList;
    }

    @Override
    public void onFragmentCreate(Bundle bundle){
        // Arguments exist only when the fragment was built through newInstance; with the direct
        // constructor they are null and the constructor's fields are kept.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.searchKey = arguments.getString("videoGradeCode");
            this.subjectCode = arguments.getString("videoSubjectCode");
            // Unchecked casts; newInstance stored these lists as ArrayLists.
            this.gradeList = (List) arguments.getSerializable("gradeInfoList");
            this.subjectList = (List) arguments.getSerializable("subjectInfoList");
            currentGradeCode = searchKey;
        }
    }

    @Override
    public void reload() {
        // Each call starts from a new list and adapter, so earlier results are dropped before the
        // first page arrives.
        videoList = new ArrayList<>();
        adapter = new VideoDetailAdapter(videoList);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<VideoDetailInfo>() {
            @Override
            public void onItemClick(BaseRecyclerAdapter<VideoDetailInfo, ? extends BaseViewHolder> baseRecyclerAdapter, View view, int position) {
                // Opening a video needs a network; without one only a toast is shown.
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    showToast("目前网络不佳，请稍后重试~");
                    return;
                }

                Intent intent = null;
                if (position > adapter.getData().size()) {
                    return;
                }
                VideoDetailInfo info = adapter.getItem(position);
                intent = new Intent();
                intent.putExtra("GRADE_CODE", info.getGradeCode());
                intent.putExtra("SUBJECT_CODE", info.getSubjectCode());
                // The cast is needed because putExtra takes a Serializable; the lists passed
                // through newInstance are ArrayLists.
                intent.putExtra("GRADE_INFO_LIST", (Serializable)gradeList);
                intent.putExtra("SUBJECT_INFO_LIST", (Serializable)subjectList);
                intent.putExtra("LESSON_NAME", info.getLesson());
                intent.putExtra("VIDEO_ID", info.getId());
                VideoStudyDetailActivity.start(getActivity(), intent);
                EventReporter.SelfLearningEvents.sendSelfLearning2_1004(getActivity());
            }
        });
        // Two videos per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setAdapter(adapter);

        // The loading prompt shows until loadData's callbacks either hide it or replace it with a
        // failure or empty prompt.
        showState(ExceptionalSituationPromptView.ExceptionType.LOADING, false);
        loadData(RefreshType.Header);
    }

    /**
     * Any type other than LOAD_FAILED shows the loading text. For LOAD_FAILED, true gives the
     * connection-failure text with a reload button wired to promptClick, and false gives the
     * no-videos image with no button. Callers pass true for the offline case as well, so the flag
     * chooses the retryable variant.
     */
    private void showState(ExceptionalSituationPromptView.ExceptionType exceptionType, Boolean hasNetwork) {
        if (exceptionType == ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED) {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
            if (hasNetwork) {
                promptView.showTextWithButton("连接失败，点击页面重试", R.drawable.paper_score_analysis_no_net, "重新加载", this);
            } else {
                promptView.showTextWithImage("暂无视频资源", R.drawable.zxb_icon_nodata);
            }
        } else {
            promptView.showTypeWithText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在加载");
        }
    }



    private void dismissState() {
        if (promptView.isPromptVisible()) {
            promptView.hidePrompt();
        }
    }

    /**
     * Swaps in a new grade, subject and lists, then reloads page 1 into the existing adapter.
     * currentGradeCode and contentFilter stay as they were, so requests keep using the grade from
     * the filter.
     */
    public void reload(String grade, String subjectCode, List<VideoGradeInfo> gradeInfoList, List<VideoSubjectInfo> subjectList) {
        this.searchKey = grade;
        this.subjectCode = subjectCode;
        this.gradeList = gradeInfoList;
        this.subjectList = subjectList;

        showState(ExceptionalSituationPromptView.ExceptionType.LOADING, false);
        loadData(RefreshType.Header);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView dropDownFreshView) {
        pageIndex = 1;
        loadData(RefreshType.Header);
    }

    @Override
    public void onLoadMore() {
        Logger.debug(LOG_TAG, "onLoadMoreRequested");
        loadData(RefreshType.Footer);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView dropDownFreshView) {
        loadData(RefreshType.Footer);
    }

    /**
     * A header load needs a network and resets to page 1. A footer load raises pageIndex before
     * the request, and the callbacks lower it again if nothing comes back. Example: on page 2, a
     * footer load asks for page 3 with 16 items per page; an empty reply sets pageIndex back to 2
     * and marks load-more as ended.
     */
    private void loadData(final RefreshType refreshType) {
        if (refreshType == RefreshType.Header) {
            // Only header loads check the network here; footer loads go straight to the request
            // and depend on onFailed.
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                refreshView.setVisibility(View.GONE);
                showState(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED, true);
                // finishRefresh still runs so the pull indicator stops even though no request is
                // sent.
                finishRefresh(refreshType);
                return;
            }

            pageIndex = 1;
        } else if (refreshType == RefreshType.Footer) {
            pageIndex ++;
        }

        // Without a grade code no request is made, and the no-videos prompt is shown instead.
        if (TextUtils.isEmpty(currentGradeCode)) {
            refreshView.setVisibility(View.GONE);
            showState(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED, false);
            finishRefresh(refreshType);
            return;
        }

        // A missing filter and the all-content choice are both sent as an empty string.
        if (TextUtils.isEmpty(contentFilter) || "全部内容".equals(contentFilter)) {
            contentFilter = "";
        }

        String token = UserManager.getInstance().getStudentInfo().getToken();

        // The page size is 16; pageIndex is whatever the steps above left it at.
        AppEngine.getInstance().getVideoService().requestVideoList(getContext(), token, currentGradeCode, subjectCode, contentFilter, pageIndex, 16,
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object o) {
                        try {
                            // Hides the prompt first; the branches below may show it again.
                            dismissState();

                            finishRefresh(refreshType);
                            Logger.debug(LOG_TAG, "getVideoListSuccess=" + o.toString());
                            // The videoList field is reassigned to the parsed page; the adapter is
                            // updated only through setNewData or addData below.
                            videoList = VideoJsonParser.parseVideoDetailList((String) o);
                            if (videoList != null && !videoList.isEmpty()) {
                                // Page 1 replaces the grid's items and later pages append to them;
                                // load-more is re-enabled so the next page can be requested.
                                if (pageIndex == 1) {
                                    adapter.setNewData(videoList);
                                } else {
                                    adapter.addData(videoList);
                                }
                                adapter.loadMoreComplete();
                                adapter.setEnableLoadMore(true);
                            } else {
                                // An empty page 1 clears the grid and shows the retry prompt. An
                                // empty later page undoes the increment made in loadData.
                                if (pageIndex == 1) {
                                    adapter.setNewData(videoList);
                                    showState(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED, true);
                                } else {
                                    pageIndex--;
                                }
                                // The no-more-videos toast appears only when items are already on
                                // screen.
                                if (adapter.getData().size() > 0) {
                                    CustomToast.showToast(getContext(), R.string.video_study_no_more_video, Toast.LENGTH_SHORT);
                                }
                                // Load-more is marked ended here; a later page with data turns it
                                // back on through setEnableLoadMore(true).
                                adapter.loadMoreEnd(true);
                            }

                            // Has the final say on visibility: with no items at all, the grid is
                            // hidden and the no-videos prompt replaces whatever prompt the
                            // branches above showed.
                            if (adapter.getItemCount() == 0) {
                                refreshView.setVisibility(View.GONE);
                                showState(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED, false);
                            } else {
                                refreshView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            Logger.e(LOG_TAG, "unpredictable exception");
                            // Any exception while handling the reply goes through the failure path
                            // with an empty description.
                            onFailed(7340033, "");
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorDescription) {
                        try {
                            finishRefresh(refreshType);
                            Logger.e(LOG_TAG, "getVideoListFail： errorCode:" + errorCode + "errorDescription" + errorDescription);

                            // Undoes the page step. After a header load pageIndex was 1, so it
                            // drops to 0, and a following footer load raises it to 1 and asks for
                            // page 1 again.
                            pageIndex --;
                            adapter.loadMoreFail();
                            refreshView.setVisibility(View.GONE);
                            showState(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED, true);
                        } catch (Exception e) {
                            Logger.e(LOG_TAG, "unpredictable exception: " + e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void notifyVideoFilterInfoChanged(String gradeCode, String content) {
        Logger.debug(LOG_TAG, "VideoDetailFragment notifyVideoFilterInfoChanged " + gradeCode + " : " + content);
        currentGradeCode = gradeCode;
        contentFilter = content;

        if (adapter == null || adapter.getData() == null) {
            return;
        }

        adapter.getData().clear();

        pageIndex = 1;
        showState(ExceptionalSituationPromptView.ExceptionType.LOADING, false);
        loadData(RefreshType.Header);
    }

    @Override
    public void promptClick() {
        // Retrying from the failure prompt always restarts at page 1.
        loadData(RefreshType.Header);
    }
}
