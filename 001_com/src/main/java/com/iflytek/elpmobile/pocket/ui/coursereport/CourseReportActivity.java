/*
 * Shows a report screen for one course: a header card plus one row per lesson. The course id comes
 * in as an intent extra, goes to the adapter for building links, and is passed to the presenter on
 * every load. The first load shows a page spinner. Pull-to-refresh and the error page's retry both
 * call fetchReport again. The presenter answers through onReportLoaded or onReportFailed, and both
 * close any pull-to-refresh still running.
 */
package com.iflytek.elpmobile.pocket.ui.coursereport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.mvp.Presenter;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.mvp.BaseMvpLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.model.CourseReport;

public class CourseReportActivity extends BaseMvpLoadingActivity implements DropdownFreshView.HeaderRefreshListener, CourseReportContract.View2 {

    /**
     * A null context makes this a no-op. A null courseId is still put in the intent and reaches
     * the presenter unchanged.
     */
    public static void start(Context context, String courseId) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("courseId", courseId);
        intent.setClass(context, CourseReportActivity.class);
        context.startActivity(intent);
    }

    private DropdownFreshView refreshView;
    private RecyclerView reportRecyclerView;

    private CourseReportAdapter adapter;

    private String courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_course_report);

        Intent intent = getIntent();
        // courseId must be read before initViews, because the adapter is built with it. It stays
        // null when there is no intent.
        if (intent != null) {
            courseId = intent.getStringExtra("courseId");
        }

        initViews();

        showLoadingAndFetch();

    }

    @NonNull
    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @NonNull
    public CourseReportContract.Presenter newPresenter() {
        return new CourseReportPresenter();
    }

    private void initViews() {
        findViewById(R.id.img_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final TextView headTV = (TextView) findViewById(R.id.txt_head_title);
        headTV.setText(getResources().getString(R.string.str_pocket_course_report));

        refreshView = (DropdownFreshView) findViewById(R.id.drop_down_fresh_view);
        // Refresh is limited to pulling from the top, and this class handles only onHeaderRefresh.
        refreshView.setDropMode(DropdownFreshView.DropMode.HEAD);
        refreshView.setHeaderRefreshListener(this);

        reportRecyclerView = (RecyclerView) findViewById(R.id.rv_report);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        reportRecyclerView.setLayoutManager(layoutManager);

        adapter = new CourseReportAdapter(courseId);
        reportRecyclerView.setAdapter(adapter);
    }

    private void showLoadingAndFetch() {
        showPageLoading();

        fetchReport();
    }

    /**
     * The cast holds because createPresenter returns the CourseReportPresenter from newPresenter.
     */
    private void fetchReport() {
        ((CourseReportContract.Presenter) getPresenter()).loadReport(this, courseId);
    }

    @Override
    public void onReportLoaded(CourseReport report) {
        stopPageLoading();

        dismissRefresh();

        if (adapter != null) {
            adapter.setCourseReport(report);
        }
    }

    @Override
    public void onReportFailed() {
        showNetworkErrorWithRefresh();

        dismissRefresh();
    }

    /**
     * Checked first, so a load started by the first show or by a retry leaves a refresh view that
     * is not refreshing alone.
     */
    private void dismissRefresh() {
        if (refreshView != null && refreshView.isRefreshing()) {
            refreshView.completeHeaderRefresh();
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        fetchReport();
    }

    @Override
    public void onTryRefreshAgain() {
        fetchReport();
    }
}
