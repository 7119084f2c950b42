/*
 * Shows a subject's individualized learning plans in a pull-to-refresh RecyclerView, loading them
 * from the network page by page and opening a plan's detail screen on tap. Its setup follows the
 * same steps as BasePagingFragment without extending it: initViews wires the views, then initData
 * reads the subject from the arguments, creates PlanItemAdapter over the shared items list and
 * loads page 1. Each successful response is parsed into an IndividualizationResult, and a
 * non-empty one is kept in result. The pagination data in result drives the next footer load,
 * while offset and pageSize carry the values the server supplied into the following request.
 */
package com.iflytek.elpmobile.paper.ui.individualization.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.individualization.IndividualizationLearningActivity;
import com.iflytek.elpmobile.paper.ui.individualization.StudyPlanDetailActivity;
import com.iflytek.elpmobile.paper.ui.individualization.adapter.PlanItemAdapter;
import com.iflytek.elpmobile.paper.ui.individualization.model.IndividualizationResult;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LearningSubject;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

import java.util.ArrayList;
import java.util.List;

public class IndividualizationLearningFragment extends BaseFragment implements
        DropdownFreshView.FooterRefreshListener,
        DropdownFreshView.HeaderRefreshListener,
        ExceptionalSituationPromptView.OnPromptClickListener,
        PlanItemAdapter.OnItemClickListener {

    /**
     * Argument key under which the caller stores a Serializable LearningSubject.
     */
    public static final String SUBJECT_KEY = "KEY_SUBJECT";

    protected DropdownFreshView refreshView;

    protected ExceptionalSituationPromptView promptView;

    protected RecyclerView recyclerView;

    /**
     * Holds the last response that had at least one item; empty pages never overwrite it, so
     * footer paging keeps using the latest non-empty pagination.
     */
    private IndividualizationResult result;

    private LearningSubject subject;

    private View rootView;

    private PlanItemAdapter adapter;

    /**
     * Shared by reference with the adapter; handleResult changes this list in place and then
     * notifies the adapter.
     */
    private List<IndividualizationResult.Individualization> items = new ArrayList<>();

    protected int pageSize = 10;

    /**
     * Sent with each request; before a footer load it is set from the previous response's
     * actualPosition, and a header refresh resets it to 0.
     */
    private int offset = 0;

    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments no adapter is created and nothing is loaded.
        if (bundle != null) {
            subject = (LearningSubject) bundle.getSerializable(SUBJECT_KEY);
            adapter = new PlanItemAdapter(getContext(), items);
            adapter.setOnItemClickListener(this);
            setAdapter(adapter);
            loadPage(pageSize, 1, true);
        }
    }

    /**
     * 设置适配器
     *
     * @param adapter
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter != null) {
            recyclerView.setAdapter(this.adapter);
        }
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only once means initViews, and so the first load, runs once per fragment
        // instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.recommend_pratice_detail_layout,
                    container,
                    false);
            initViews();
        }
        return rootView;
    }

    protected void initViews() {
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        promptView.refreshPrompt();

        refreshView = (DropdownFreshView) rootView.findViewById(R.id.drop_down_list_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        refreshView.setHeaderRefreshListener(this);
        refreshView.setFooterRefreshListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // Has to follow the list setup, because initData sets the adapter on recyclerView and
        // starts the first load.
        initData();
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }

    protected void handleResult(List<IndividualizationResult.Individualization> items, boolean isHeaderRefresh, String emptyPrompt) {
        if (isHeaderRefresh) {
            // A header refresh clears the shared list even when the new page is empty, so the
            // empty prompt appears over an empty list.
            this.items.clear();
            if (items != null && items.size() > 0) {
                this.items.addAll(items);
                adapter.notifyDataSetChanged();
                showEmptyState(false, emptyPrompt);
            } else {
                adapter.notifyDataSetChanged();
                showEmptyState(true, emptyPrompt);
            }
        } else {
            if (items != null && items.size() > 0) {
                this.items.addAll(items);
                adapter.notifyDataSetChanged();
            } else {
                CustomToast.showToast(getContext(), "没有更多了", Toast.LENGTH_SHORT);
            }
        }
    }


    @Override
    public void onFooterRefresh(DropdownFreshView refreshView) {
        // Only stops the indicator until a page carrying pagination data has been loaded.
        if (result != null
                && result.pagination != null) {
            // Example: a previous response with pageIndex 2, pageSize 20 and actualPosition 35
            // makes the next request ask for page 2 with pageSize 20 and offset 35. Without a
            // positive actualPosition the load is skipped and only the indicator stops.
            if (result.hasNextPage) {
                if (result.pagination.actualPosition > 0) {
                    offset = result.pagination.actualPosition;
                    if (result.pagination.pageSize > 0) {
                        pageSize = result.pagination.pageSize;
                    }
                    loadPage(pageSize, result.pagination.pageIndex, false);
                } else {
                    stopRefresh();
                }
            } else {
                stopRefresh();
                CustomToast.showToast(getContext(), "没有更多了", Toast.LENGTH_SHORT);
            }
        } else {
            stopRefresh();
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView refreshView) {
        // Resetting offset makes the first page start from the beginning; pageSize keeps any value
        // taken from an earlier response.
        offset = 0;
        loadPage(pageSize, 1, true);
    }


    protected void loadPage(int pageSize, int page, final boolean isHeaderRefresh) {
        // The request carries subject.code, the page, pageSize and the current offset. The
        // callback runs later, which is why isHeaderRefresh is captured as final.
        AppEngine.getInstance().getNetworkManager().getIndividualizationList(IndividualizationLearningActivity.LOG_TAG, subject.code, page, pageSize, offset, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object data) {
                // A null payload leaves the list, result and the refresh indicators as they were.
                if (data != null) {
                    IndividualizationResult temp = IndividualizationResult.getIndividualizationResultFormJson(data.toString());
                    // Only a parsed response with a non-empty list replaces result, so pagination
                    // from an empty page is ignored.
                    if (temp != null
                            && temp.list != null
                            && temp.list.size() > 0) {
                        result = IndividualizationResult.getIndividualizationResultFormJson(data.toString());
        }
                    // A failed parse or a missing list becomes null, which handleResult treats as
                    // an empty page.
                    List<IndividualizationResult.Individualization> items = temp != null ? temp.list : null;
                    stopRefresh();
                    handleResult(items, isHeaderRefresh, "该学科暂无个性化学习方案");
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                stopRefresh();
                // The error display depends on what is already listed: with nothing on screen the
                // full-page reload prompt appears, otherwise only a toast.
                if (items.size() < 1) {
                    showError(errorMsg, true);
                } else {
                    showError(errorMsg, false);
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void showEmptyState(boolean isEmpty, String emptyPrompt) {
        if (isEmpty) {
            recyclerView.setBackgroundResource(R.color.white);
            promptView.showTextWithImage(emptyPrompt, R.drawable.zxb_icon_nodata);
        } else {
            recyclerView.setBackgroundResource(R.color.color_f4f5f7);
            promptView.hidePrompt();
        }
    }

    protected void showError(String message, boolean isEmpty) {
        if (isEmpty) {
            recyclerView.setBackgroundResource(R.color.white);
            CustomToast.showToast(getContext(), message, Toast.LENGTH_SHORT);
            promptView.showTextWithButton(getContext().getString(R.string.app_paper_loading_fail_str),
                    R.drawable.excepion_network_error,
                    getContext().getString(R.string.exception_btn_text_reload),
                    this);
        } else {
            CustomToast.showToast(getContext(), message, Toast.LENGTH_SHORT);
        }
    }


    /**
     * Ends both indicators whichever pull started the load; it is called before handleResult and
     * on each footer path that skips loading.
     */
    public void stopRefresh() {
        refreshView.completeHeaderRefresh();
        refreshView.completeFooterRefresh();
    }

    @Override
    public void onItemClick(IndividualizationResult.Individualization item) {
        //上报个性化点击
        OperateRecord.recordIndividualizationClick(item.examId,item.subject!= null ? item.subject.name : "");
        // A missing subject sends an empty code and name to both the click record and the detail
        // screen.
        StudyPlanDetailActivity.start(getContext(),
                item.subject!= null ? item.subject.code : "",
                item.subject!= null ? item.subject.name : "",
                item.examId,
                item.paperId);
    }

    @Override
    public void promptClick() {
        // Only with a network connection does the prompt return to loading and page 1 get
        // requested; otherwise only a toast is shown.
        if (OSUtils.isNetworkConnected(getContext())) {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            promptView.refreshPrompt();
            loadPage(pageSize, 1, true);
        } else {
            CustomToast.showToast(getContext(), getString(R.string.app_paper_network_invaliable), Toast.LENGTH_SHORT);
        }
    }
}
