/*
 * Shows the user's course list with a course-report entry on top. On view creation it asks the
 * presenter for report information first, and only when that succeeds does it store the report
 * fields and request the course list, so the adapter is always built with report values alongside
 * the courses. Pull-to-refresh reloads the list alone, while load-more appends done courses to the
 * existing adapter. A report failure, or a list failure during the first load, shows a
 * network-error page whose retry restarts from the report request.
 */
package com.iflytek.elpmobile.pocket.ui.mycourse;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.mvp.Presenter;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.adapter.CourseListAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseMvpLoadingFragment;
import com.iflytek.elpmobile.pocket.ui.model.DoneCourse;
import com.iflytek.elpmobile.pocket.ui.model.MyCourseList;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.widget.pagelist.BasePageView;
import com.iflytek.elpmobile.pocket.ui.widget.pagelist.CourseListPageType;
import com.iflytek.elpmobile.pocket.ui.widget.pagelist.SmartRefreshPageView;

import java.util.List;

/**
 * @Description 我的课程页面
 */
public class MyCourseMvpFragment extends BaseMvpLoadingFragment implements MyCourseMvpContract.MyCourseView {

    /**
     * Created on the first successful list load and reused afterwards; load-more appends to it, so
     * it must exist before any load-more result arrives.
     */
    private CourseListAdapter adapter;
    private RecyclerView recyclerView;

    private LinearLayout emptyView;
    private TextView emptyText;
    private SmartRefreshPageView pageView;
    private CourseListPageType pageType;

    /**
     * Report values from the last report success, passed to the adapter on every list load,
     * including pull-to-refresh, which does not fetch them again.
     */
    private String reportUrl;
    private String reportTitle;
    private long reportTime;
    private boolean reportUpdated = false;

    @Override
    public Presenter createPresenter() {
        // Goes through the public newPresenter; the casts to MyCoursePresenter elsewhere require
        // that it returns that type.
        return newPresenter();
    }

    public static MyCourseMvpFragment newInstance() {
        return new MyCourseMvpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; subclasses swap the layout but must keep the ids looked up in
        // initViews and getPageLoadingContainer.
        return inflater.inflate(R.layout.fragment_pocket_my_course_list_smart, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        ((MyCourseMvpContract.MyCoursePresenter) getPresenter()).loadReportInformation(mContext);
    }

    /**
     * Runs from onViewCreated after the layout exists; subclasses override it, call it first and
     * then bind their own views.
     */
    public void initViews(){
        emptyView = (LinearLayout) findViewById(R.id.view_my_course_empty);
        emptyView.setVisibility(View.GONE);
        emptyText = (TextView) findViewById(R.id.txt_empty);
        emptyText.setText(getResources().getString(R.string.empty_course));
        pageView = (SmartRefreshPageView) findViewById(R.id.plv);
        pageType = new CourseListPageType();
        pageView.setPageType(pageType);


        pageView.setPageLoadingListener(new BasePageView.PageLoadingListener() {
            @Override
            public void refresh(int currentNo, int totalCount) {
                //重新获取课程列表
                ((MyCourseMvpContract.MyCoursePresenter) getPresenter()).loadCourseList(mContext);
            }

            @Override
            public void loadMore(int currentNo, int totalCount) {
                //加载更多
                ((MyCourseMvpContract.MyCoursePresenter) getPresenter()).loadAlreadyCourse(mContext, currentNo, totalCount);
            }
        });
        recyclerView = pageView.getRecyclerView();
    }

    @Override
    public void requestCourseReportInformationSuccess(String url, String title, boolean showRedDot, long time) {
        this.reportUrl = url;
        this.reportTitle = title;
        this.reportUpdated = showRedDot;
        this.reportTime = time;
        ((MyCourseMvpContract.MyCoursePresenter) getPresenter()).loadCourseList(mContext);
    }

    @Override
    public void requestCourseReportInformationFailure() {
        // Full-page error; its retry button leads to onTryRefreshAgain.
        showNetworkErrorWithRefresh();
    }

    @Override
    public void requestCourseListNewSuccess(MyCourseList courseList) {
        // Only done courses count toward paging: 0 done and 2 today courses give pageCount 0, yet
        // the empty view stays hidden, since it needs all three lists empty or a null list.
        int pageCount = 0;
        if (courseList==null||ListUtils.isEmpty(courseList.getDoneCourses())) {
            pageCount = 0;
        } else {
            pageCount = courseList.getDoneCourses().size();
        }
        if (pageView != null) {
            pageView.onRefreshSuccess(pageCount);
        }
        if(courseList==null||(ListUtils.isEmpty(courseList.getDoneCourses())&&ListUtils.isEmpty(courseList.getTodayCourses())&&ListUtils.isEmpty(courseList.getDoingCourses()))){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
        if(adapter == null){
            adapter = new CourseListAdapter(mContext,courseList, reportTitle, reportUrl, reportTime, reportUpdated);
            recyclerView.setAdapter(adapter);
        }else{
            adapter.refreshCourses(courseList, reportTitle, reportUrl, reportTime, reportUpdated);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestCourseListNewFailure() {
        if (pageView != null) {
            pageView.onRefreshFailed();
        }
        // True only while the first-load spinner is still up, which the presenter clears only on
        // list success; a failed pull-to-refresh just ends the refresh.
        if (isPageLoading()) {
            showNetworkErrorWithRefresh();
        }
    }

    @Override
    public void requestAlreadyCourseSuccess(List<DoneCourse> list) {

        int pageCount = 0;
        // An empty page appends nothing, shows a no-more-data toast and reports 0 to the page
        // view.
        if (!ListUtils.isEmpty(list)) {
            adapter.appendDoneCourses(list);
            pageCount = list.size();
        } else {
            CommonUtils.showNoMoreDataToast(mContext);
        }
        if (pageView != null) {
            pageView.onLoadMoreSuccess(pageCount);
        }
    }

    @Override
    public void requestAlreadyCourseFailure() {
        if (pageView != null) {
            pageView.onLoadMoreFailed();
        }
    }

    public MyCourseMvpContract.MyCoursePresenter newPresenter() {
        return new MyCoursePresenterImpl();
    }

    @Override
    public void onTryRefreshAgain() {
        ((MyCourseMvpContract.MyCoursePresenter) getPresenter()).loadReportInformation(mContext);
    }

    @Override
    public ViewGroup getPageLoadingContainer() {
        return (ViewGroup)findViewById(R.id.fl_load_container);
    }
}
