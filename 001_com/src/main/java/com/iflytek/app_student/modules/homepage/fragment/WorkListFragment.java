/*
 * Shows a student's homework in a paged, pull-to-refresh list filtered by subject and completion
 * state, and opens the matching native or web screen when an item is tapped. Refresh and load-more
 * requests go through WorkListPresenter, which answers through showWorkList or showWorkListError;
 * the isRefresh flag decides whether a response replaces or extends the WorkListAdapter content
 * and the accumulated loadedWorkList. A tap first writes the item's ids and states into the static
 * StuConstant fields, then picks a destination from flag, hwStateCode and hwType. EventBus submit
 * events change submit status in loadedWorkList and reload page 1; a long press offers clearing an
 * item's local answer cache. Items that cannot be shown lead to a low-version dialog and an update
 * check, which goes down a grayscale path or a default path.
 */
package com.iflytek.app_student.modules.homepage.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.activity.CustomDoWorkActivity;
import com.iflytek.app_student.modules.free_problem.activity.FreeProblemReportActivity;
import com.iflytek.app_student.modules.free_problem.activity.RevisingAnswerCardActivity;
import com.iflytek.app_student.modules.homepage.PersonalizedWorkReportActivity;
import com.iflytek.app_student.modules.homepage.SmartGuideActivity;
import com.iflytek.app_student.modules.homepage.StudentPresentationActivity;
import com.iflytek.app_student.modules.homepage.adapter.WorkListAdapter;
import com.iflytek.app_student.modules.homepage.data.ReportPlaceholder;
import com.iflytek.app_student.modules.homepage.iview.LoadWorkListView;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkListResponse;
import com.iflytek.app_student.modules.homepage.presenter.WorkListPresenter;
import com.iflytek.app_student.modules.punchHomework.PunchActivity;
import com.iflytek.app_student.modules.punchHomework.PunchReportActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishDoWorkCardActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishReportCardActivity;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.applib.config.EnvironmentType;
import com.iflytek.applib.update.AppUpdateChecker;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.update.GrayscaleUpLoadInfo;
import com.iflytek.elpmobile.framework.ui.update.UpdateCallback;
import com.iflytek.elpmobile.framework.ui.update.UpdateChecker;
import com.iflytek.elpmobile.framework.ui.update.UpdateInfo;
import com.iflytek.elpmobile.framework.ui.update.UpdateManager;
import com.iflytek.elpmobile.framework.ui.update.UpdatePrefs;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.net.upload.event.HomeworkSubmitEvent;
import com.iflytek.newclass.app_student.plugin.upload.event.ReSubmitEvent;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.module_smart_marking.modules.report.SmartReportActivity;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.okhttplib.HttpInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.iflytek.newclass.app_student.plugin.event_log.MessageBuilder;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>Description: 列表查看练习fragment </p>
 */

public class WorkListFragment extends BaseMvpFragment implements WorkListAdapter.LongClickListener, LoadWorkListView {

    /**
     * Argument keys for newInstance; initData reads the subject code and complete status back
     * under the same keys.
     */
    private static final String KEY_SUBJECT_CODE = "subjectCode";
    private static final String KEY_COMPLETE_STATUS = "completeStatus";
    private static final String KEY_POSITION = "POSITION";
    /**
     * Every URL built below appends HOMEWORK_ID_PARAM right after the page path, because it
     * carries the "?". STU_HW_ID_PARAM carries the "&", so it has to follow.
     */
    private static final String HOMEWORK_ID_PARAM = "?homeWorkId=";
    private static final String STU_HW_ID_PARAM = "&stuHwId=";


    /**
     * Stays -1 when no argument is given. It is passed unchanged to the presenter and adapter;
     * initView reads only 0 and 1 to choose the empty-list hint.
     */
    private int completeStatus = -1;//0：未完成，1：已完成
    /**
     * Time cursor sent with each list request. A refresh resets it to the current time, and
     * refreshListView then moves it to the create time of the last item of each non-empty page, so
     * the next load-more continues after that item.
     */
    private long lastCreateTime = -1;

