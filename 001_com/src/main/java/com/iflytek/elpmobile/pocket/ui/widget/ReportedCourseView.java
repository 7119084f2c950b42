/*
 * Lists the user's enrolled courses page by page. A PagedListController owns the list and calls
 * onRefresh or onLoadMore with a page number; both pass that page to AlreadyCourseRequest. On
 * success the returned JSON is parsed and the courses go to CommonUtils.loadPagedList; on failure
 * the controller is told the request did not succeed. The setters forward filter values to the
 * request helper and the adapter, and loadingData or refresh start a reload. The hosting Context
 * must be an Activity because the constructor casts it.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.AlreadyCourseRequest;
import com.iflytek.elpmobile.pocket.manager.PagedListController;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.PocketMainActivity;
import com.iflytek.elpmobile.pocket.ui.adapter.NewReportCourseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.ReportedCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 已报名课程列表
 */

public class ReportedCourseView extends LinearLayout implements BaseRequest.RequestListener,PagedListController.PageLoadListener{
    private PagedListController mDropdownFreshViewManager = null;
    private NewReportCourseAdapter mCourseAdapter = null;
    private AlreadyCourseRequest mReportedCourseHttpHelper = null;
    /**
     * When true, the controller shows its empty prompt and refresh is allowed to reload.
     */
    private boolean isFromOtherModule = false;

    public ReportedCourseView(Context context) {
        this(context,null);
    }

    public ReportedCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fragment_pocket_stay_on_course, this,true);
        setOrientation(LinearLayout.VERTICAL);
        mDropdownFreshViewManager = new PagedListController(this,true);
        mDropdownFreshViewManager.setPageLoadListener(this);
        mCourseAdapter = new NewReportCourseAdapter(getContext());
        // A zero divider height removes the lines between course rows.
        mDropdownFreshViewManager.getListView().setDividerHeight(0);
        // The header is added before the adapter is set, because older Android versions reject
        // ListView headers added after setAdapter.
        addTopSplitView();
        mDropdownFreshViewManager.setListAdapter(mCourseAdapter);
        mDropdownFreshViewManager.setErrorPromptRes(R.string.str_p_go_to_buy_course);
        mDropdownFreshViewManager.setPromptClickListener(new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
                PocketMainActivity.start(getContext());
            }
        });

        // The cast throws ClassCastException unless this view was inflated with an Activity
        // context.
        mReportedCourseHttpHelper = new AlreadyCourseRequest((Activity) getContext());
        mReportedCourseHttpHelper.setListener(this);

    }
    private void addTopSplitView() {
        View splitView = new View(getContext());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.p_split_view_height));
        splitView.setLayoutParams(params);
        splitView.setBackgroundResource(R.color.pocket_split_view_line_color);
        ListView listView = mDropdownFreshViewManager.getListView();
        listView.addHeaderView(splitView);
        // Disabling header dividers stops a divider from being drawn under the split strip.
        listView.setHeaderDividersEnabled(false);
    }

    public void setFinish(boolean isFinished){
        mReportedCourseHttpHelper.setFlag(isFinished);
    }

    public void setFromOtherModule(boolean fromOtherModule) {
        isFromOtherModule = fromOtherModule;
        mDropdownFreshViewManager.setShowEmptyPrompt(isFromOtherModule);
    }

    public void setCourseType(int courseType) {
        mReportedCourseHttpHelper.setQueryStatus(courseType);
        mCourseAdapter.setMode(courseType);
    }

    public void setQueryStatus(int queryStatus) {
        // The value goes to the helper's setLimit. Any positive value also switches the
        // controller's prompts to the package-course empty text and a request-failure text; zero
        // or less keeps the defaults.
        mReportedCourseHttpHelper.setLimit(queryStatus);
        if (queryStatus > 0){
            mDropdownFreshViewManager.setEmptyPromptRes(R.string.str_p_package_course_empty_txt,R.string.str_request_data_failure);
        }
    }

    public void loadingData(){
        mDropdownFreshViewManager.reloadPage();
    }

    /**
     * Unlike loadingData, this reloads only after setFromOtherModule(true).
     */
    public void refresh(){
        if (isFromOtherModule && mDropdownFreshViewManager != null) {
            mDropdownFreshViewManager.reloadPage();
        }
    }

    private void parseJson(String obj) {
        Gson gson = new Gson();
        List<ReportedCourseInfo> list = null;
        try {
            // optString gives an empty string when the list key is absent, and Gson turns that
            // into a null list rather than throwing.
            list = gson.fromJson(new JSONObject(obj).optString("list"), new TypeToken<List<ReportedCourseInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showParseErrorToast(getContext());
        } finally {
            // Runs after both success and failure, so loadPagedList is reached even when parsing
            // failed, in which case it receives a null list.
            CommonUtils.loadPagedList(getContext(), list, mCourseAdapter, mDropdownFreshViewManager);
        }
    }

    @Override
    public void onRefresh(int currentPage) {
        mReportedCourseHttpHelper.loadAlreadyCourses(currentPage);
    }

    @Override
    public void onLoadMore(int currentPage) {
        mReportedCourseHttpHelper.loadAlreadyCourses(currentPage);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, String modelData) {
        parseJson(modelData);
    }

    @Override
    public void onRequestFailure(BaseRequest request, int errorCode, String msg) {
        // Reports the failed request to the controller with false and 0; the adapter's data is not
        // touched.
        mDropdownFreshViewManager.onRequestFinished(false, 0);
    }
}
