/*
 * Shows one tab's paged course list, with header views and an auto-playing banner that depend on
 * how CourseDataCache classifies the tab position. PagedListController drives the paging: it calls
 * onRefresh or onLoadMore with a page number, and each issues the same HomeCourseListRequest.
 * Results return through WeakRequestListener to handleCourseResponse, which parses them and feeds
 * the adapter through CommonUtils.loadPagedList. Visibility changes and onMessage codes start,
 * stop, hide or refresh the banner. setArguments must run before onAttach, because position picks
 * the search mode, and setSubjectInfo must run before a refresh, or onRefresh returns without
 * requesting.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.HomeCourseListRequest;
import com.iflytek.elpmobile.pocket.manager.CourseDataCache;
import com.iflytek.elpmobile.pocket.manager.MessageDispatcher;
import com.iflytek.elpmobile.pocket.manager.PagedListController;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.DailyQuestionActivity;
import com.iflytek.elpmobile.pocket.ui.adapter.SpecialCourseListAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.model.CourseFolders;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseData;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.widget.BannerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学科Fragment
 */
public class SubjectFragment extends BaseFragment implements PagedListController.PageLoadListener {

    /**
     * Built in onCreateView and null before it; message handlers check for null because messages
     * can arrive before the view exists.
     */
    private PagedListController refreshView = null;
    private SpecialCourseListAdapter adapter;
    private SubjectInfo subjectInfo;

    private HomeCourseListRequest loader;

    /**
     * Latest page of courses from the response; on the home position, the accumulated folder
     * courses are put in front of it.
     */
    private List<SpecialCourseInfo> specialCourses;

    /**
     * Set by both setUserVisibleHint and onHiddenChanged, so whichever was called last decides
     * banner playback.
     */
    private boolean visible;

    /**
     * Folder courses collected across pages; parseCourseResponse clears it only when the requested
     * page is 1.
     */
    private List<SpecialCourseInfo> folderCourses = new ArrayList<SpecialCourseInfo>();

    /**
     * Reflects only the latest response, so a page without folders turns off the prepend for that
     * page.
     */
    private boolean hasFolders = false;

    private BannerView bannerView;

    /**
     * Tab index from the arguments; every CourseDataCache query in this class is keyed by it.
     */
    private int position = 0;

