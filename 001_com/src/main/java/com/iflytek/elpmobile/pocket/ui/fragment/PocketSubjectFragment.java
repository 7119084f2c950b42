/*
 * Shows the paged course list for one subject tab, with behaviour chosen by subjectType through
 * CourseDataCache. The home position gets a combined adapter of course folders plus courses, a
 * banner, a middle header and a notice header. The custom position shows school courses in compact
 * mode, and other positions show the subject's paged courses. The base paging class sends requests
 * through the loader from createDataLoader and passes each response to parseData, which parses it,
 * caches the first page and extracts the list. On view creation refreshContent reuses cached
 * first-page data when present instead of reloading. BannerHelper's running state follows both the
 * visibility hint and resume, and broadcast messages can hide, refresh, freeze or reload it.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.independent.module.module.BaseApplicationLike;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.BannerHelper;
import com.iflytek.elpmobile.pocket.helper.HomeCourseRequest;
import com.iflytek.elpmobile.pocket.manager.CourseDataCache;
import com.iflytek.elpmobile.pocket.manager.MessageDispatcher;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.PagedRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.CourseFolderAdapter;
import com.iflytek.elpmobile.pocket.ui.adapter.HomepageSpecialCourseAdapter;
import com.iflytek.elpmobile.pocket.ui.adapter.NewMainSubjectCourseAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BasePagingFragment;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ListBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.CourseFolders;
import com.iflytek.elpmobile.pocket.ui.model.MainSubjectData;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectCourseData;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.widget.OperationNotificationView;

import java.util.List;

import org.json.JSONException;

public class PocketSubjectFragment extends BasePagingFragment<SpecialCourseInfo> {

    private HomepageSpecialCourseAdapter specialCourseAdapter;
    private OperationNotificationView noticeView;
    private BannerHelper refreshHelper;
    private String noticeTitle;
    private CourseFolderAdapter folderAdapter;
    private NewMainSubjectCourseAdapter mainSubjectAdapter;
    /**
     * Tab position handed to CourseDataCache, which decides whether this is the home or custom
     * position and which tab type to request.
     */
    private int subjectType = 0;
    /**
     * Set only while parsing a first home page; true when its first notice banner has a title, and
     * it gates the exposure log.
     */
    private boolean hasNotice = false;
    private SubjectInfo subjectInfo;
    private boolean isFromMain;
    /**
     * Last visibility hint; banner refreshes and resume calls pass it on so the banner is resumed
     * only for the visible tab.
     */
    private boolean isVisibleToUser;

    public PocketSubjectFragment() {

    }

    @SuppressLint("ValidFragment")
    public PocketSubjectFragment(SubjectInfo subjectInfo, int type, boolean isFromMain) {
        this.subjectInfo = subjectInfo;
        this.subjectType = type;
        this.isFromMain = isFromMain;
    }

    @Override
    public void onAttach(Context context) {

        // Created ahead of super.onAttach because createAdapter calls setAdapters on it in the
        // home position, and initPagingView sets it on the list.
        if(CourseDataCache.getInstance(context).isHomePosition(subjectType)) {
            mainSubjectAdapter = new NewMainSubjectCourseAdapter(context);
        }
        super.onAttach(context);
        refreshHelper = new BannerHelper(mContext, subjectType);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // The hint can arrive before onAttach has created refreshHelper, hence the null check.
        if(refreshHelper != null) {
            refreshHelper.setResumed(isVisibleToUser);
        }
        // Exposure is logged only for a visible tab whose notice header exists and whose last
        // first page carried a notice.
        if(isVisibleToUser && noticeView != null && hasNotice) {
            // 曝光点
            EmbedLogReporter.logYuekeUserA();
        }
    }

    @Override
    protected int getLayoutId() {
        return CommonUtils.isPocketApp() ? R.layout.fragment_pocket_app_subject :
                R.layout.fragment_pocket_subject;
    }

    @Override
    protected void initPagingView() {
        super.initPagingView();
        // On the home position the list shows the wrapper adapter, which combines the folder
        // adapter and the course adapter, instead of the course adapter alone.
        if (CourseDataCache.getInstance(mContext).isHomePosition(subjectType)) {
            listManager.getListView().setAdapter(mainSubjectAdapter);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ListView list = listManager.getListView();
        list.setDividerHeight(0);
        list.setHeaderDividersEnabled(false);
        // Fills the list from cache or starts the first load once the list view is set up.
        refreshContent();
    }

    private void refreshContent() {
        // No cached data for this subject and position: reload the first page, but not while a
        // request is already running, so repeated view creation does not issue duplicate requests.
        if (CourseDataCache.getInstance(mContext).getSubjectData(subjectInfo, subjectType) == null) {
            if (listManager != null && dataLoader != null) {
                if (!dataLoader.isRequesting()) {
                    listManager.reloadPage();
                }
            }
        } else {
            // Cached data exists: it is shown without a request, refreshing the banner, the course
            // list and, on the home position, the folder list.
            refreshHelper.refreshBanner(isVisibleToUser);
            SubjectCourseData data = CourseDataCache.getInstance(mContext).getSubjectData(subjectInfo, subjectType);
            List<SpecialCourseInfo> list = extractCourseList(data);
            adapter.setList(list);
            if (CourseDataCache.getInstance(mContext).isHomePosition(subjectType)) {
                List<CourseFolders> folderList = CourseDataCache.getInstance(mContext).getCourseFolders();
                if (folderAdapter != null) {
                    folderAdapter.setList(folderList);
                }
            }
            // When the wrapper adapter exists it is the one on the list, so notifying it redraws
            // both folders and courses.
            if (mainSubjectAdapter != null) {
                mainSubjectAdapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetChanged();
            }
            // Marks the list loaded unless showEmptyIfNeeded already put up the empty prompt.
            if (!showEmptyIfNeeded()) {
                listManager.setDataLoaded(true);
            }
        }
    }

    /**
     * Empty override, so this hook adds nothing to the list.
     */
    @Override
    protected void addHeaderDivider() {

    }

    @Override
    protected void onSetupList() {
        // The banner helper attaches to the list first; the middle view and then the notice header
        // are added after it.
        refreshHelper.attach(listManager);
        addHeaderViews();
    }

    private void addHeaderViews() {
        // The middle header is added only on the home position while eListenAndSpeaking is false.
        if (CourseDataCache.getInstance(mContext).isHomePosition(subjectType) && !BaseApplicationLike.eListenAndSpeaking) {
            int layoutId = BaseApplicationLike.eListenAndSpeaking ? R.layout.activity_pocket_embed_main_middle_view
                    : R.layout.activity_pocket_main_middle_view;
            View headView = LayoutInflater.from(mContext).inflate(layoutId, null);
            headView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            listManager.getListView().addHeaderView(headView);
        }
        addNoticeView();
    }

    private void addNoticeView() {
        // The notice starts hidden inside a FrameLayout header; handleResponse shows it when a
        // first page carries a notice title.
        noticeView = new OperationNotificationView(mContext);
        noticeView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        noticeView.setVisibility(View.GONE);
        FrameLayout layout = new FrameLayout(mContext);
        layout.addView(noticeView);
        listManager.getListView().addHeaderView(layout);
    }

    @Override
    protected ListBaseAdapter createAdapter() {
        specialCourseAdapter = new HomepageSpecialCourseAdapter(mContext);
        // Pay is enabled on the home position only, status everywhere except home, and compact
        // mode on the custom position only.
        specialCourseAdapter.setPayEnabled(CourseDataCache.getInstance(mContext).isHomePosition(subjectType));
        specialCourseAdapter.setStatusEnabled(!CourseDataCache.getInstance(mContext).isHomePosition(subjectType));
        specialCourseAdapter.setCompactMode(CourseDataCache.getInstance(mContext).isCustomPosition(subjectType));
        specialCourseAdapter.setCourseContext(subjectInfo, CourseDataCache.getInstance(mContext).getCurrentGradeCode(), "");
        // Only the home position gets a folder adapter, joined with the course adapter in the
        // wrapper; handleResponse uses folderAdapter without a check, which holds because it runs
        // only on the home position.
        if(CourseDataCache.getInstance(mContext).isHomePosition(subjectType)) {
            folderAdapter = new CourseFolderAdapter(mContext);
            mainSubjectAdapter.setAdapters(folderAdapter, specialCourseAdapter);
        }
        return specialCourseAdapter;
    }

    @Override
    protected PagedRequest createDataLoader() {
        // The host context is cast to Activity, so this fragment must be hosted by an Activity.
        HomeCourseRequest request = new HomeCourseRequest((Activity) getHostContext());
        // Home and custom positions switch the request to home data or home courses; grade and
        // subject code narrow it, and the subject code stays unset when subjectInfo is null.
        request.setUseHomeData(CourseDataCache.getInstance(mContext).isHomePosition(subjectType));
        request.setUseHomeCourse(CourseDataCache.getInstance(mContext).isCustomPosition(subjectType));
        request.setGradeCode(CourseDataCache.getInstance(mContext).getCurrentGradeCode());
        if (subjectInfo != null) {
            request.setSubjectCode(subjectInfo.getCode());
        }
        request.setType(CourseDataCache.getInstance(mContext).getTabType(subjectType));
        return request;
    }

    /**
     * Parses a home-position response; parseData assigns the result to SubjectCourseData, so
     * MainSubjectData is a subclass that also carries notice banners.
     */
    private MainSubjectData handleResponse(String json) throws JSONException {
        Gson gson = new Gson();
        MainSubjectData data = gson.fromJson(json, MainSubjectData.class);
        boolean firstPage = listManager.getCurrentPage() == 1;
        if (firstPage && (ListUtils.isEmpty(data.getNoticeBanners()) || TextUtils.isEmpty(data.getNoticeBanners().get(0).getTitle()))) {
            hasNotice = false;
        } else if (firstPage) {
            hasNotice = true;
        }
        // First page only: the whole cache is reset before this subject's data is stored, then the
        // folders are read back from the cache.
        if (listManager.getCurrentPage() == 1) {
            // 第一页内容数据需要存储到缓存
            CourseDataCache.getInstance(mContext).reset();
            CourseDataCache.getInstance(mContext).setSubjectData(subjectInfo, subjectType, data);
            List<CourseFolders> folderList = CourseDataCache.getInstance(mContext).getCourseFolders();
            // For a custom school, message 20006 is dispatched generally; otherwise this fragment
            // refreshes its own banner and sends 20006 to PocketMainFragment only while visible.
            if(CourseDataCache.getInstance(mContext).isCustomSchool()) {
                MessageDispatcher.getInstance().dispatchMessage(20006);
            }else {
                refreshHelper.refreshBanner(isVisibleToUser);
                if(isVisibleToUser) {
                    MessageDispatcher.getInstance().dispatchMessageTo(20006, PocketMainFragment.class);
                }
            }
            folderAdapter.setList(folderList);
            // 针对公告文字再做处理
            noticeView.setVisibility(View.GONE);
            // The notice was hidden just above, so a first page without a titled notice clears an
            // earlier one; banners present but with an empty first title also leave it hidden.
            if (!ListUtils.isEmpty(data.getNoticeBanners())) {
                String notice = data.getNoticeBanners().get(0).getTitle();
                String attachUrl = data.getNoticeBanners().get(0).getInternalLink();
                String externalUrl = data.getNoticeBanners().get(0).getExternalLink();
                if (!TextUtils.isEmpty(notice)) {
                    noticeView.setVisibility(View.VISIBLE);
                    noticeTitle = notice;
                    noticeView.setNotificationText(noticeTitle, attachUrl, externalUrl);
                }
            }
        }
        return data;
    }

    /**
     * Non-home positions parse SubjectCourseData and cache the first page without resetting the
     * cache.
     */
    private SubjectCourseData parseSubjectCourseData(String json) {
        Gson gson = new Gson();
        SubjectCourseData data = gson.fromJson(json, SubjectCourseData.class);
        if (listManager.getCurrentPage() == 1) {
            // 第一页内容数据需要存储到缓存
            CourseDataCache.getInstance(mContext).setSubjectData(subjectInfo, subjectType, data);
        }
        return data;
    }


    @Override
    protected List<SpecialCourseInfo> parseData(String json) throws JsonSyntaxException, JSONException {
        // Returns null when the fragment has no context or is not added; the same check runs again
        // after parsing, before the list is extracted.
        if(mContext == null || !isAdded()) {
            return null;
        }
        SubjectCourseData data;
        if(CourseDataCache.getInstance(mContext).isHomePosition(subjectType)) {
            data = handleResponse(json);
        }else {
            data = parseSubjectCourseData(json);
        }
        if(mContext == null || !isAdded()) {
            return null;
        }
        List<SpecialCourseInfo> list = extractCourseList(data);

        return list;
    }

    /**
     * The custom position reads the school course list and other positions read the course pager's
     * list; null data or a null pager gives null.
     */
    private List<SpecialCourseInfo> extractCourseList(SubjectCourseData data) {
        List<SpecialCourseInfo> list;
        if (CourseDataCache.getInstance(mContext).isCustomPosition(subjectType)) {
            list = data == null ? null : data.getSchoolCourseList();
        } else {
            list = data == null || data.getCoursePager() == null ? null : data.getCoursePager().getList();
        }
        return list;
    }


    @Override
    public boolean onMessage(Message msg) {
        // 20005 hides the banner and 20006 refreshes it. 20023 carries a Boolean freeze flag that
        // keeps the banner stopped while true and otherwise follows visibility. 20015 reloads the
        // list. Other codes are ignored, and every message returns true.
        switch (msg.what) {
            case 20005:
                refreshHelper.hide();
                break;
            case 20006:
                refreshHelper.refreshBanner(isVisibleToUser);
                break;
            case 20023:
                boolean freeze = (boolean) msg.obj;
                refreshHelper.setResumed(!freeze && isVisibleToUser);
                break;
            case 20015:
                listManager.reloadPage();
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume restarts the banner only when the tab is visible to the user.
        refreshHelper.setResumed(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshHelper.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        refreshHelper.destroy();
    }

    @Override
    public void onRefresh(int action) {
        // Padding is adjusted before the base class handles the refresh; showData and
        // onRequestFailure adjust it again after each result.
        refreshHelper.adjustPadding(listManager);
        super.onRefresh(action);
    }

    @Override
    protected void showData(List<SpecialCourseInfo> list) {
        super.showData(list);
        // The base class updates the course adapter, but on the home position the list shows the
        // wrapper, so the wrapper is notified too.
        if(CourseDataCache.getInstance(mContext).isHomePosition(subjectType) && mainSubjectAdapter != null) {
            mainSubjectAdapter.notifyDataSetChanged();
        }
        // 增加空页面判断校验
        this.showEmptyIfNeeded();
        refreshHelper.adjustPadding(listManager);
    }

    @Override
    public void onRequestFailure(BaseRequest request, int errorNo, String errorMessage) {
        super.onRequestFailure(request, errorNo, errorMessage);
        // Padding is left alone once the fragment is no longer added.
        if(isAdded()) {
            refreshHelper.adjustPadding(listManager);
        }
    }

    /**
     * Shows the prompt and returns true only when the course adapter is empty on the home position
     * and the cached folders are not. For example, zero courses with two folders shows it, while
     * an empty home page with no folders returns false.
     */
    private boolean showEmptyIfNeeded() {
        boolean showed = false;
        if (adapter.isEmpty() && CourseDataCache.getInstance(mContext).isHomePosition(subjectType) && !CourseDataCache.getInstance(mContext).isCourseFoldersEmpty()) {
            listManager.refreshPrompt(true);
            showed = true;
        }
        return showed;
    }

}
