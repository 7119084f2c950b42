/*
 * Shows a paged, filterable course list under an image banner. Startup is a strict chain: banners
 * come from a per-student timed preference cache or the network, then the filter lists the same
 * way, then the first page of courses, and each stage starts only after the previous one parsed
 * successfully. Spinner choices write the shared grade, subject and course-type codes and restart
 * at page 1, while pulling the footer advances pageIndex. The fields pageIndex, totalCount and
 * courseRequestSeq link these refresh callbacks to the asynchronous course replies, so a reply to
 * a superseded request is ignored.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.manager.NetworkManager;
import com.iflytek.elpmobile.pocket.ui.adapter.PocketListAdapter;
import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.model.FilterData;
import com.iflytek.elpmobile.pocket.ui.model.FilterEntity;
import com.iflytek.elpmobile.pocket.ui.model.PocketCourse;
import com.iflytek.elpmobile.pocket.ui.utils.TimedPrefsCache;
import com.iflytek.elpmobile.pocket.ui.widget.BannerView;
import com.iflytek.elpmobile.pocket.ui.widget.nicespinner.NiceSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both refresh listener interfaces so that refreshView calls onHeaderRefresh on
 * pull-down and onFooterRefresh on pull-up.
 */
public class PocketListFragment extends BaseFragment implements DropdownFreshView.FooterRefreshListener, DropdownFreshView.HeaderRefreshListener {

    private static final String TAG = "PocketListFragment";

    /**
     * Rows requested per page, and the divisor for the end-of-list test in onFooterRefresh.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Cache keys are always passed together with studentId, so cached banners and filters are kept
     * separately for each student.
     */
    private static final String BANNER_CACHE_KEY = "banner";
    private static final String FILTER_CACHE_KEY = "filter";

    private NetworkManager networkManager;

    private View rootView;
    private DropdownFreshView refreshView;
    private ListView listView;

    private View filterLayout;
    private NiceSpinner gradeSpinner;
    private NiceSpinner subjectSpinner;
    private NiceSpinner courseTypeSpinner;

    // 空布局
    private View emptyLayout;
    private TextView emptyText;
    private ImageView emptyIcon;

    // 广告Banner
    private BannerView bannerView;

    private PocketListAdapter adapter;
    private FilterData filterData;
    private ArrayList<PocketCourse> courses;
    /**
     * The same list is reused: parseBanners clears it before refilling it from a new banner
     * response.
     */
    private List<String> bannerUrls = new ArrayList<String>();
    private String studentId;
    /**
     * These three codes are sent with every course request and stay empty until parseFilters or a
     * spinner selection sets them.
     */
    private String gradeCode = "";
    private String subjectCode = "";
    private String courseTypeCode = "";

