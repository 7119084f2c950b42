/*
 * Shows a student's self-study records page by page, grouped under date headings, with
 * pull-to-refresh and load-more. The initial load and both gestures go through loadPage, which
 * asks the presenter for one page, and the presenter answers through onLoadSuccess or
 * onLoadFailure. The shared fields page, isRefreshing and hasMore tell those callbacks whether to
 * replace or append rows and which spinner to stop. Tapping a record comes back through
 * openReport, which opens the report screen.
 */
package com.iflytek.newclass.app_student.modules.study_situation.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.study_situation.adapter.SelfStudyListAdapter;
import com.iflytek.newclass.app_student.modules.study_situation.contract.SelfStudyNavigator;
import com.iflytek.newclass.app_student.modules.study_situation.model.SelfStudyBaseModel;
import com.iflytek.newclass.app_student.modules.study_situation.model.SelfStudyItemModel;
import com.iflytek.newclass.app_student.modules.study_situation.model.SelfStudyTitleModel;
import com.iflytek.newclass.app_student.modules.study_situation.model.vo.SelfStudyListResponse;
import com.iflytek.newclass.app_student.modules.study_situation.presenter.SelfStudyListPresenter;
import com.iflytek.newclass.app_student.modules.study_situation.view.SelfStudyListView;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SelfStudyListActivity extends BaseMvpActivity implements SelfStudyListView, SelfStudyNavigator {

    private LinearLayout emptyLayout;
    private SmartRefreshLayout refreshLayout;
    private EasyRecyclerView recyclerView;
    private SelfStudyListAdapter adapter;
    private List<SelfStudyBaseModel> models = new ArrayList<>();
    private SelfStudyListPresenter presenter;
    private String subjectCode;
    private String chapterCode;
    private static final String subjectCodeKey = "subjectCode";
    private static final String chapterCodeKey = "chapterCode";
    /**
     * Number of records requested per page.
     */
    private int pageSize = 10;
    /**
     * 1-based number of the last requested page; load-more advances it before the call and a
     * failed load-more steps it back.
     */
    private int page = 1;
    /**
     * Starts true so the first load from initView is handled as a refresh that replaces the list.
     */
    private boolean isRefreshing = true;
    /**
     * Cleared only when a page comes back empty, so a short but non-empty page still allows one
     * more request, and that empty reply marks the end.
     */
    private boolean hasMore = true;

    public static void start(Context context, String subjectCode, String chapterCode) {
        Intent intent = new Intent(context, SelfStudyListActivity.class);
        intent.putExtra(subjectCodeKey, subjectCode);
        intent.putExtra(chapterCodeKey, chapterCode);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_self_study_list;
    }

    @Override
    public void initData() {
        subjectCode = getIntent().getStringExtra(subjectCodeKey);
        chapterCode = getIntent().getStringExtra(chapterCodeKey);
        presenter = new SelfStudyListPresenter(this);
    }

    @Override
    public void initView() {
        TextView tvTitle = (TextView) $(R.id.tv_title);
        tvTitle.setText("自学记录");

        emptyLayout = (LinearLayout) $(R.id.ll_comment_no_data);
        refreshLayout = (SmartRefreshLayout) $(R.id.refreshLayout);
        recyclerView = (EasyRecyclerView) $(R.id.ev_study_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The activity is passed twice: as context and as the SelfStudyNavigator that receives
        // taps on records.
        adapter = new SelfStudyListAdapter(this, this);
        recyclerView.setAdapter(adapter);

        // Runs with isRefreshing already true, so the reply fills the list as a refresh.
        loadPage(page);

    }

    @Override
    public void initEvent() {
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                isRefreshing = true;
                page = 1;
                loadPage(page);
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                // Marked before the hasMore check so the reply is treated as an append and stops
                // the load-more spinner.
                isRefreshing = false;
                if (hasMore) {
                    page++;
                    loadPage(page);
                } else {
                    // No more data: stop the spinner without a request, leaving page unchanged.
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    private void loadPage(int page) {
        presenter.getSelfStudyList(subjectCode, chapterCode, pageSize, page);
    }

    @Override
    public void onLoadSuccess(SelfStudyListResponse response) {
        // Stop whichever indicator started this request, chosen by isRefreshing.
        if (refreshLayout != null) {
            if (isRefreshing) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadmore();
            }
        }
        List<SelfStudyListResponse.ResultBean> result = response.getResult();
        // An empty page ends paging; on refresh it also swaps the list for the empty layout and
        // stops here, while on load-more the rows already shown stay.
        if (CommonUtils.isEmpty(result)) {
            hasMore = false;
            if (isRefreshing) {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                return;
            }
        } else {
            hasMore = true;
        }
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // models holds only the rows built from this page; it is cleared each time before being
        // added to the adapter.
        models.clear();
        // Flattens each day into a title row followed by one row per homework, e.g. days with 3
        // and 0 homeworks give title, item, item, item, title.
        for (SelfStudyListResponse.ResultBean bean : result) {
            models.add(new SelfStudyTitleModel(bean.getDateCode()));
            List<SelfStudyListResponse.ResultBean.HwListBean> hwList = bean.getHwList();
            if (CommonUtils.isEmpty(hwList)) {
                continue;
            }
            for (int i = 0; i < hwList.size(); i++) {
                models.add(new SelfStudyItemModel(hwList.get(i)));
            }
        }

        // Refresh replaces the adapter contents; load-more appends after the rows already shown.
        if (isRefreshing) {
            adapter.clear();
        }
        adapter.addAll(models);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFailure(ApiException e) {
        if (refreshLayout != null) {
            if (isRefreshing) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadmore();
            }
        }
        // Undo the increment from onLoadmore so the next load-more asks for the same page again.
        if (!isRefreshing) {
            page--;
        }
        // In both cases the list is hidden behind the empty layout.
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void openReport(String homeWorkId, String stuHwId) {
        // Opened from the list with the default entrance, so the report screen shows no mastery
        // dialog.
        SelfStudyReportActivity.start(this, homeWorkId, stuHwId, SelfStudyReportActivity.ENTRANCE_TYPE_DEFAULT);
    }
}
