/*
 * Hosts the course home screen: a tab strip over a ViewPager of subject pages for the current
 * grade, plus voucher, recommendation and grade-picker dialogs. onCreateView inflates the layout,
 * shows the loading view and requests the course index. The success callback parses it into a
 * CourseUserIndex and stores it in the shared CourseDataCache, and refreshGrades builds the pager
 * from the cache's grade and subject data. Voucher and banner data arrive later from separate
 * requests and are shown only when pageShown, visible and isAdded all hold, so the lifecycle and
 * visibility callbacks retry both dialogs. Grade changes clear the cache, rebuild the adapter and
 * notify subject pages through MessageDispatcher.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.ActivityBannerHelper;
import com.iflytek.elpmobile.pocket.manager.PocketConfigManager;
import com.iflytek.elpmobile.pocket.manager.MessageDispatcher;
import com.iflytek.elpmobile.pocket.manager.CourseDataCache;
import com.iflytek.elpmobile.pocket.manager.SubjectInfoManager;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.adapter.CoursePagerAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingFragment;
import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.model.CourseUserIndex;
import com.iflytek.elpmobile.pocket.ui.model.GradeInfo;
import com.iflytek.elpmobile.pocket.ui.model.OperationData;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.model.VoucherInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.UserCacheUtils;
import com.iflytek.elpmobile.pocket.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.pocket.ui.widget.RecommendCourseDialog;
import com.iflytek.elpmobile.pocket.ui.widget.SelectGradeDialog;
import com.iflytek.elpmobile.pocket.ui.widget.VoucherDialog;

import java.util.List;

public class PocketMainFragment extends BaseLoadingFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener {
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private CoursePagerAdapter pagerAdapter;
    private List<GradeInfo> gradeList;
    private CourseUserIndex courseIndex;
    private VoucherDialog voucherDialog;
    private RecommendCourseDialog recommendDialog;
    private SelectGradeDialog gradeDialog;
    private VoucherInfo voucherInfo;
    private Banner banner;
    private TextView selectGradeText;
    private TextView gradeNameText;
    /**
     * Index into gradeList of the selected grade. It is mirrored into CourseDataCache, whose
     * getters resolve the grade name, code and subjects from it.
     */
    private int currentGradeIndex = 0;
    /**
     * Passed to each CoursePagerAdapter as its tab mode, and also decides whether onDestroy
     * cancels requests bound to the context. The no-argument constructor sets it to true.
     */
    private boolean loadOnCreate = false;
    private View rootView;
    /**
     * Cleared only by onHiddenChanged(true). It gates the dialog retry in onResume and in
     * setPageShown; unlike visible, onPause does not reset it.
     */
    private boolean visibleToUser = true;
    /**
     * Ensures the open log and the course_pay_source value "6" are written once, by whichever of
     * onHiddenChanged or setPageShown first sees the page shown.
     */
    private boolean firstShow = true;
    /**
     * Set by onHiddenChanged and onResume, cleared by onPause; both dialogs require it to be true.
     */
    private boolean visible;
    /**
     * True once the operation-data request has succeeded; onHiddenChanged retries the dialogs only
     * after that.
     */
    private boolean opDataLoaded = false;
    private boolean pendingRefresh = true;

    /**
     * 滑动状态
     */
    private int scrollState = 0;
    /**
     * 是否通过容器跳转来
     */
    private boolean fromContainer = false;


    /**
     * 页面是否显示着
     */
    private boolean pageShown = true;
    /**
     * 课程页面帮助类
     */
    private ActivityBannerHelper pageHelper;

    @SuppressLint("ValidFragment")
    public PocketMainFragment(boolean loadOnCreate) {
        this.loadOnCreate = loadOnCreate;
    }

    public PocketMainFragment() {
        this(true);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // When the from key equals container, refreshGrades may jump the pager to
        // courseIndex.homePosition.
        fromContainer = TextUtils.equals(args.getString("from"), "container");
    }

    @Override
    protected void initPageLoadingView() {
        super.initPageLoadingView();
        if (mPageLoadingView != null) {
            mPageLoadingView.setHeadBarMargin(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化
        PocketConfigManager.getInstance().init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied.
        // rootView must be assigned before initViews and getPageLoadingContainer, which look views
        // up through it.
        rootView = inflater.inflate(R.layout.activity_pocket_main_fragment, null);
        initViews();
        pageHelper = new ActivityBannerHelper(rootView);
        // The loading view stays up until the course-index request succeeds (stopPageLoading) or
        // fails (network error view).
        showPageLoading();
        requestCourseIndex();
        return rootView;
    }

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Both flags follow the hidden state here; later, onPause clears only visible.
        visibleToUser = !hidden;
        visible = !hidden;
        if (firstShow && !hidden) {
            firstShow = false;
            EmbedLogReporter.logYuekeDetailOpen();
            UserCacheUtils.putString("course_pay_source", "6");
        }
        // Retries the dialogs only after the operation data has arrived; each dialog method still
        // checks its own data and flags.
        if (opDataLoaded && visible && rootView != null) {
            showVoucherDialog();
            showRecommendDialog();
        }
        // Forwards the hidden flag as msg.obj under code 20023 to PocketSubjectFragment through
        // MessageDispatcher.
        Message msg = Message.obtain();
        msg.what = 20023;
        msg.obj = hidden;
        MessageDispatcher.getInstance().dispatchMessageTo(msg, PocketSubjectFragment.class);
    }

    /**
     * Called by the host to report whether this page is on screen. pageShown is a precondition for
     * both dialogs.
     */
    public void setPageShown(boolean shown) {
        pageShown = shown;
        if (pageShown && visibleToUser) {
            showVoucherDialog();
            showRecommendDialog();
        }
        if (firstShow && pageShown && visibleToUser) {
            firstShow = false;
            EmbedLogReporter.logYuekeDetailOpen();
            UserCacheUtils.putString("course_pay_source", "6");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Course mode is on while resumed and is turned off again in onPause.
        SubjectInfoManager.getInstance().setCourseMode(true);
        if (visibleToUser) {
            visible = true;
            // visible was just set to true, so only the rootView check matters here.
            if (visible && rootView != null) {
                showVoucherDialog();
                showRecommendDialog();
            }
        }
    }

    /**
     * Must run after rootView is inflated. In the pocket app, the inline grade text and split line
     * are hidden and the header grade name becomes the clickable grade picker; onClick handles
     * either view.
     */
    private void initViews() {
        tabStrip = (PagerSlidingTabStrip) findView(R.id.pst_tab);
        tabStrip.setOnPageChangeListener(this);
        CommonUtils.styleTabStrip(tabStrip);
        tabStrip.setHomeTabStrip(true);

        viewPager = (ViewPager) findView(R.id.vp_sub_content);

        // The online-service entry is hidden, although onClick still handles its id.
        findView(R.id.txt_zhi_chi).setVisibility(View.GONE);

        selectGradeText = (TextView) findView(R.id.txt_select_grade);
        selectGradeText.setOnClickListener(this);

        gradeNameText = (TextView) findView(R.id.tv_grade_name);
        if (CommonUtils.isPocketApp()) {
            selectGradeText.setVisibility(View.GONE);
            findView(R.id.view_split_line).setVisibility(View.GONE);
            findView(R.id.ll_grade_select_head).setVisibility(View.VISIBLE);
            gradeNameText.setOnClickListener(this);
        }

    }

    /**
     * Requires courseIndex to be set. It stores the grade list in the cache and picks the grade
     * index with findGradeIndexFallback from the user's course phases. It then gives the cache's
     * name, code and subjects to a new adapter. With an empty grade list, the cache still receives
     * the list, but the pager and labels stay unchanged.
     */
    private void refreshGrades() {
        gradeList = courseIndex.getGradeInfoList(true);
        CourseDataCache.getInstance(mContext).setGradeInfos(gradeList);

        if (!ListUtils.isEmpty(gradeList)) {
            pagerAdapter = new CoursePagerAdapter(mContext, getChildFragmentManager());
            pagerAdapter.setTabMode(loadOnCreate);
            //重新寻找年纪下标
            currentGradeIndex = CommonUtils.findGradeIndexFallback(courseIndex.getCoursePhases(),
                    gradeList);
            // Must be set before the cache getters below, which resolve the name, code and
            // subjects from this index.
            CourseDataCache.getInstance(mContext).setGradeIndex(currentGradeIndex);

            selectGradeText.setText(CourseDataCache.getInstance(mContext).getCurrentGradeName());
            gradeNameText.setText(CourseDataCache.getInstance(mContext).getCurrentGradeName());

            pagerAdapter.setSectionId(CourseDataCache.getInstance(mContext).getCurrentGradeCode());
            pagerAdapter.setSubjects(CourseDataCache.getInstance(mContext).getSubjects());
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);
            //缓存数量更新
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            //设置默认科目
            if (fromContainer && courseIndex.homePosition != 0) {
                // parseCourseIndex sets homePosition to 1 only for a custom school whose
                // customPosition is 0. In that case, opening from the container starts the pager
                // on tab 1.
                viewPager.setCurrentItem(courseIndex.homePosition);
            }
        }
    }

    /**
     * Applies gradeList[position] chosen in the grade dialog. The cache is cleared first, then the
     * index is set before the name and subjects are read. For a custom school, message 20005 is
     * broadcast after the rebuild.
     */
    private void switchGrade(int position) {
        CourseDataCache.getInstance(mContext).clear();

        currentGradeIndex = position;
        CourseDataCache.getInstance(mContext).setGradeIndex(currentGradeIndex);

        selectGradeText.setText(CourseDataCache.getInstance(mContext).getCurrentGradeName());
        gradeNameText.setText(CourseDataCache.getInstance(mContext).getCurrentGradeName());

        rebuildAdapter();

        if (CourseDataCache.getInstance(mContext).isCustomSchool()) {
            MessageDispatcher.getInstance().dispatchMessage(20005);
        }

    }

    private void loadVoucher() {
        // The cast requires mContext to be an Activity; otherwise it throws ClassCastException.
        CourseApi.getUserLatestVoucher((Activity) mContext, new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest request, String result) {
                Gson gson = new Gson();
                try {
                    // On malformed JSON, voucherInfo keeps its previous value. finally still calls
                    // showVoucherDialog, which does nothing while voucherInfo is null.
                    voucherInfo = gson.fromJson(result, VoucherInfo.class);
                } catch (JsonSyntaxException e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    showVoucherDialog();
                }
            }

            @Override
            public void onRequestFailure(BaseRequest request, int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Fetches pop-up data, and a banner takes priority. If the response has banners, only the
     * first is shown as a recommendation. Vouchers are used only when there are no banners: the
     * first voucher gets the response's link, toast type and title copied onto it.
     */
    private void loadOperationData() {
        CourseApi.getUserToast((Activity) mContext, new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest request, String result) {
                // Set before parsing, so it is true even when the body parses to null or fails to
                // parse.
                opDataLoaded = true;
                Gson gson = new Gson();
                try {
                    OperationData data = gson.fromJson(result, OperationData.class);
                    if (data == null) {
                        return;
                    }
                    if (!ListUtils.isEmpty(data.getBanners())) {
                        banner = data.getBanners().get(0);
                        showRecommendDialog();
                    } else if (!ListUtils.isEmpty(data.getUserVouchers())) {
                        voucherInfo = data.getUserVouchers().get(0);
                        voucherInfo.setLinkUrl(data.getLink());
                        voucherInfo.setToastType(data.getToastType());
                        voucherInfo.setToastTitle(data.getToastTitle());
                        showVoucherDialog();
                    }
                } catch (JsonSyntaxException e) {
                    ThrowableExtension.printStackTrace(e);
                }

            }

            @Override
            public void onRequestFailure(BaseRequest request, int errorCode, String errorMsg) {
                // Reset on failure so that onHiddenChanged stops retrying the dialogs.
                opDataLoaded = false;
            }
        });
    }

    /**
     * Shows the pending voucher once: isShow is cleared before showing, and the dismiss listener
     * clears voucherInfo. If there is a link, the current grade code is passed to appendQueryParam
     * as gradeCode. With no grade code yet, the method returns early and keeps the voucher for a
     * later retry. Any exception is caught and logged.
     */
    private void showVoucherDialog() {
        try {
            if (voucherInfo != null && voucherInfo.isShow() && pageShown && visible && isAdded()) {
                if (!TextUtils.isEmpty(voucherInfo.getLinkUrl())) {
                    String gradeCode = CourseDataCache.getInstance(mContext).getCurrentGradeCode();
                    if (TextUtils.isEmpty(gradeCode)) {
                        return;
                    }
                    String url = voucherInfo.getLinkUrl();
                    voucherInfo.setLinkUrl(
                            CommonUtils.appendQueryParam(url, "gradeCode", gradeCode));
                }
                voucherInfo.setShow(false);
                voucherDialog = new VoucherDialog(mContext);
                voucherDialog.setVoucherInfo(voucherInfo);
                voucherDialog.show();
                voucherDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        voucherInfo = null;
                    }
                });
                // New-user vouchers log an extra event on top of the common show event.
                if (OperationData.TOASTTYPE_NEWUSERVOUCHAR == voucherInfo.getToastType()) {
                    EmbedLogReporter.logYuekeListItem();
                }
                EmbedLogReporter.logTkShow();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 显示运营数据弹框
     */
    private void showRecommendDialog() {
        try {
            // banner is cleared only on dismiss. Until then, each call that passes these checks
            // builds a new dialog, unless one is still showing.
            if (banner != null && visible && pageShown && isAdded()
                    && (recommendDialog == null || !recommendDialog.isShowing())) {
                recommendDialog = new RecommendCourseDialog(mContext);
                recommendDialog
                        .setDefaultShowImgResId(PocketConstants.P_LOADING_DEFAULT_IMG);
                recommendDialog.setRecommendBanner(banner);
                recommendDialog.show();
                recommendDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        banner = null;
                    }
                });
                EmbedLogReporter.logTkShow();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Needs courseIndex, so a click before the index loads does nothing. The dialog and its
     * listener are built once and reused, and each show re-marks the current grade code.
     */
    private void showGradeSelectDialog() {
        if (courseIndex == null) {
            return;
        }
        if (gradeDialog == null) {
            gradeDialog = new SelectGradeDialog(mContext);
            gradeDialog.setCoursePhases(courseIndex);
            gradeDialog.setOnSelectGradeDialogListener(
                    new SelectGradeDialog.OnSelectGradeDialogListener() {
                        @Override
                        public void onSelectGrade(String code) {
                            // Looks for the chosen code in gradeList; an unknown code or an empty
                            // list leaves the grade unchanged. The phase and grade codes are saved
                            // to PrefsStore only when needsFileLogin is false.
                            int count = ListUtils.isEmpty(gradeList) ? 0 :
                                    gradeList.size();
                            for (int i = 0; i < count; i++) {
                                if (TextUtils.equals(gradeList.get(i).getCode(), code)) {
                                    switchGrade(i);
                                    if (!CommonUtils.needsFileLogin()) {
                                        PrefsStore.putString2(
                                                "KEY_USER_SELECTED_PHASE_CODE",
                                                CourseDataCache
                                                        .getInstance(mContext)
                                                        .getCurrentPhaseCode());
                                        PrefsStore
                                                .putString2(
                                                        "KEY_USER_SELECTED_GRADE_CODE",
                                                        code);
                                    }
                                    break;
                                }
                            }
                        }
                    });
        }
        gradeDialog.setSelectedGradeCode(CourseDataCache.getInstance(mContext).getCurrentGradeCode());
        gradeDialog.show();
    }


    @Override
    public void onDestroy() {
        // Requests are cancelled only in loadOnCreate mode.
        if (loadOnCreate) {
            BaseRequest.cancelByContext(mContext);
        }
        if (recommendDialog != null && recommendDialog.isShowing()) {
            recommendDialog.dismiss();
        }
        if (voucherDialog != null && voucherDialog.isShowing()) {
            voucherDialog.dismiss();
        }
        if (gradeDialog != null && gradeDialog.isShowing()) {
            gradeDialog.dismiss();
        }
        CourseDataCache.getInstance(mContext).remove(mContext);
        super.onDestroy();
    }

    /**
     * Unlike refreshGrades, it neither recomputes the grade index nor jumps to homePosition. The
     * existing tab strip is told to reload, and subject pages get message 20001 with position 0.
     */
    private void rebuildAdapter() {
        pagerAdapter = new CoursePagerAdapter(mContext, getChildFragmentManager());
        pagerAdapter.setTabMode(loadOnCreate);
        pagerAdapter.setSubjects(CourseDataCache.getInstance(mContext).getSubjects());
        pagerAdapter.setSectionId(CourseDataCache.getInstance(mContext).getCurrentGradeCode());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.notifyDataSetChanged();
        notifySubjectPage(0);
        // Keeps every subject page alive; for example, with 6 subjects the limit is 6.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }

    /**
     * 解析结果
     *
     * @param result
     */
    private void parseCourseIndex(String result, boolean saveToCache) {
        // Sets the free-for-zero-course flag, which is false when parsing yields null, and derives
        // homePosition. For a custom school, customPosition 1 gives 0 and customPosition 0 gives
        // 1, while other values keep the parsed homePosition; a non-custom school gives 0. On a
        // syntax error, courseIndex keeps its previous value, and finally acts on that value.
        Gson gson = new Gson();
        try {
            courseIndex = gson.fromJson(result, CourseUserIndex.class);
            PocketConfigManager.getInstance()
                    .setFreeForZeroCourse(
                            courseIndex != null && courseIndex.isFreeForZeroCourse());
            if (courseIndex != null) {
                if (courseIndex.isCustomSchool()) {
                    if (courseIndex.customPosition == 1) {
                        courseIndex.homePosition = 0;
                    } else if (courseIndex.customPosition == 0) {
                        courseIndex.homePosition = 1;
                    }
                } else {
                    courseIndex.homePosition = 0;
                }
            }

        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // With no index, the cached grade info is removed and a parse-error toast is shown.
            // Otherwise the index goes into the cache and the grades are rebuilt; the raw JSON is
            // cached with expiry value 86400 only when saveToCache is true.
            if (courseIndex == null) {
                UserCacheUtils.remove("pocket_grade_info");
                CommonUtils.showParseErrorToast(mContext);
            } else {
                CourseDataCache.getInstance(mContext).setCourseUserIndex(courseIndex);
                refreshGrades();
                if (saveToCache) {
                    UserCacheUtils.putStringWithExpire(
                            "pocket_grade_info",
                            result, 86400);
                }
            }

        }


    }

    /**
     * Results are ignored once the fragment is detached or not added. On success it parses without
     * caching, loads operation data only when needsFileLogin is true, then hides the loading view.
     * On failure it shows the network-error view.
     */
    private void requestCourseIndex() {
        CourseApi.getHomeParam((Activity) mContext, new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest request, String result) {
                if (mContext == null || isDetached() || !isAdded()) {
                    return;
                }
                parseCourseIndex(result, false);
                //加载运营数据
                if (CommonUtils.needsFileLogin()) {
                    loadOperationData();
                }
                stopPageLoading();
            }

            @Override
            public void onRequestFailure(BaseRequest request, int errorCode, String errorMsg) {
                if (mContext == null || isDetached() || !isAdded()) {
                    return;
                }
                showNetworkErrorWithRefresh();
            }
        });
    }

    /**
     * 是否显示拍照批改
     *
     * @return
     */
    public boolean shouldShowPhoto() {
        return courseIndex != null && courseIndex.isShowPhoto();
    }

    /**
     * 是否显示成长
     *
     * @return
     */
    public boolean shouldShowGrowUp() {
        return courseIndex != null && courseIndex.isShowGrowUp();
    }

    @Override
    public void onClick(View v) {
        // gradeNameText's id is compared at runtime because it only gets this listener in the
        // pocket app.
        int id = v.getId();
        if (id == R.id.txt_zhi_chi) {
            CommonUtils.openOnlineService(mContext);
            EmbedLogReporter.logZczxShow();
        } else if (R.id.txt_select_grade == id) {
            showGradeSelectDialog();
        } else if (id == gradeNameText.getId()) {
            showGradeSelectDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
        SubjectInfoManager.getInstance().setCourseMode(false);
    }

    @Override
    public boolean onMessage(Message msg) {
        // Codes 3004 and 20015 are forwarded to SubjectFragment, and only 3004 returns true. 5001
        // reloads the voucher and 20022 refreshes the banner helper; 20006 and 5000 are matched
        // but do nothing.
        if (msg.what == 3004 && msg != null) {
            MessageDispatcher.getInstance().dispatchMessageTo(msg, SubjectFragment.class);
            return true;
        } else if (msg.what == 20015) {
            MessageDispatcher.getInstance().dispatchMessageTo(msg, SubjectFragment.class);
        } else if (msg.what == 5001) {
            loadVoucher();
        } else if (msg.what == 20022) {
            if (pageHelper != null) {
                pageHelper.refresh();
            }
        } else if (msg.what == 20006) {
        } else if (5000 == msg.what) {
        }
        return false;
    }

    private void notifySubjectPage(int position) {
        Message msg = new Message();
        msg.what = 20001;
        msg.obj = position;
        MessageDispatcher.getInstance().dispatchMessageTo(msg, PocketSubjectFragment.class);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Logging depends on the layout. For a custom school, tab 0 is the home page and tabs from 2
     * count as subjects; otherwise subjects start at tab 1. For example, on a non-custom school
     * position 3 logs that subject's code and sets the pay source to "7". On a custom school,
     * position 0 sets it to "6" when the adapter has a subject there, and position 1 sets nothing.
     */
    @Override
    public void onPageSelected(int position) {
        //上报
        if (CourseDataCache.getInstance(mContext).isCustomSchool() && position == 0) {
            EmbedLogReporter.logHomeShow();
        } else {
            EmbedLogReporter.logYuekeLoadMore();
        }

        if (CourseDataCache.getInstance(mContext).isCustomSchool() && position > 1
                || !CourseDataCache.getInstance(mContext).isCustomSchool() && position > 0) {
            SubjectInfo subjectInfo = pagerAdapter.getSubject(position);
            if (subjectInfo != null) {
                EmbedLogReporter.logXkSubject(subjectInfo.getCode());
                UserCacheUtils.putString("course_pay_source", "7");
            }
        }
        if (CourseDataCache.getInstance(mContext).isCustomSchool() && position == 0) {
            if (pagerAdapter.getSubject(position) != null) {
                UserCacheUtils.putString("course_pay_source", "6");
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                break;
        }
    }

    @Override
    public void showPageLoading() {
        // The container is made visible before the base class shows loading, and hidden after it
        // stops.
        getPageLoadingContainer().setVisibility(View.VISIBLE);
        super.showPageLoading();
    }

    @Override
    public void stopPageLoading() {
        super.stopPageLoading();
        getPageLoadingContainer().setVisibility(View.GONE);
    }

    @Override
    public void onTryRefreshAgain() {
        requestCourseIndex();
        // Retries the course index and also refreshes PocketConfigManager.
        PocketConfigManager.getInstance().refresh();
    }

    @Override
    public ViewGroup getPageLoadingContainer() {
        // Looks the view up through rootView, so it is only valid after onCreateView.
        return (ViewGroup) rootView.findViewById(R.id.fl_load_container);
    }

    @Override
    public void onMessageMsg(Message msg) {
        switch (msg.what) {
            case 10002:
                // On 10002, if the user's tag grade code differs from the cache's current grade
                // code, the grades are rebuilt. Without a loaded index this goes back to the
                // network; otherwise refreshGrades reruns findGradeIndexFallback on the existing
                // courseIndex.
                if (isAdded() && UserManager.getInstance().getTagInfo() != null &&
                        !TextUtils.equals(UserManager.getInstance().getTagInfo().getGradeCode(),
                                CourseDataCache.getInstance(mContext).getCurrentGradeCode())) {
                    if (courseIndex == null) {
                        requestCourseIndex();
                    } else {
                        refreshGrades();
                    }
                }
                break;
        }
    }
}