    /**
     * One-based page number of the most recent course request; both refresh callbacks and the
     * failure paths in loadCourses move it.
     */
    private int pageIndex = 1;
    /**
     * Item total reported by the last successful course reply.
     */
    private int totalCount = 0;
    /**
     * Incremented for each course request; every callback keeps its own number and drops the reply
     * if a newer request was sent in the meantime.
     */
    private int courseRequestSeq = 0;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pocket_list, null);
        // Views must be looked up first, because initData binds the empty view and starts
        // loadBanners, which writes to bannerView and the empty layout.
        initViews();
        initData();
        initListeners();
        return rootView;
    }

    @Override
    public void onFragmentResume() {
        // The banner widget receives the fragment's resume, pause and destroy events so it can
        // follow the fragment's lifecycle.
        bannerView.onResume();
    }

    @Override
    public void onFragmentPause() {
        bannerView.onPause();
    }

    @Override
    public View onFragmentDestroyView() {
        return rootView;
    }

    @Override
    public void onFragmentDestroy() {
        bannerView.onDestroy();
    }

    private void initViews() {
        refreshView = (DropdownFreshView) rootView.findViewById(R.id.dfv_fresh);
        listView = (ListView) rootView.findViewById(R.id.lv_package);
        bannerView = (BannerView) rootView.findViewById(R.id.banner_view);
        filterLayout = rootView.findViewById(R.id.ll_nine_spanner);
        gradeSpinner = (NiceSpinner) rootView.findViewById(R.id.ns_grade);
        subjectSpinner = (NiceSpinner) rootView.findViewById(R.id.ns_subject);
        courseTypeSpinner = (NiceSpinner) rootView.findViewById(R.id.ns_type);
        emptyLayout = rootView.findViewById(R.id.none_list_layout);
        emptyText = (TextView) emptyLayout.findViewById(R.id.txt_nodata);
        emptyIcon = (ImageView) emptyLayout.findViewById(R.id.img_none_icon);
        // The list area stays hidden until showCourses receives a non-empty page, so only the
        // banner and the empty layout are visible at first.
        refreshView.setVisibility(View.GONE);
    }

    private void initData() {
        // ListView shows emptyLayout whenever the adapter is missing or empty, so the failure
        // paths only need to change its text and icon.
        listView.setEmptyView(emptyLayout);
        courses = new ArrayList<PocketCourse>();
        // The student id is both the cache scope and a request parameter for all three loads.
        studentId = UserManager.getInstance().getStudentInfo().getId();
        networkManager = AppEngine.getInstance().getNetworkManager();

        // 加载广告&筛选列表
        loadBanners();
    }

    private void initListeners() {
        refreshView.setFooterRefreshListener(this);
        refreshView.setHeaderRefreshListener(this);
        gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into filterData's list, which matches because
                // parseFilters attached that same list to this spinner; the refresh then resets to
                // page 1.
                gradeCode = filterData.getGrade().get(position).getCode();
                refreshView.showHeaderRefreshing();
                onHeaderRefresh(refreshView);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                subjectCode = filterData.getSubject().get(position).getCode();
                refreshView.showHeaderRefreshing();
                onHeaderRefresh(refreshView);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        courseTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                courseTypeCode = filterData.getCourseType().get(position).getCode();
                refreshView.showHeaderRefreshing();
                onHeaderRefresh(refreshView);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void loadBanners() {
        // An empty result means there is nothing cached for this student, so banners are fetched
        // from the network.
        String json = TimedPrefsCache.getCachedValue(mContext, studentId, BANNER_CACHE_KEY);

        if (TextUtils.isEmpty(json)) {
            networkManager.loadBanners(studentId, new NetworkCallbacks.NetworkListener() {
                @Override
                public void onTokenAccess(boolean isSuccess, String token) {
                    // After a successful token callback the whole method runs again, so the cache
                    // is checked once more before another request is made.
                    if (isSuccess)
                        loadBanners();
                }

                @Override
                public void onSuccess(Object o) {
                    // The raw reply is cached only if it parsed into at least one banner, and only
                    // then does the chain move on to the filters.
                    if (parseBanners(o.toString()) == true) {
                        TimedPrefsCache.putCachedValue(mContext, studentId, BANNER_CACHE_KEY, o.toString());
                        loadFilters();
                    } else {
                        // A reply that does not parse shows the same empty state as a network
                        // failure.
                        onFailed(-1, null);
                    }
                }

                @Override
                public void onFailed(int httpErrorCode, String errorMessage) {
                    refreshView.setVisibility(View.GONE);
                    emptyText.setText(R.string.str_pocket_main_no_open);
                    emptyIcon.setBackgroundResource(R.drawable.pic_pocket_forward);
                }
            });
        } else {
            if (parseBanners(json)) {
                loadFilters();
            } else {
                // A cached value that no longer parses is overwritten with an empty string, so the
                // recursive call finds no cache and goes to the network.
                TimedPrefsCache.putCachedValue(mContext, studentId, BANNER_CACHE_KEY, "");
                loadBanners();
            }
        }
    }

    /**
     * Returns true only when the JSON gives a non-empty banner list; a syntax error leaves the
     * list null and the result false, and the banner view is left unchanged.
     */
    private boolean parseBanners(String banners) {
        ArrayList<Banner> bannerEntityList = null;
        try {
            Gson gson = new Gson();
            bannerEntityList = gson.fromJson(banners, new TypeToken<List<Banner>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (bannerEntityList != null && bannerEntityList.size() > 0) {
            bannerUrls.clear();
            for (Banner banner : bannerEntityList) {
                bannerUrls.add(banner.getImage());
            }
            // Image URLs are passed in response order, and the banner is shown only once it has
            // content.
            bannerView.initialize(bannerUrls, null);
            bannerView.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    private void loadFilters() {
        String json = TimedPrefsCache.getCachedValue(mContext, studentId, FILTER_CACHE_KEY);

        if (TextUtils.isEmpty(json)) {
            networkManager.loadCourseParams(studentId, new NetworkCallbacks.NetworkListener() {
                @Override
                public void onTokenAccess(boolean isSuccess, String token) {
                    if (isSuccess)
                        loadFilters();
                }

                @Override
                public void onSuccess(Object o) {
                    if (parseFilters(o.toString())) {
                        TimedPrefsCache.putCachedValue(mContext, studentId, FILTER_CACHE_KEY, o.toString());
                        loadCourses();
                    } else {
                        onFailed(-1, null);
                    }
                }

                @Override
                public void onFailed(int httpErrorCode, String errorMessage) {
                    refreshView.setVisibility(View.GONE);
                    emptyText.setText(R.string.str_pocket_main_no_open);
                    emptyIcon.setBackgroundResource(R.drawable.pic_pocket_forward);
                }
            });
        } else {
            if (parseFilters(json))
                loadCourses();
            else {
                TimedPrefsCache.putCachedValue(mContext, studentId, FILTER_CACHE_KEY, "");
                loadFilters();
            }
        }
    }

    /**
     * Returns true whenever filterData is non-null after parsing; each of the three lists is
     * attached to its spinner only if it is present and non-empty.
     */
    private boolean parseFilters(String filterParams) {
        try {
            Gson gson = new Gson();
            filterData = gson.fromJson(filterParams, new TypeToken<FilterData>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (filterData != null) {
            // The default is the first grade, and the scan then selects the first entry whose code
            // starts with "00" or equals the student's grade code. For example, with codes "11",
            // "12", "001" and student grade "12", the loop stops at index 1 before it reaches
            // "001".
            if (filterData.getGrade() != null && filterData.getGrade().size() > 0) {
                gradeSpinner.attachDataSource(filterData.getGrade());
                gradeCode = filterData.getGrade().get(0).getCode();
                String studentGradeCode = UserManager.getInstance().getStudentInfo().getClassInfo().getGradeCode();
                for (int i = 0; i < filterData.getGrade().size(); i++) {
                    String code = filterData.getGrade().get(i).getCode();
                    if (code != null && code.startsWith("00")) {
                        gradeSpinner.setSelectedIndex(i);
                        gradeCode = code;
                        break;
                    } else if (code != null && studentGradeCode.equals(code)) {//学生当前年级
                        gradeSpinner.setSelectedIndex(i);
                        gradeCode = code;
                        break;
                    }
                }
            }

            // Subject and course type always start at the first entry, with no match against the
            // student.
            if (filterData.getSubject() != null && filterData.getSubject().size() > 0) {
                subjectCode = filterData.getSubject().get(0).getCode();
                subjectSpinner.attachDataSource(filterData.getSubject());
            }

            if (filterData.getCourseType() != null && filterData.getCourseType().size() > 0) {
                courseTypeCode = filterData.getCourseType().get(0).getCode();
                courseTypeSpinner.attachDataSource(filterData.getCourseType());
            }
            // Only the refresh indicator is shown here; the caller starts loadCourses after a
            // successful parse.
            filterLayout.setVisibility(View.VISIBLE);
            refreshView.showHeaderRefreshing();
            return true;
        }

        return false;
    }

    private void loadCourses() {
        // Pre-increment, so the number this callback keeps equals the field at the moment this
        // request is sent.
        final int requestSeq = ++courseRequestSeq;

        networkManager.loadCategoryCourses(studentId, gradeCode, subjectCode, courseTypeCode, pageIndex, PAGE_SIZE, new NetworkCallbacks.NetworkListener() {
            @Override
            public void onTokenAccess(boolean isSuccess, String token) {
                // The retry is a new loadCourses call, which takes a new sequence number and
                // supersedes this one.
                if (isSuccess)
                    loadCourses();
            }

            @Override
            public void onSuccess(Object o) {
                // A stale reply returns before it touches the indicators or pageIndex.
                if (requestSeq != courseRequestSeq)
                    return;
                // Both indicators are completed because the request may have come from either the
                // header or the footer.
                refreshView.completeFooterRefresh();
                refreshView.completeHeaderRefresh();

                List<PocketCourse> msgList = null;
                try {
                    Gson gson = new Gson();
                    JSONObject object = new JSONObject(o.toString());
                    // The reply must be an object with a "list" string and an int "totalCount"; if
                    // either is missing, JSONException leaves msgList null.
                    String listStr = object.getString("list");
                    totalCount = object.getInt("totalCount");
                    msgList = gson.fromJson(listStr, new TypeToken<List<PocketCourse>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }

                // Rows are shown only when the page is non-empty and the reported total is
                // positive.
                if (msgList != null && msgList.size() > 0 && totalCount > 0) {
                    showCourses(msgList);
                } else if (pageIndex == 1) {
                    if (courses != null && courses.size() > 0) {
                        courses.clear();
                        adapter.notifyDataSetChanged();
                    }
                    refreshView.setVisibility(View.GONE);
                    emptyText.setText(R.string.str_pocket_main_no_open);
                    emptyIcon.setBackgroundResource(R.drawable.pic_pocket_forward);
                } else if (msgList == null) {
                    pageIndex--;
                }
            }

            @Override
            public void onFailed(int httpErrorCode, String errorMessage) {
                if (requestSeq != courseRequestSeq)
                    return;
                refreshView.completeFooterRefresh();
                refreshView.completeHeaderRefresh();
                // A failure while loading a later page leaves the loaded rows untouched and steps
                // the page counter back so the page is requested again.
                if (pageIndex == 1) {
                    // Old rows are cleared first so the list is empty and the network-error empty
                    // layout can appear.
                    if (courses != null && courses.size() > 0) {
                        courses.clear();
                        adapter.notifyDataSetChanged();
                    }
                    refreshView.setVisibility(View.GONE);
                    emptyText.setText(R.string.str_pocket_main_net_error);
                    emptyIcon.setBackgroundResource(R.drawable.pic_pocket_net_error);
                } else {
                    pageIndex--;
                }
            }
        });
    }

    /**
     * The adapter is created once and bound to the shared courses list, so later changes need only
     * notifyDataSetChanged.
     */
    private void showCourses(List<PocketCourse> courseList) {

        if (refreshView.getVisibility() == View.GONE)
            refreshView.setVisibility(View.VISIBLE);

        if (adapter == null) {
            adapter = new PocketListAdapter(mContext);
            adapter.setItems(courses);
            listView.setAdapter(adapter);
        }
        if (courseList != null && courseList.size() > 0) {
            // Page 1 replaces the rows, and the jump to the top is posted so it runs after the
            // list has taken the new data.
            if (pageIndex == 1) {
                courses.clear();
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(0);
                    }
                });
            }
            // Later pages are appended after the rows already shown.
            courses.addAll(courseList);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        // Every filter change, pull-down or handleMessage call restarts from the first page.
        pageIndex = 1;
        loadCourses();
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // Stops when the pages already requested cover the total: for example, with totalCount 25
        // and pageIndex 3, 3 × 10 = 30 ≥ 25, so a toast is shown and no request is sent.
        if (pageIndex * PAGE_SIZE >= totalCount) {
            CustomToast.showToast(mContext, "没有更多内容了", 3000);
            refreshView.completeFooterRefresh();
            refreshView.completeHeaderRefresh();
        } else {
            pageIndex++;
            loadCourses();
        }
    }

    /**
     * Any incoming message reloads page 1, so refreshView must already exist, which means it must
     * come after onCreateFragmentView.
     */
    public void handleMessage(Message msg) {
        onHeaderRefresh(refreshView);
    }
}
