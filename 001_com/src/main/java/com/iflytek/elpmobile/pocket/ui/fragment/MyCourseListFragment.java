/*
 * Shows the user's course list in a paged list, with an empty-state view and a loading overlay.
 * When the view is created, it first fetches report details: a link, a title, a new-report flag
 * and the server time. Whether that request succeeds or fails, it then loads the first page of
 * courses, so the adapter gets whichever report fields were set. The first page either builds the
 * CourseListAdapter or refreshes it in place. Later pages append done courses to that adapter.
 * PageView's refresh and load-more callbacks start these requests, and each result is reported
 * back to PageView with its item count.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.adapter.CourseListAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingFragment;
import com.iflytek.elpmobile.pocket.ui.model.DoneCourse;
import com.iflytek.elpmobile.pocket.ui.model.MyCourseList;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.UserPreferences;
import com.iflytek.elpmobile.pocket.ui.widget.pagelist.CourseListPageType;
import com.iflytek.elpmobile.pocket.ui.widget.pagelist.PageView;

import java.util.List;

import org.json.JSONObject;

public class MyCourseListFragment extends BaseLoadingFragment {

    /**
     * Root of the inflated layout; findView and the loading overlay both depend on it, so it must
     * be set before initViews runs.
     */
    private View loadContainer;

    private RecyclerView recyclerView;

    private LinearLayout emptyView;

    private TextView emptyText;

    private View emptyPlaceholder;

    private PageView pageView;

    private CourseListPageType pageType;

    private CourseListAdapter courseAdapter;

    private String linkUrl;

    private String showTitle;

    /**
     * Server time from the report response; it is compared with a stored time to decide
     * hasNewReport, then passed to the adapter.
     */
    private long serverTime;

    private boolean hasNewReport = false;

    /**
     * Used only for the first-page request; load-more uses the page size that PageView supplies.
     */
    private static int PAGE_SIZE = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        return inflater.inflate(R.layout.fragment_pocket_my_course_list, null, false);
    }

    @Override
    protected void initPageLoadingView() {
        super.initPageLoadingView();
        if (mPageLoadingView != null) {
            // The base class may not have created the loading view yet, so this call is guarded.
            mPageLoadingView.setHeadBarMargin(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Assigned first because initViews, findView and getPageLoadingContainer all read it.
        loadContainer = view.findViewById(R.id.fl_load_container);

        initViews();
        // The overlay stays up until loadCourseList succeeds and calls stopPageLoading.
        showPageLoading();
        loadCourseReport();
    }

    @Override
    public ViewGroup getPageLoadingContainer() {
        return (ViewGroup) loadContainer;
    }

    private void initViews() {
        emptyView = (LinearLayout) findView(R.id.view_my_course_empty);
        emptyView.setVisibility(View.GONE);

        emptyText = (TextView) findView(R.id.txt_empty);
        emptyText.setText(getResources().getString(R.string.empty_course));

        emptyPlaceholder = findView(R.id.v_empty);

        pageView = (PageView) findView(R.id.plv);
        pageType = new CourseListPageType();
        pageView.setPageType(pageType);
        // Refresh ignores pageNo and pageSize and always reloads the first page with PAGE_SIZE,
        // while load-more passes both values through.
        pageView.setPageLoadingListener(new PageView.PageLoadingListener() {
            @Override
            public void onRefresh(int pageNo, int pageSize) {
                loadCourseList();
            }

            @Override
            public void onLoadMore(int pageNo, int pageSize) {
                loadMoreCourses(pageNo, pageSize);
            }
        });
        recyclerView = pageView.getRecyclerView();
    }

    private void loadCourseReport() {
        // The course list is loaded only after this request finishes, so the adapter receives the
        // report fields parsed here.
        CourseApi.getShowDetail((Activity) mContext, new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest baseRequest2, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    linkUrl = jsonObject.getString("linkUrl");
                    showTitle = jsonObject.getString("showTitle");
                    hasNewReport = jsonObject.getBoolean("publishNewReport");
                    serverTime = jsonObject.getLong("currentTime");
                    long preServerTime = UserPreferences.getLong("KEY_GET_COURSE_REPORT_TIME", 0L);
                    // The flag parsed from JSON is overridden by this time comparison. For
                    // example, currentTime 1000 against a stored 900 gives true, and because the
                    // stored time defaults to 0 when absent, any positive server time counts as
                    // new.
                    if (serverTime > preServerTime) {
                        hasNewReport = true;
                    } else {
                        hasNewReport = false;
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    // Runs in finally so the list still loads after a parse error.
                    loadCourseList();
                }
            }
            
            @Override
            public void onRequestFailure(BaseRequest baseRequest2, int i, String s) {
                loadCourseList();
            }
        });
    }

    private void loadCourseList() {
        CourseApi.getCoursesListNew((Activity) mContext, PAGE_SIZE, new BaseRequest.RequestListener() {
            @SuppressWarnings({"ThrowableResultOfMethodCallIgnored", "unchecked"})
            @Override
            public void onRequestSuccess(BaseRequest baseRequest2, String s) {
                MyCourseList list = null;
                int count = 0;
                try {
                    Gson gson = new Gson();
                    list = gson.fromJson(s, MyCourseList.class);
                    // Only done courses are counted, since load-more pages continue the
                    // done-course list.
                    count = list == null || ListUtils.isEmpty(list.getDoneCourses()) ? 0 : list.getDoneCourses().size();
                } catch (JsonSyntaxException e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    // Reported in finally so PageView leaves its refreshing state even when
                    // parsing fails, with a count of 0.
                    if (pageView != null)
                        pageView.onRefreshSuccess(count);
                }
                // The empty view appears when nothing parsed or when the done, today and doing
                // lists are all empty.
                if (list == null || (ListUtils.isEmpty(list.getDoneCourses()) && ListUtils.isEmpty(list.getTodayCourses()) && ListUtils.isEmpty(list.getDoingCourses()))) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                // The adapter is created once and later refreshed in place with the current report
                // fields.
                if (courseAdapter == null) {
                    courseAdapter = new CourseListAdapter(mContext, list, showTitle, linkUrl, serverTime, hasNewReport);
                    recyclerView.setAdapter(courseAdapter);
                } else {
                    courseAdapter.refreshCourses(list, showTitle, linkUrl, serverTime, hasNewReport);
                    courseAdapter.notifyDataSetChanged();
                }
                // Called only on success; on failure, the network error view's retry calls
                // onTryRefreshAgain.
                stopPageLoading();
            }

            @Override
            public void onRequestFailure(BaseRequest baseRequest2, int i, String s) {
                if (pageView != null) {
                    pageView.onRefreshFailed();
                }
                showNetworkErrorWithRefresh();
            }
        });
    }

    private void loadMoreCourses(int pageNo, int pageSize) {
        CourseApi.getAlreadyCourseNew((Activity) mContext, pageNo, pageSize, 1, new BaseRequest.RequestListener() {
            @SuppressWarnings({"ThrowableResultOfMethodCallIgnored", "unchecked"})
            @Override
            public void onRequestSuccess(BaseRequest baseRequest2, String s) {
                List<DoneCourse> courseList = null;
                int count = 0;
                Gson gson = new Gson();

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The response's "list" field holds the next page of done courses as a JSON
                    // array.
                    String doneCoursesJson = jsonObject.optString("list");
                    courseList = gson.fromJson(doneCoursesJson, new TypeToken<List<DoneCourse>>() {
                    }.getType());
                    if (!ListUtils.isEmpty(courseList)) {
                        // Load-more appends to the adapter that the first-page load created.
                        courseAdapter.appendDoneCourses(courseList);
                        count = courseList.size();
                    } else {
                        CustomToast.showToast(mContext, mContext.getResources().getString(R.string.str_has_no_more_data), 2000);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    // Any parse or append error reports zero new items.
                    count = 0;
                } finally {
                    if (pageView != null) {
                        // Always reported so PageView's load-more state ends.
                        pageView.onLoadMoreSuccess(count);
                    }
                }
            }

            @Override
            public void onRequestFailure(BaseRequest baseRequest2, int i, String s) {
                if (pageView != null) {
                    pageView.onLoadMoreFailed();
                }
            }
        });
    }

    @Override
    public void onTryRefreshAgain() {
        // Retry reloads only the course list, not the report details.
        loadCourseList();
    }

    /**
     * Unchecked cast: the caller's expected type must match the view, or a ClassCastException is
     * thrown at the call site.
     */
    public <T extends View> T findView(@IdRes int resId) {
        return (T) loadContainer.findViewById(resId);
    }
}