    private WorkListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private WorkListPresenter presenter;
    /**
     * One-based page number. A refresh resets it to 1, a load-more increments it before its
     * request, and a failed load-more decrements it again.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Server total from the latest response. Load-more compares it with the adapter's item count
     * to decide whether another page exists.
     */
    private int totalCount;
    private String subject;
    /**
     * True for a refresh (page 1), false for a load-more. showWorkList, refreshListView and
     * showWorkListError read it to pick which animation to finish and whether to replace or append
     * rows.
     */
    private boolean isRefresh = true;

    private LinearLayout noWorkLayout;
    /**
     * Holds the items last handed to refreshListView, normally the most recently loaded page; the
     * submit events below search loadedWorkList instead.
     */
    private List<LoadWorkListResponse.ResultBean.ListBean> workList = new ArrayList<>();
    /**
     * Every item loaded since the last refresh, in display order.
     */
    private List<LoadWorkListResponse.ResultBean.ListBean> loadedWorkList = new ArrayList<>();
    private LoadingDialog loadingDialog;

    /**
     * Packs the filter into the fragment arguments, so initData can restore it when the fragment
     * is recreated.
     */
    public static WorkListFragment newInstance(int position, String subjectCode, int completeStatus) {

        WorkListFragment fragment = new WorkListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SUBJECT_CODE, subjectCode);
        bundle.putInt(KEY_COMPLETE_STATUS, completeStatus);
        bundle.putInt(KEY_POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Uses refreshLayout, so it may only be called after initView has run. autoRefresh fires the
     * refresh listener in initEvent, which reloads page 1 with the new subject and status.
     */
    public void updateFilter(String subject, int completeStatus) {
        this.subject = subject;
        this.completeStatus = completeStatus;
        refreshLayout.autoRefresh();
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_work_list;
    }

    @Override
    public void initData() {
        // With no arguments, subject stays null and completeStatus keeps its -1 default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            subject = bundle.getString(KEY_SUBJECT_CODE);
            completeStatus = bundle.getInt(KEY_COMPLETE_STATUS, -1);
        }

    }

