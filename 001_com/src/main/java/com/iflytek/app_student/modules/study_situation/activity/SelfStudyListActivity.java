/*
 * Shows the student's self-study records as a paged list with pull-to-refresh and load-more.
 * initView requests page 1 through SelfStudyListPresenter, and the presenter answers through
 * onSelfStudyListLoaded or onSelfStudyListError. The refreshing flag, pageIndex and hasMore are
 * shared between the gesture listeners and these callbacks. They decide which spinner to stop,
 * whether the adapter is cleared or appended to, and which page comes next. Each day in a response
 * becomes a title row followed by one row per homework entry, and tapping a row opens
 * SelfStudyReportActivity for that homework.
 */
package com.iflytek.app_student.modules.study_situation.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.study_situation.adapter.SelfStudyListAdapter;
import com.iflytek.app_student.modules.study_situation.listener.SelfStudyItemClickListener;
import com.iflytek.app_student.modules.study_situation.presenter.SelfStudyListPresenter;
import com.iflytek.app_student.modules.study_situation.view.SelfStudyListView;
import com.iflytek.app_student.modules.study_situation.model.SelfStudyBaseModel;
import com.iflytek.app_student.modules.study_situation.model.SelfStudyItemModel;
import com.iflytek.app_student.modules.study_situation.model.SelfStudyTitleModel;
import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyListResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SelfStudyListActivity
 * @Description: 自学列表
 */
public class SelfStudyListActivity extends BaseMvpActivity implements SelfStudyItemClickListener, SelfStudyListView {

    private static final String EXTRA_SUBJECT_CODE = "subjectCode";
    private static final String EXTRA_CHAPTER_CODE = "chapterCode";
    private SmartRefreshLayout refreshLayout;
    private EasyRecyclerView recyclerView;
    private LinearLayout emptyView;
    private SelfStudyListAdapter listAdapter;
    private SelfStudyListPresenter presenter;
    private List<SelfStudyBaseModel> dataList = new ArrayList<>();
    private String subjectCode;
    private String chapterCode;
    /**
     * Every request asks for 10 entries; pageIndex is 1-based, so a refresh always goes back to 1.
     */
    private int pageSize = 10;
    private int pageIndex = 1;
    /**
     * Records which gesture started the request now in flight. It starts true so the first load
     * from initView is handled as a refresh: the refresh spinner is stopped, the adapter is
     * cleared, and an empty result shows the empty view.
     */
    private boolean refreshing = true;
    /**
     * Set false once a page comes back empty; load-more then only stops its spinner and sends no
     * request until a non-empty page sets it true again.
     */
    private boolean hasMore = true;

    //跳转进入
    public static void start(Context context, String subjectCode, String chapterCode) {
        Intent intent = new Intent(context, SelfStudyListActivity.class);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        intent.putExtra(EXTRA_CHAPTER_CODE, chapterCode);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_self_study_list;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        subjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
        chapterCode = intent.getStringExtra(EXTRA_CHAPTER_CODE);
        presenter = new SelfStudyListPresenter(this);
    }

    @Override
    public void initView() {

        ((TextView) $(R.id.tv_title)).setText("自学记录");
        emptyView = (LinearLayout) $(R.id.ll_comment_no_data);
        refreshLayout = (SmartRefreshLayout) $(R.id.refreshLayout);
        recyclerView = (EasyRecyclerView) $(R.id.ev_study_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listAdapter = new SelfStudyListAdapter(this, this);
        recyclerView.setAdapter(listAdapter);
        // The listeners are only attached in initEvent, so this first request goes out with
        // refreshing still at its initial true.
        loadPage(pageIndex);
    }

    @Override
    public void initEvent() {
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshing = true;
                pageIndex = 1;
                loadPage(pageIndex);
            }

        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                refreshing = false;
                // pageIndex is incremented before the request is sent; onSelfStudyListError undoes
                // this if the request fails.
                if (hasMore) {
                    pageIndex++;
                    loadPage(pageIndex);
                } else {
                    SelfStudyListActivity.this.refreshLayout.finishLoadmore();
                }
            }

        });

    }

    private void loadPage(int pageIndex) {
        presenter.loadSelfStudyList(subjectCode, chapterCode, pageSize, pageIndex);
    }

    @Override
    public void onSelfStudyListLoaded(SelfStudyListResponse response) {
        // The choice between finishRefresh() and finishLoadmore() follows refreshing, matching the gesture that started
        // this request.
        if (refreshLayout != null) {
            if (refreshing) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadmore();
            }
        }
        List<SelfStudyListResponse.ResultBean> result = response.getResult();
        // An empty page on refresh shows the empty view and returns early. An empty page on
        // load-more only clears hasMore and continues, keeping the rows already shown.
        if (CommonUtils.isEmpty(result)) {
            hasMore = false;
            if (refreshing) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                return;
            }
        } else {
            hasMore = true;
        }
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // dataList holds only the rows built from this response; the rows from earlier pages live
        // in the adapter.
        dataList.clear();
        // For example, a response with two days holding 3 and 0 homework entries gives five rows:
        // a title, three items and then a title with no items under it.
        for (SelfStudyListResponse.ResultBean data : result) {
            dataList.add(new SelfStudyTitleModel(data.getDateCode()));//将时间加入
            List<SelfStudyListResponse.ResultBean.HwListBean> hwList = data.getHwList();
            if (!CommonUtils.isEmpty(hwList)) {
                for (int i = 0; i < hwList.size(); i++) {
                    dataList.add(new SelfStudyItemModel(hwList.get(i)));
                }
            }
        }
        // Only a refresh calls clear() first; load-more hands the new rows to the adapter without it.
        if (refreshing) {
            listAdapter.clear();
        }
        // On load-more the adapter already holds the earlier pages, so adding this page's rows
        // appends them after those pages.
        listAdapter.addAll(dataList);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSelfStudyListError(ApiException error) {
        if (refreshLayout != null) {
            if (refreshing) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadmore();
            }
        }
        // Undoes the increment made by the load-more listener, so the next load-more asks for the
        // same page again. For example, if page 3 fails, pageIndex goes back to 2 and the next
        // attempt requests 3.
        if (!refreshing) {
            pageIndex--;
        }
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }


    /**
     * Called back by SelfStudyListAdapter, which was given this activity as its click listener in
     * initView; the report opens with ENTRANCE_NORMAL, so no mastery dialog is shown.
     */
    @Override
    public void onItemClick(String homeWorkId, String stuHwId) {
        //跳转到自习报告页面
        SelfStudyReportActivity.start(SelfStudyListActivity.this, homeWorkId, stuHwId, SelfStudyReportActivity.ENTRANCE_NORMAL);
    }

}