    private boolean needsReload = true;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // A missing "position" key yields 0.
        position = getArguments().getInt("position");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext must be an Activity here, or the cast throws ClassCastException.
        loader = new HomeCourseListRequest((Activity) mContext);
        // The weak reference keeps a pending request from holding the fragment; a reply that
        // arrives after the fragment is collected is dropped.
        loader.setListener(new WeakRequestListener(this));
        // Search mode is on only for the home position.
        loader.setUseSearch(CourseDataCache.getInstance(mContext).isHomePosition(position));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        // Starts or stops the banner to match the new hint, if a banner exists.
        updateBannerPlayback();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visible = !hidden;
        // Hidden maps to not visible; the same playback rule as the visible hint applies.
        updateBannerPlayback();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; PagedListController wraps the view and owns the list, the
        // prompt and the paging state.
        View v = inflater.inflate(R.layout.adapter_subject_pager, null);
        refreshView = new PagedListController(v);
        refreshView.setPageLoadListener(this);
        ListView listView = refreshView.getListView();
        listView.setDivider(getResources().getDrawable(R.drawable.pocket_special_course_list_divider));
        listView.setDividerHeight(OSUtils.dpToPx(20));
        // Headers appear in the order added: divider line, then the banner (home-tab positions),
        // then the middle view (home position). All are added before setListAdapter, because
        // ListView before API 19 rejects headers added after an adapter is set.
        addDividerHeader();
        setupBanner();
        addMiddleHeader();
        adapter = new SpecialCourseListAdapter(true);
        adapter.setDynamics(true);
        // Normal-course mode depends on whether CourseDataCache says this position is selectable.
        adapter.setNormalCourse(CourseDataCache.getInstance(mContext).isPositionSelectable(position));
        adapter.setContext(mContext, R.layout.item_pocket_special_course);
        refreshView.setListAdapter(adapter);
        // Shows cached data if there is any, otherwise starts a page reload.
        loadCourses();
        return v;
    }


    /**
     * A one-pixel line that becomes the first header row.
     */
    private void addDividerHeader() {
        View view = new View(mContext);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundResource(R.color.pocket_split_view_line_color);
        refreshView.getListView().addHeaderView(view);
    }

    /**
     * Pauses ImageLoader while the list is dragged or flung and resumes it when scrolling goes
     * idle, so images are not decoded mid-scroll.
     */
    private void setScrollListener() {
        refreshView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        ImageLoader.getInstance().pause();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ImageLoader.getInstance().resume();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * The banner is built only for home-tab positions; on other positions bannerView stays null
     * and every banner method returns without doing anything.
     */
    private void setupBanner() {
        if (CourseDataCache.getInstance(mContext).isHomeTabPosition(position)) {
            int height = getResources().getDimensionPixelOffset(R.dimen.px260);
            // The FrameLayout takes the AbsListView layout params a header row needs, while the
            // banner inside it keeps the fixed px260 height.
            FrameLayout container = new FrameLayout(mContext);
            container.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            bannerView = new BannerView(mContext);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            bannerView.setLayoutParams(params);
            container.addView(bannerView);

            refreshView.getListView().addHeaderView(container);
            // Pushes the empty or loading prompt down by px100 so the banner does not cover it.
            int offsetY = getResources().getDimensionPixelOffset(R.dimen.px100);
            if (CourseDataCache.getInstance(mContext).isHomePosition(position)) {
                refreshView.setPromptMargins(0, offsetY, 0, 0);
            } else {
                refreshView.setPromptMargins(0, offsetY, 0, 0);
            }
            bannerView.setOnBannerClickListener(new BannerView.OnBannerClickListener() {
                @Override
                public void onBannerClick(int position) {
                    // The clicked index is checked against the banner list in the cache at click
                    // time, so an index outside the current list is ignored.
                    List<Banner> banners = CourseDataCache.getInstance(mContext).getBanners();
                    if (!ListUtils.isEmpty(banners) && position >= 0 && position < banners.size()) {
                        Banner banner = banners.get(position);
                        if (banner != null) {
                            CommonUtils.handleBannerClick(mContext, banner);
                        }
                    }
                }
            });
            // Starts hidden; refreshBanners shows it once the cache has banners.
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only when the wanted state differs from the running state, so repeated calls do not
     * restart or re-pause playback.
     */
    private void updateBannerPlayback() {
        if (bannerView != null) {
            if (visible && !bannerView.isRunning()) {
                bannerView.onResume();
            } else if (!visible && bannerView.isRunning()) {
                bannerView.onPause();
            }
        }
    }

    private void hideBanner() {
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Empty or missing cached banners hide the view; otherwise the image URLs are rebuilt and the
     * banner is re-initialized. initialize needs the banner's parent ViewGroup, which is the
     * FrameLayout from setupBanner, and playback then follows the visible flag.
     */
    private void refreshBanners() {
        if (bannerView != null) {
            List<Banner> banners = CourseDataCache.getInstance(mContext).getBanners();
            if (ListUtils.isEmpty(banners)) {
                bannerView.setVisibility(View.GONE);
            } else {
                bannerView.setVisibility(View.VISIBLE);
                List<String> images = new ArrayList<String>();
                for (Banner banner : CourseDataCache.getInstance(mContext).getBanners()) {
                    images.add(banner.getImage());
                }
                if (bannerView.getParent() instanceof ViewGroup) {
                    bannerView.initialize(images, (ViewGroup) bannerView.getParent());
                    updateBannerPlayback();
                }
            }
        }
    }

    /**
     * Adds a header on the home position that opens DailyQuestionActivity when tapped.
     */
    private void addPapersHeader() {
        if (CourseDataCache.getInstance(mContext).isHomePosition(position)) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_pocket_papers_introduced, null);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DailyQuestionActivity.start(mContext);
                }
            });
            refreshView.getListView().addHeaderView(view);
        }
    }

    private void addMiddleHeader() {
        if (CourseDataCache.getInstance(mContext).isHomePosition(position)) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_pocket_main_middle_view, null);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            refreshView.getListView().addHeaderView(view);

            // On that channel the third tag in the middle view is hidden.
            if (AppInfo.isZhiKeChannel()) {
                view.findViewById(R.id.miv_tag_3).setVisibility(View.GONE);
            }
        }
    }

    public void setSubjectInfo(SubjectInfo subjectInfo) {
        this.subjectInfo = subjectInfo;
    }


    /**
     * The cache lookup is keyed by subjectInfo and position. With no cached data, reloadPage makes
     * the controller call onRefresh; with cached data, the banner, adapter and prompt are
     * refreshed without a request.
     */
    private void loadCourses() {
        if (CourseDataCache.getInstance(mContext).getSubjectData(subjectInfo, position) == null) {
            refreshView.reloadPage();
        } else {
            refreshBanners();
            adapter.notifyDataSetChanged();
            refreshView.refreshPrompt(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateBannerPlayback();
    }

    /**
     * Pauses unconditionally, even if the banner is not running.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets needsReload again each time the view is destroyed.
        needsReload = true;
        if (bannerView != null) {
            // The banner is destroyed and dropped with the view, so later messages or visibility
            // changes skip banner work until onCreateView builds a new one.
            bannerView.onDestroy();
            bannerView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // bannerView is already null here if onDestroyView ran first.
        if (bannerView != null) {
            bannerView.onDestroy();
        }
    }

    /**
     * Always returns true. 3004 passes its String obj to the adapter, 20001 scrolls to the top,
     * 20005 hides the banner, 20006 rebuilds it from the cache, and 20015 reloads from the first
     * page.
     */
    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 3004:
                if (adapter != null) {
                    adapter.notifyClickItemView((String) msg.obj);
                }
                break;
            case 20001:
                if (refreshView != null) {
                    refreshView.getListView().setSelection(0);
                }
                break;
            case 20005:
                hideBanner();
                break;
            case 20006:
                refreshBanners();
                break;
            case 20015:
                if (refreshView != null) {
                    refreshView.reloadPage();
                }
                break;
        }
        return true;
    }

    /**
     * The response object holds "courseFolders", "coursePager" and "banners". For example, page 1
     * with 3 folders leaves folderCourses at 3, and page 2 with 2 folders raises it to 5.
     */
    private SpecialCourseData parseCourseResponse(String result) throws JSONException {
        if (refreshView.getRequestPage() == 1) {
            folderCourses.clear();
        }
        Gson gson = new Gson();
        JSONObject object = new JSONObject(result);
        List<CourseFolders> courseFolders = gson.fromJson(object.optString("courseFolders"), new TypeToken<List<CourseFolders>>() {
        }.getType());
        if (!ListUtils.isEmpty(courseFolders)) {
            hasFolders = true;
            folderCourses.addAll(CommonUtils.toSpecialCourses(courseFolders));
        } else {
            hasFolders = false;
        }
        SpecialCourseData data = gson.fromJson(object.optString("coursePager"), SpecialCourseData.class);
        if (refreshView.getRequestPage() == 1) {
            // Banners are handled only for page 1. Custom schools broadcast 20006 so every
            // listener refreshes; other schools refresh only this fragment's banner. Both paths
            // read the banners from CourseDataCache.
            List<Banner> banners = gson.fromJson(object.optString("banners"), new TypeToken<List<Banner>>() {
            }.getType());
            if (CourseDataCache.getInstance(mContext).isCustomSchool()) {
                MessageDispatcher.getInstance().dispatchMessage(20006);
            } else {
                refreshBanners();
            }
        }
        return data;
    }

    private void handleCourseResponse(String result) {
        // Guards against a reply arriving after the fragment has lost its context or been
        // detached.
        if (mContext == null || isDetached()) {
            return;
        }
        boolean isHomePosition = CourseDataCache.getInstance(mContext).isHomePosition(position);
        SpecialCourseData data = null;
        try {
            if (isHomePosition) {
                data = parseCourseResponse(result);
            } else {
                Gson gson = new Gson();
                data = gson.fromJson(result, SpecialCourseData.class);
            }
            // If parsing produced null data, this line throws NullPointerException; the generic
            // catch absorbs it, data stays null, and the error branch below runs.
            specialCourses = data.getList();
            if (isHomePosition && hasFolders) {
                if (specialCourses == null) {
                    specialCourses = new ArrayList<SpecialCourseInfo>();
                }
                // Folders go in front of the page's courses, e.g. 3 folders and 10 courses give 13
                // items with the folders at indices 0 to 2.
                specialCourses.addAll(0, folderCourses);
            }
        } catch (JsonSyntaxException je) {
            ThrowableExtension.printStackTrace(je);
        } catch (JSONException je) {
            ThrowableExtension.printStackTrace(je);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (mContext == null || isDetached()) {
            return;
        }
        // Every parse failure ends here with a toast and an unsuccessful finish, so the controller
        // leaves its loading state.
        if (data == null) {
            CommonUtils.showParseErrorToast(mContext);
            refreshView.onRequestFinished(false, 0);
        } else {
            int offset = 0;
            if (isHomePosition) {
                // On the home position, the folder count is given to the controller as its page
                // size, and is also passed as the offset when more pages follow.
                offset = folderCourses.size();
                refreshView.setPageSize(offset);
            }
            if (isHomePosition && refreshView.hasMorePages()) {
                CommonUtils.loadPagedList(mContext, specialCourses, offset, adapter, refreshView);
            } else {
                CommonUtils.loadPagedList(mContext, specialCourses, adapter, refreshView);
            }
            if (refreshView.isFirstPage() || (adapter.isEmpty() && refreshView.getRequestPage() == 1)) {
                adapter.getList();
            }
        }
    }

    /**
     * The grade and tab type come from CourseDataCache, and the subject code from subjectInfo; the
     * page number is the one the controller asks for.
     */
    @Override
    public void onRefresh(int page) {
        if (mContext == null || null == subjectInfo) {
            return;
        }
        loader.loadHomeCourses(CourseDataCache.getInstance(mContext).getCurrentGradeCode(),
                subjectInfo.getCode(),
                CourseDataCache.getInstance(mContext).getTabType(position),
                page);
    }

    /**
     * Same request as onRefresh with the next page number; unlike onRefresh, it does not check
     * subjectInfo.
     */
    @Override
    public void onLoadMore(int page) {
        if (mContext == null) {
            return;
        }
        loader.loadHomeCourses(CourseDataCache.getInstance(mContext).getCurrentGradeCode(),
                subjectInfo.getCode(),
                CourseDataCache.getInstance(mContext).getTabType(position),
                page);
    }

    /**
     * A static class, so it holds no implicit reference to the fragment, only the WeakReference.
     */
    private static class WeakRequestListener implements BaseRequest.RequestListener {

        private WeakReference<SubjectFragment> fragmentRef;

        WeakRequestListener(SubjectFragment fragment) {
            fragmentRef = new WeakReference<SubjectFragment>(fragment);
        }

        @Override
        public void onRequestSuccess(BaseRequest baseRequest, String result) {
            SubjectFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.handleCourseResponse(result);
            }
        }

        @Override
        public void onRequestFailure(BaseRequest baseRequest, int errorCode, String message) {
            SubjectFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // A failed request ends the controller's loading state and hides the banner.
                fragment.refreshView.onRequestFinished(false, 0);
                fragment.hideBanner();
            }
        }
    }
}