    @Override
    public void initView() {
        loadingDialog = new LoadingDialog(mActivity);
        noWorkLayout = $(R.id.stu_no_work);
        refreshLayout = $(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        recyclerView = $(R.id.rv_stu_work);
        TextView tvNoDataHint = $(R.id.tv_no_data_hint);

        // Only statuses 0 and 1 get a custom empty hint; any other value keeps the text from the
        // layout.
        if (completeStatus == 0) {
            tvNoDataHint.setText("暂时还没有未完成的练习~");
        } else if (completeStatus == 1) {
            tvNoDataHint.setText("暂时还没有已完成的练习~");
        }

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WorkListAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        // Created only once, so a recreated view keeps the same presenter instance.
        if (presenter == null) {
            presenter = new WorkListPresenter(this);
        }
    }

    @Override
    protected void loadDataAsync() {
        super.loadDataAsync();

        // With pages already held, the list is rebuilt from them without a presenter request.
        if (CommonUtils.isEmpty(loadedWorkList)) {
            refreshLayout.autoRefresh();
        } else {
            // isRefresh is forced to true so that refreshListView clears the adapter and sets the
            // whole held list in one call instead of appending it. For example, two held pages of
            // 10 become 20 rows at once, and lastCreateTime moves to the 20th item. The old value
            // is then restored.
            boolean wasRefresh = isRefresh;
            isRefresh = true;
            workList = new ArrayList<>(loadedWorkList);
            refreshListView();
            isRefresh = wasRefresh;
        }
    }

    @Override
    public void initEvent() {
        // Load-more must be on for the OnLoadmoreListener below to fire.
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always starts from page 1, with the current time as the cursor, so
                // items created after the last load also appear.
                isRefresh = true;
                pageIndex = 1;
                lastCreateTime = getCurrentTimeMillis();
                presenter.loadWorkList(UserManager.INSTANCE.getToken(), subject, completeStatus, pageIndex, pageSize, lastCreateTime);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // isRefresh is set before the count check, so showWorkList later treats the
                // response as an append. Example: totalCount 23 with pageSize 10 gives adapter
                // count 10 then 20, both below 23, so pages 2 and 3 are requested; at 23 the toast
                // shows and no request is sent.
                isRefresh = false;
                if (adapter != null) {
                    if (adapter.getItemCount() < totalCount) {
                        pageIndex++;
                        presenter.loadWorkList(UserManager.INSTANCE.getToken(), subject, completeStatus, pageIndex, pageSize, lastCreateTime);
                    } else {
                        refreshlayout.finishLoadmore();
                        ToastHelper.showToast(getBaseActivity(), "已经是最后一页");
                    }
                }

            }
        });
        adapter.setLongClickListener(this);

        adapter.setActionListener(new WorkListAdapter.WorkListActionListener() {
            @Override
            public void setOnClick(int flag, String id, String stuHwId, int hwType, int hwStateCode, int hw_type, int submit_Status, boolean is_overdue, String classId, String flagStr, long end_time, boolean is_report, String subject_code, String alert_msg, int is_make_up, boolean is_support_show) {

                //日志
                logButtonClick(classId, alert_msg);

                //统一存储一些数据
                StuConstant.hw_id = id;
                StuConstant.stu_hw_id = stuHwId;
                StuConstant.class_id = classId;
                StuConstant.end_time = end_time;
                StuConstant.hwType = hwType;
                StuConstant.hwStateCode = hwStateCode;
                StuConstant.subject_code = subject_code;
                StuConstant.subject_id = subject_code;
                // True only when is_make_up is exactly 1; any other value counts as no make-up.
                StuConstant.isAllowMakeUp = is_make_up == 1;

                // When the item cannot be shown, nothing opens: the tap is logged, StuConstant is
                // updated and the low-version dialog appears.
                if (!is_support_show) {
                    showVersionTooLowDialog();
                } else {
                    // flag 0 opens the item by state: 1 opens the revising answer card for any
                    // type, 2 redoes, 4 opens overdue handling, and 3 or 5 does the work. flag 1
                    // opens the report. State/type pairs with no case here do nothing beyond the
                    // logging and StuConstant writes.
                    if (flag == 0) {
                        if (hwStateCode == 1) {
                            RevisingAnswerCardActivity.start(getActivity(), id, stuHwId, hwType, hwStateCode);
                        } else if (hwStateCode == 2) {
                            switch (hwType) {
                                case 1:
                                case 2:
                                case 11:
                                case 12:

                                    // For id "a1" and stuHwId "b2" this gives STU_HOST +
                                    // "/views/respondence/redo.html?homeWorkId=a1&stuHwId=b2".
                                    String syncClassUrl = H5RouterUrls.STU_HOST + "/views/respondence/redo.html"
                                            + HOMEWORK_ID_PARAM + id
                                            + STU_HW_ID_PARAM + stuHwId;
                                    // This redo page passes a fixed 2 as the second argument,
                                    // while the overdue branch below passes hwType itself.
                                    StudentJSWebActivity.start(getActivity(), syncClassUrl, 2, 1);
                                    break;
                                case 3:
                                    //自定义练习进入练习界面进行做题
                                    CustomDoWorkActivity.start2(getContext(), id, stuHwId, hwStateCode);
                                    break;
                                case 6:
                                    EnglishDoWorkCardActivity.startDoWork(getActivity(), id, stuHwId, classId);
                                    break;
                                case 7:
                                    // Boolean concatenation writes "true" or "false". For example,
                                    // state 2 with a report gives
                                    // "...&hwStateCode=2&isAlreadyHaveReport=true".
                                    StudentJSWebActivity.start(getContext(), H5RouterUrls.STU_HOST + "/views/wisdom-essay/respondence.html"
                                            + HOMEWORK_ID_PARAM + id
                                            + STU_HW_ID_PARAM + stuHwId
                                            + "&hwStateCode" + "=" + hwStateCode
                                            + "&isAlreadyHaveReport" + "=" + is_report, 7, 1);
                                    break;
                                case 13:
                                    // Punch work receives the make-up flag as a boolean, derived
                                    // the same way as StuConstant.isAllowMakeUp.
                                    PunchActivity.start(mActivity, id, stuHwId, is_make_up == 1);
                                    break;
                            }
                        } else if (hwStateCode == 4) { //过期
                            switch (hwType) {
                                case 1:
                                case 2:
                                case 11:
                                case 12:

                                    String URL2 = H5RouterUrls.STU_HOST + "/views/respondence/OverdueWork.html"
                                            + HOMEWORK_ID_PARAM + id
                                            + STU_HW_ID_PARAM + stuHwId;
                                    StudentJSWebActivity.start(getActivity(), URL2, hwType, 1);
                                    break;
                                case 3:
                                    CustomDoWorkActivity.start2(getContext(), id, stuHwId, hwStateCode);
                                    break;
                                case 6:
                                    EnglishDoWorkCardActivity.startExpiredWork(getActivity(), id, stuHwId, classId);
                                    break;
                                case 5:
                                    // Overdue type 5 opens nothing; only this toast appears.
                                    ToastHelper.showToast(getActivity(), "已过期的个性化练习不支持查看哦~");
                                    break;
                                case 7:
                                    StudentJSWebActivity.start(getContext(), H5RouterUrls.STU_HOST + "/views/wisdom-essay/respondence.html"
                                            + HOMEWORK_ID_PARAM + id
                                            + STU_HW_ID_PARAM + stuHwId
                                            + "&overDue" + "=" + is_overdue, 7, 1);
                                    break;
                                case 13:
                                    PunchActivity.start(mActivity, id, stuHwId, is_make_up == 1);
                                    break;
                                default:
                                    ToastHelper.showCommonToast(getAppContext(), "暂不支持该练习类型");
                                    break;
                            }
                        } else if (hwStateCode == 3 || hwStateCode == 5) {
                            // For states 3 and 5, essay type 7 goes through the first-open guide
                            // check; every other type is routed by openDoWorkPage.
                            if (hwType == 7) {
                                openSmartGuideOrWeb(id, stuHwId, hwStateCode, is_report);
                            } else {
                                openDoWorkPage(id, stuHwId, hwType, hwStateCode, classId, is_make_up == 1);
                            }
                        }
                    } else if (1 == flag) {
                        // The report branch ignores hwStateCode entirely and routes by hwType
                        // alone.
                        openReportPage(id, stuHwId, hwType, classId, is_overdue, is_report);
                    }
                }

            }

            @Override
            public void setReUpload(int state, int hw_source, String hw_id, String ids, String class_id, String alert_msg) {
                logButtonClick(class_id, alert_msg);
                // No list change happens here. The list is updated by the ReSubmitEvent and
                // HomeworkSubmitEvent handlers below when those events are posted.
                UploadHelper.reSubmit(getActivity(), hw_source, hw_id, ids);
            }
        });

    }

    private void logButtonClick(String classId, String alert_msg) {
        // Uses fixed module and event ids. subject_id is the fragment's filter subject, not the
        // tapped item's subject_code, and button_id carries the item's alert message.
        LoggerStatic.doLog(new MessageBuilder().setModuleId("2002").setEventId("20021001")
                .addInfo("subject_id", subject)
                .addInfo("class_id", classId)
                .addInfo("button_id", alert_msg)
                .build());
    }

    /**
     * 首次打开时进入智能引导页，否则直接打开作答页面
     */
    private void openSmartGuideOrWeb(String hwId, String stuHwId, int hwStateCode, boolean isAlreadyHaveReport) {
        // The preference key is the bare user id and defaults to true. The first essay tap per
        // user opens the guide and then stores false, so every later tap opens the web page
        // directly.
        String USER_ID = UserManager.INSTANCE.getUserId();
        boolean fristOpenSmartGuid = SharedPreferencesHelper.getBoolean(getActivity(), USER_ID, true);
        if (fristOpenSmartGuid) {
            SmartGuideActivity.startWithDetails(getActivity(), hwId, stuHwId, hwStateCode, isAlreadyHaveReport, 0);
            SharedPreferencesHelper.putBoolean(getActivity(), USER_ID, false);
        } else {
            String URL = H5RouterUrls.STU_HOST + "/views/wisdom-essay/respondence.html"
                    + HOMEWORK_ID_PARAM + hwId
                    + STU_HW_ID_PARAM + stuHwId
                    + "&hwStateCode" + "=" + hwStateCode
                    + "&isAlreadyHaveReport" + "=" + isAlreadyHaveReport;
            StudentJSWebActivity.start(getContext(), URL, 7, 1);
        }

    }


    /**
     * 跳转到练习界面
     */
    private void openDoWorkPage(String id, String stuHwId, int hwType, int hwStateCode, String classId, boolean is_make_up) {
        // Reached only for states 3 and 5. Types 9 and 5 open their do-work pages only from here;
        // an unknown type shows a toast.
        switch (hwType) {
            case 1:
            case 2:
            case 11:
            case 12:

                String URL = H5RouterUrls.STU_HOST + "/views/respondence/sync-class-topic.html"
                        + HOMEWORK_ID_PARAM + id
                        + STU_HW_ID_PARAM + stuHwId;
                StudentJSWebActivity.start(getContext(), URL, 2, 1);
                break;

            case 9:
                String URL1 = H5RouterUrls.STU_HOST + "/views/respondence/wrongExercises.html"
                        + HOMEWORK_ID_PARAM + id
                        + STU_HW_ID_PARAM + stuHwId;
                StudentJSWebActivity.start(getContext(), URL1, 9, 1);
                break;

            case 5:
                String PERSONREVIEW = H5RouterUrls.STU_HOST + "/views/respondence/personalize.html"
                        + HOMEWORK_ID_PARAM + id
                        + STU_HW_ID_PARAM + stuHwId;
                StudentJSWebActivity.start(getContext(), PERSONREVIEW, 5, 1);
                break;
            case 3:
                //自定义练习进入练习界面进行做题
                CustomDoWorkActivity.start2(getContext(), id, stuHwId, hwStateCode);
                break;
            case 6:
                EnglishDoWorkCardActivity.startDoWork(getActivity(), id, stuHwId, classId);
                break;
            case 13:
                PunchActivity.start(mActivity, id, stuHwId, is_make_up);
                break;
            default:
                ToastHelper.showCommonToast(mActivity, "暂不支持该练习类型");
                break;
        }
    }

    /**
     * 进报告界面
     */
    private void openReportPage(String id, String stuHwId, int hwType, String classId, boolean is_overdue, boolean is_report) {
        // Chooses the report screen by hwType alone. Types without a case, such as 9, get the
        // unsupported-type toast.
        switch (hwType) {
            case 1:
            case 2:
            case 11:
            case 12:
                StudentPresentationActivity.start(getActivity(), id, stuHwId, classId);
                break;
            case 3:
                FreeProblemReportActivity.start(getActivity(), id, stuHwId, classId);
                break;
            case 5:
                PersonalizedWorkReportActivity.start(getActivity(), id, stuHwId);
                break;
            case 6:
                EnglishReportCardActivity.start(getActivity(), id, stuHwId, classId);
                break;
            case 7:
                SmartReportActivity.start(getActivity(), classId, id, stuHwId, is_overdue, is_report);
                break;
            case 13:
                PunchReportActivity.start(mActivity, id, stuHwId);
                break;
                default:
                    ToastHelper.showCommonToast(mActivity, "暂不支持该练习类型");
                    break;
        }
    }

    /**
     * 获取当前时间戳
     */
    private long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 收到同步刷新事件后刷新数据
     *
     * @param placeholder
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSynchroRefreshData(ReportPlaceholder placeholder) {
        // Any posted ReportPlaceholder reloads page 1. It is delivered on the main thread because
        // it drives the refresh view.
        refreshLayout.autoRefresh();
    }

    @Override
    public void showWorkList(LoadWorkListResponse loadWorkListResponse) {
        // Ends whichever animation the current request started, before any data handling, so the
        // spinner stops even when the page is empty.
        if (isRefresh) {
            if (null != refreshLayout) {
                refreshLayout.finishRefresh();
            }
        } else {
            if (null != refreshLayout) {
                refreshLayout.finishLoadmore();
            }
        }
        // workList now holds only this page, and totalCount is overwritten by every response,
        // refresh or load-more.
        workList = loadWorkListResponse.getResult().getList();
        totalCount = loadWorkListResponse.getResult().getTotalCount();
        // A refresh empties the accumulated list before adding page 1, so loadedWorkList always
        // matches display order from the first page. A null page adds nothing, but refreshListView
        // still runs.
        if (isRefresh) {
            loadedWorkList.clear();
        }
        if (workList != null) {
            loadedWorkList.addAll(workList);
        }
        refreshListView();
    }

    private void refreshListView() {
        if (!CommonUtils.isEmpty(workList)) { //有数据显示
            noWorkLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            int size = workList.size();
            // Only the last index updates the cursor. For a 10-item page, lastCreateTime becomes
            // item 9's create time.
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    lastCreateTime = workList.get(i).getCreateTime();
                }
            }
            // On refresh, old rows are cleared before the new page is set; on load-more, the page
            // is appended after the existing rows.
            if (isRefresh) {
                adapter.clearData();
                adapter.setData(workList, completeStatus);
            } else {
                adapter.addData(workList, completeStatus);
            }

        } else if (!isRefresh) {
            noWorkLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else { //无数据显示
            noWorkLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWorkListError(ApiException e) {
        // isRefresh is left as the failed request set it; a failed load-more rolls back pageIndex.
        if (!isRefresh) {
            // Rolling back lets the next load-more request the same page. For example, a failed
            // page 3 resets pageIndex to 2, and the next pull increments it to 3 again.
            pageIndex--;
        }
        if (null != refreshLayout) {
            if (isRefresh) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadmore();
            }
        }
        showLongToast(e.getDisplayMessage());
    }

    /**
     * 上传重试之后收到businessId刷新UI
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getReUploadBussinessId(ReSubmitEvent event) {
        // Nothing to update when no pages are loaded or the event has no business id.
        if (CommonUtils.isEmpty(loadedWorkList) || TextUtils.isEmpty(event.businessId)) {
            return;
        }
        int size = loadedWorkList.size();
        for (int i = 0; i < size; i++) {
            LoadWorkListResponse.ResultBean.ListBean listBean = loadedWorkList.get(i);
            if (TextUtils.equals(event.businessId, listBean.getStuHwId())) {
                // Matches by stuHwId and sets submit status 2 on each matching item of the loaded
                // pages.
                listBean.setSubmitStatus(2);
            }
        }
        // Redraws every row, because matching items can sit anywhere in the loaded pages. No
        // request is made here.
        adapter.notifyDataSetChanged();

    }

    /**
     * 收到EventBus消息上传进度及上传结果
     *
     * @param submitEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getReUpload(HomeworkSubmitEvent submitEvent) {
        // homework_id is compared with each item's stuHwId. The status is copied as reported, so
        // progress and final states both pass through here.
        if (!CommonUtils.isEmpty(loadedWorkList) && !TextUtils.isEmpty(submitEvent.homework_id)) {
            for (int i = 0; i < loadedWorkList.size(); i++) {
                final LoadWorkListResponse.ResultBean.ListBean listBean = loadedWorkList.get(i);
                if (TextUtils.equals(submitEvent.homework_id, listBean.getStuHwId())) {
                    listBean.setSubmitStatus(submitEvent.submit_status); //进度/状态
                    // Each matching item schedules its own clear 2000 ms later. The preference
                    // file name joins the user id with the item's hwId, not its stuHwId; listBean
                    // is final so the Runnable can capture it.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //延迟清除该练习的本地缓存
                            SharedPreferencesHelper.clear(mActivity, UserManager.INSTANCE.getUserId() + listBean.getHwId());
                        }
                    }, 2000);
                }
            }
            // The redraw shows the new status at once. autoRefresh then reloads page 1, which
            // clears and rebuilds loadedWorkList. Both run whenever the list is non-empty and the
            // id is set, even if no item matched.
            adapter.notifyDataSetChanged();
            refreshLayout.autoRefresh();
        }

    }


    /**
     * item长按事件
     */
    @Override
    public void onLongClick(int position) {
        // The position and item are captured now, because the dialogs call back later and need the
        // same row.
        final int finalPosition = position;
        final LoadWorkListResponse.ResultBean.ListBean dataItem =
                adapter.getItems().get(position);
        BottomDialogFragment dialogFragment = new BottomDialogFragment.Builder()
                .addDialogItem(new BottomDialogFragment.DialogItem("清除此份练习缓存",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonDialog dialog = CommonDialog.newInstance(
                                        "清除此份练习缓存",
                                        "清除后需要重新作答此份练习，是否清除？",
                                        "取消",
                                        "确定",
                                        false
                                );
                                dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                                    @Override
                                    public void onLeftClicked() {

                                    }

                                    @Override
                                    public void onRightClicked() {
                                        // The cache is keyed by user id and stuHwId. On success
                                        // the row is first marked with status 5 and redrawn, then
                                        // page 1 is reloaded; on failure the row is left
                                        // unchanged.
                                        boolean isSuccess = UploadHelper.clearHwCache(UserManager.INSTANCE.getUserId(), dataItem.getStuHwId());
                                        if (isSuccess) {
                                            dataItem.setSubmitStatus(5);
                                            adapter.notifyItemChanged(finalPosition); //长按事件进行条目刷新
                                            refreshLayout.autoRefresh();
                                        } else {
                                            ToastHelper.showCommonToast(mActivity, "清除缓存失败");
                                        }
                                    }
                                });
                                // The confirm dialog uses the child fragment manager. Its left
                                // button does nothing, so cancelling just closes it.
                                DialogFragmentHelper.showFragmentDialog(dialog, getChildFragmentManager(), "center");

                            }
                        }
                )).
                        build();
        // A bottom sheet with a single action; the clear only happens after the second, confirming
        // dialog.
        DialogFragmentHelper.showFragmentDialog(dialogFragment, getChildFragmentManager(), "bottom");

    }

    /**
     * 提示低版本对话框
     */
    private void showVersionTooLowDialog() {
        // The left button only closes the dialog; the right button starts an update check with
        // loading and toasts enabled.
        CommonDialog dialog = DialogHelper.newInstanceTwoKey("温馨提示", "当前版本较低，会影响您的使用体验，请更新到最新版app", "暂不更新", "立即更新");
        dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClicked() {
            }

            @Override
            public void onRightClicked() {
                checkUpdate(true);
            }
        });
        DialogFragmentHelper.showFragmentDialog(dialog, getFragmentManager(), "low_version");
    }

    /**
     * 检查更新
     */
    private void checkUpdate(boolean showToast) {
        // With showToast true, a loading dialog appears here and the result callbacks dismiss it
        // and show their messages. With false, the check runs with no loading dialog or result
        // toasts.
        if (showToast) {
            showLoading("检查更新中...");
        }
        //灰度升级
        if ("1".equals(UpdatePrefs.loadUpdateType(mActivity))) {
            checkGrayscaleUpdate(showToast);
        } else {
            checkUpdateDefault(showToast);
        }
    }

    private void checkUpdateDefault(boolean showToast) {
        // onFailed and onAlreadyNew show the same "already latest" toast, so a failed check looks
        // the same to the user as no update.
        UpdateCallback updateCallback = new com.iflytek.elpmobile.framework.ui.update.UpdateCallback() {
            @Override
            public void onHasNew(UpdateInfo info) {
                if (showToast) {
                    dismissLoading();
                }
            }

            @Override
            public void onPostChoiced(boolean isPost) {
            }

            @Override
            public void onCancelChoiced() {

            }

            @Override
            public void onIgnoreChoiced() {

            }

            @Override
            public void onFailed(String message) {
                if (showToast) {
                    dismissLoading();
                    CustomToast.showToast(mActivity, "已是最新版本！", 2000);
                }
            }

            @Override
            public void onAlreadyNew() {
                if (showToast) {
                    dismissLoading();
                    CustomToast.showToast(mActivity, "已是最新版本！", 2000);
                }
            }
        };
        UpdateManager updateManager = new UpdateManager(mActivity, showToast, updateCallback, false);
        updateManager.checkUpdate();
    }

    private void checkGrayscaleUpdate(boolean showToast) {
        // The request object is serialized without setting any fields. productCode stays empty
        // unless one of the two channel checks matches.
        GrayscaleUpLoadInfo request = new GrayscaleUpLoadInfo();
        // Both literals are equal, so the environment passed to the check is RELEASE.
        final EnvironmentType environmentType = ("RELEASE".equals("RELEASE") ? EnvironmentType.RELEASE : EnvironmentType.TEST);
        String productCode = "";
        if (AppInfo.isHGChannel()) {
            productCode = AppInfo.HG_CHANNEL_NO;
        } else if (AppInfo.isZhiKeChannel()) {
            productCode = AppInfo.ZHIKE_CHANNEL_NO;
        }
        // The success result is posted to the main looper before handleGrayscaleUpdate runs, so
        // its dialog and toast calls happen on the UI thread.
        AppUpdateChecker.getInstance(getActivity().getApplication(), 15).checkVersion(environmentType, productCode, request.toJsonString(), new com.iflytek.applib.download.UpdateCallback() {
            @Override
            public void onSuccess(final HttpInfo info) throws IOException {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleGrayscaleUpdate(showToast, info);
                    }
                });
            }

            @Override
            public void onFaile(HttpInfo info) {
                // A failed grayscale request is also posted to the main thread and reported as
                // "already latest", like the default path's failure.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (showToast) {
                            dismissLoading();
                            CustomToast.showToast(mActivity, "已是最新版本！", 2000);
                        }
                    }
                });
            }
        });
    }

    /**
     * Hands the raw grayscale response to UpdateChecker, with callbacks that dismiss the loading
     * dialog and toast in the same way as checkUpdateDefault.
     */
    private void handleGrayscaleUpdate(boolean showToast, HttpInfo info) {
        com.iflytek.elpmobile.framework.ui.update.UpdateCallback updateCallback = new com.iflytek.elpmobile.framework.ui.update.UpdateCallback() {
            @Override
            public void onHasNew(UpdateInfo info) {
                if (showToast) {
                    dismissLoading();
                }
            }

            @Override
            public void onPostChoiced(boolean isPost) {
            }

            @Override
            public void onCancelChoiced() {

            }

            @Override
            public void onIgnoreChoiced() {

            }

            @Override
            public void onFailed(String message) {
                if (showToast) {
                    dismissLoading();
                    CustomToast.showToast(mActivity, "已是最新版本！", 2000);
                }
            }

            @Override
            public void onAlreadyNew() {
                if (showToast) {
                    dismissLoading();
                    CustomToast.showToast(mActivity, "已是最新版本！", 2000);
                }
            }
        };
        UpdateChecker updateChecker = new UpdateChecker(mActivity, showToast, updateCallback, false);
        updateChecker.handleUpdateResponse(info, false);
    }

    /**
     * Does nothing if called before initView has created the dialog; dismissLoading below guards
     * in the same way.
     */
    public void showLoading(String msg) {
        if (null != loadingDialog) {
            loadingDialog.show(msg);
        }
    }

    public void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

}
