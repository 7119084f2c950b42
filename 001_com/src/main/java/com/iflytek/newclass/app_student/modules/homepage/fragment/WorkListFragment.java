/*
 * Shows one subject's homework list for a completion status (0 unfinished, 1 finished), with
 * pull-to-refresh and paging, and sends a tapped item to its answering, redo, overdue or report
 * screen by state code and homework type. Refresh and load-more go through WorkListPresenter,
 * whose success and failure callbacks edit the single workList shared with NewWorkListAdapter and
 * then call updateListVisibility, which also moves lastRequestTime for the next page. EventBus
 * subscribers change items' submit status in place by matching stuHwId, and some of them reload
 * page 1. Items the server marks as not operable open an update prompt that runs either a
 * grayscale or a legacy update check. initData and initView must run before any loading, because
 * loading uses the presenter and refreshLayout they create.
 */
package com.iflytek.newclass.app_student.modules.homepage.fragment;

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
import com.iflytek.applib.ability.AbilityManager;
import com.iflytek.applib.callback.RequestCallback;
import com.iflytek.applib.config.EnvironmentType;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.update.GrayscaleUpLoadInfo;
import com.iflytek.elpmobile.framework.ui.update.GrayscaleUpdateManager;
import com.iflytek.elpmobile.framework.ui.update.OnUpdateListener;
import com.iflytek.elpmobile.framework.ui.update.UpdateConfig;
import com.iflytek.elpmobile.framework.ui.update.UpdateInfo;
import com.iflytek.elpmobile.framework.ui.update.UpdateManager;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_student.modules.free_problem.activity.CustomDoWorkActivity;
import com.iflytek.newclass.app_student.modules.free_problem.activity.FreeProblemReportActivity;
import com.iflytek.newclass.app_student.modules.free_problem.activity.RevisingAnswerCardActivity;
import com.iflytek.newclass.app_student.modules.homepage.PersonalizedWorkReportActivity;
import com.iflytek.newclass.app_student.modules.homepage.SmartGuideActivity;
import com.iflytek.newclass.app_student.modules.homepage.StudentPresentationActivity;
import com.iflytek.newclass.app_student.modules.homepage.adapter.NewWorkListAdapter;
import com.iflytek.app_student.modules.homepage.data.ReportPlaceholder;
import com.iflytek.newclass.app_student.modules.homepage.iview.IWorkListView;
import com.iflytek.newclass.app_student.modules.homepage.model.vo.LoadWorkListResponse;
import com.iflytek.newclass.app_student.modules.homepage.presenter.WorkListPresenter;
import com.iflytek.newclass.app_student.modules.personal_manual.PersonalManualReportActivity;
import com.iflytek.newclass.app_student.modules.punchHomework.PunchActivity;
import com.iflytek.newclass.app_student.modules.punchHomework.PunchReportActivity;
import com.iflytek.newclass.app_student.modules.speech_homework.activity.EnglishDoWorkCardActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishReportCardActivity;
import com.iflytek.newclass.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.newclass.app_student.plugin.event_log.MessageBuilder;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.SmartReportActivity;
import com.iflytek.newclass.app_student.plugin.upload.UploadHelper;
import com.iflytek.newclass.app_student.plugin.upload.event.HomeworkSubmitEvent;
import com.iflytek.newclass.app_student.plugin.upload.event.ReSubmitEvent;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.router.AppRouter;
import com.iflytek.newclass.app_student.tmp.HomeworkSession;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.okhttplib.HttpInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 作业列表
 */

public class WorkListFragment extends BaseMvpFragment implements NewWorkListAdapter.NewWorkListListener, IWorkListView, OnLoadmoreListener, OnRefreshListener {

    private final static String completeStatusKey = "KEY_COMPLETE_STATUS";
    private final static String subjectCodeKey = "KEY_SUBJECT_CODE";
    private final static String positionKey = "KEY_POSITION";
    /**
     * The homework id is appended first because this part opens the query with "?", and
     * stuHwIdParam then adds "&"; for example base + "/views/respondence/redo.html" + these two
     * gives ".../redo.html?homeWorkId=H&stuHwId=S".
     */
    private static final String homeWorkIdParam = "?homeWorkId=";
    private static final String stuHwIdParam = "&stuHwId=";
    private NewWorkListAdapter adapter;
    private LoadingDialog loadingDialog;
    private LinearLayout noWorkLayout;
    private RecyclerView recyclerView;
    private TextView noDataHint;
    private SmartRefreshLayout refreshLayout;
    private WorkListPresenter presenter;
    /**
     * 0 lists unfinished work and 1 lists finished work; onButtonClick, openWork and the
     * empty-hint text in initView branch on exactly these two values, and with any other value a
     * button tap does nothing.
     */
    private int completeStatus = 0;
    /**
     * Timestamp sent with every list request. onRefresh and handleSubmitResult reset it to the
     * current time for page 1; updateListVisibility then moves it to the createTime of the last
     * loaded item, which is the value onLoadmore sends for the next page.
     */
    private long lastRequestTime = System.currentTimeMillis();
    /**
     * Number of the last page merged into workList; reset to 1 when the first page is refreshed
     * and raised only after a load-more succeeds, so a failed load-more asks for the same page
     * again.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Total item count reported by the server; onLoadmore stops asking once workList holds this
     * many.
     */
    private int totalCount = 0;
    private String subjectCode;
    /**
     * The adapter is built on this same list object in initView, so every later change clears or
     * appends in place; assigning a new list here would leave the adapter showing the old one.
     */
    private List<LoadWorkListResponse.ResultBean.ListBean> workList = new ArrayList<>();

    /**
     * Packs the subject code, completion status and position into the arguments bundle; initData
     * reads back the subject code and the status, and the status defaults to 0 when it is absent.
     */
    public static WorkListFragment createInstance(int positon, String subjectCode, int completeStatus) {
        WorkListFragment fragment = new WorkListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(subjectCodeKey, subjectCode);
        bundle.putInt(completeStatusKey, completeStatus);
        bundle.putInt(positionKey, positon);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_work_list;
    }

    @Override
    public void initData() {
        // The presenter is registered with the base fragment before any request is made; its
        // results come back through the onRefresh and onLoadMore success and failure methods
        // below.
        presenter = new WorkListPresenter(this);
        addPresenter(presenter);
        Bundle bundle = getArguments();
        if (bundle != null) {
            subjectCode = bundle.getString(subjectCodeKey);
            completeStatus = bundle.getInt(completeStatusKey, 0);
        }
    }

    @Override
    public void initView() {
        loadingDialog = new LoadingDialog(mActivity);
        noWorkLayout = $(R.id.stu_no_work);
        recyclerView = $(R.id.rv_stu_work);
        noDataHint = $(R.id.tv_no_data_hint);
        refreshLayout = $(R.id.refreshLayout);

        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        // The empty-state hint depends on the status read in initData, so initData must run first;
        // for any status other than 0 or 1 the layout's own text stays.
        if (0 == completeStatus) {
            noDataHint.setText("暂时还没有未完成的练习~");
        } else if (1 == completeStatus) {
            noDataHint.setText("暂时还没有已完成的练习~");
        }
        workList = new ArrayList<>();
        adapter = new NewWorkListAdapter(mActivity, completeStatus, workList);
        adapter.setListener(this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(adapter);
        // The list starts visible; the no-work layout appears only after a load leaves workList
        // empty, through updateListVisibility.
        noWorkLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void loadDataAsync() {
        super.loadDataAsync();
        // With nothing loaded yet, refreshLayout.autoRefresh() is called and the views keep the state
        // set in initView. Otherwise only the held list is redrawn.
        if (CommonUtils.isEmpty(workList)) {
            refreshLayout.autoRefresh();
            return;
        }
        updateListVisibility();
    }

    /**
     * 加载新科目
     *
     * @param subjectCode
     * @param completeStatus
     */
    public void reloadWithSubject(String subjectCode, int completeStatus) {
        // Changes the query for all later requests and starts the refresh animation, whose
        // onRefresh callback reloads page 1; refreshLayout must already exist, so this works only
        // after initView.
        this.subjectCode = subjectCode;
        this.completeStatus = completeStatus;
        refreshLayout.autoRefresh();
    }

    /**
     * 记录按钮点击的事件日志
     */
    private void logClick(String classId, String buttonId) {
        // Every button tap is logged under the same module and event ids, together with this
        // fragment's subject code and the caller's class id and button id.
        LoggerStatic.doLog(new MessageBuilder().setModuleId("2002").
                setEventId("20021001").
                addInfo("subject_id", subjectCode).
                addInfo("class_id", classId).
                addInfo("button_id", buttonId).build());
    }

    /**
     * 智慧小论文作答，首次进入时先打开导学页
     */
    private void openRespondence(String hwId, String stuHwId, int hwStateCode, boolean isAlreadyHaveReport) {
        // The preference key is the user id itself with a default of true, so the guide page opens
        // the first time each user gets here; the flag is then written false and later calls go
        // straight to the essay page.
        boolean needInstruction = SharedPreferencesHelper.getBoolean(getActivity(), UserManager.INSTANCE.getUserId(), true);
        if (needInstruction) {
            SmartGuideActivity.start(getActivity(), hwId, stuHwId, hwStateCode, isAlreadyHaveReport, 0);
            SharedPreferencesHelper.putBoolean(getActivity(), UserManager.INSTANCE.getUserId(), false);
        } else {
            // The page receives the homework ids plus the state code and whether a report already
            // exists, for example "&hwStateCode=3&isAlreadyHaveReport=false" after the ids.
            String url = AppRouter.H5_BASE_URL + "/views/wisdom-essay/respondence.html" + homeWorkIdParam
                    + hwId + stuHwIdParam + stuHwId +
                    "&hwStateCode=" + hwStateCode + "&isAlreadyHaveReport=" + isAlreadyHaveReport;
            StudentJSWebActivity.start(getContext(), url, 7, 1);
        }
    }

    /**
     * Opens the answering screen chosen by homework type: types 1, 2, 11 and 12 share one web
     * page, 5, 9 and 15 each have their own web page, 3, 6 and 13 open native screens, and any
     * other type only shows an unsupported-type toast. Type 7 never arrives here because openWork
     * sends it to openRespondence.
     */
    private void openPractice(String hwId, String stuHwId, int hwType, int hwStateCode, String classId, boolean isAllowMakeUp, boolean isManualSecurity) {
        String url;
        switch (hwType) {
            case 1:
            case 2:
            case 11:
            case 12:
                url = AppRouter.H5_BASE_URL + "/views/respondence/sync-class-topic.html" + homeWorkIdParam + hwId + stuHwIdParam + stuHwId;
                StudentJSWebActivity.start(getContext(), url, 2, 1);
                break;
            case 3:
                CustomDoWorkActivity.start(getContext(), hwId, stuHwId, hwStateCode);
                break;
            case 5:
                url = AppRouter.H5_BASE_URL + "/views/respondence/personalize.html" + homeWorkIdParam + hwId + stuHwIdParam + stuHwId;
                StudentJSWebActivity.start(getContext(), url, 5, 1);
                break;
            case 6:
                EnglishDoWorkCardActivity.startDoWork(getActivity(), hwId, stuHwId, classId);
                break;
            case 13:
                PunchActivity.startPunch(mActivity, hwId, stuHwId, isAllowMakeUp);
                break;
            case 9:
                url = AppRouter.H5_BASE_URL + "/views/respondence/wrongExercises.html" + homeWorkIdParam + hwId + stuHwIdParam + stuHwId;
                StudentJSWebActivity.start(getContext(), url, 9, 1);
                break;

            case 15:
                // Type 15 can be answered only when the item's isManualSecurity flag is set;
                // otherwise a toast says the permission is missing and nothing opens.
                if (isManualSecurity) {
                    url = AppRouter.H5_BASE_URL + "/views/IndividLearn/individ-learn-topic.html#/" + homeWorkIdParam + hwId + stuHwIdParam + stuHwId;
                    StudentJSWebActivity.start(getContext(), url, 15, 1);
                } else {
                    ToastHelper.showCommonToast(mActivity, "您当前未开通个性化作业权限，无法进行作答。");
                }
                break;
            default:
                ToastHelper.showCommonToast(mActivity, "暂不支持该练习类型");
                break;
        }
    }

    /**
     * 打开报告详情
     */
    private void openReport(String hwId, String stuHwId, int hwType, String classId, boolean isOverdue, boolean isAlreadyHaveReport) {
        // Used for finished work: each supported type opens its report screen, with types 1, 2, 11
        // and 12 sharing one; type 7 also passes the overdue and report-exists flags, while type 9
        // and every other type only get a toast.
        switch (hwType) {
            case 1:
            case 2:
            case 11:
            case 12:
                StudentPresentationActivity.start(getActivity(), hwId, stuHwId, classId);
                break;
            case 3:
                FreeProblemReportActivity.start(getActivity(), hwId, stuHwId, classId);
                break;
            case 5:
                PersonalizedWorkReportActivity.start(getActivity(), hwId, stuHwId);
                break;
            case 7:
                SmartReportActivity.start(getActivity(), classId, hwId, stuHwId, isOverdue, isAlreadyHaveReport);
                break;
            case 6:
                EnglishReportCardActivity.start(getActivity(), hwId, stuHwId, classId);
                break;
            case 15:
                PersonalManualReportActivity.start(getActivity(), hwId, stuHwId, classId);
                break;
            case 13:
                PunchReportActivity.start(mActivity, hwId, stuHwId);
                break;

            default:
                ToastHelper.showCommonToast(mActivity, "暂不支持该练习类型");
                break;
        }
    }

    /**
     * The one place that brings the views in line with workList after every load result: a
     * non-empty list shows the recycler, redraws it and records the last item's createTime as
     * lastRequestTime for the next load-more; an empty list shows the no-work layout instead.
     */
    private void updateListVisibility() {
        if (!CommonUtils.isEmpty(workList)) {
            noWorkLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            lastRequestTime = workList.get(workList.size() - 1).getCreateTime();
            adapter.notifyDataSetChanged();
        } else {
            noWorkLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 重新提交时更新businessId对应条目的状态
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getReUploadBussinessId(ReSubmitEvent event) {
        // Runs on the main thread for each posted ReSubmitEvent; every item whose stuHwId equals
        // the event's businessId is marked status 2, which onButtonClick answers with a
        // "submitting" toast instead of opening the work. Nothing happens when the list or the id
        // is empty.
        if (!CommonUtils.isEmpty(workList) && !TextUtils.isEmpty(event.businessId)) {
            int wordCount = workList.size();
            for (int i = 0; i < wordCount; i++) {
                LoadWorkListResponse.ResultBean.ListBean stubean = workList.get(i);
                if (TextUtils.equals(event.businessId, stubean.getStuHwId())) {
                    stubean.setSubmitStatus(2);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getReUpload(HomeworkSubmitEvent event) {
        // Code 3061 first shows a non-cancelable notice and applies the result only when its right
        // button is tapped; the notice is shown only while this fragment is visible to the user,
        // so a fragment that is not visible leaves its list unchanged for that event. Any other
        // code is applied at once.
        if (event.code == 3061) {
            final CommonDialog commonDialog = CommonDialog.newInstance("温馨提示", "很抱歉，作业已超过作业截止时间，无法正常提交", "", "好的", true);
            commonDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {

                }

                @Override
                public void onRightClicked() {
                    handleSubmitResult(event);
                }
            });
            commonDialog.setCancelable(false);
            if (getUserVisibleHint()) {
                commonDialog.show(getChildFragmentManager(), "time_end");
            }
        } else {
            handleSubmitResult(event);
        }
    }

    /**
     * Copies the event's submit status onto each item whose stuHwId matches homework_id, clears
     * that user's per-homework preference entry two seconds later, redraws, and then reloads page
     * 1 from the current time so the server's state replaces the locally set status. Does nothing
     * when the list or the id is empty.
     */
    private void handleSubmitResult(final HomeworkSubmitEvent event) {
        if (!CommonUtils.isEmpty(workList) && !TextUtils.isEmpty(event.homework_id)) {
            for (int i = 0; i < workList.size(); i++) {
                final LoadWorkListResponse.ResultBean.ListBean listBean = workList.get(i);
                if (TextUtils.equals(event.homework_id, listBean.getStuHwId())) {
                    listBean.setSubmitStatus(event.submit_status);
                    // The delayed clear runs on the main thread through the recycler's handler;
                    // its key is the user id followed by the item's hwId.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferencesHelper.clear(mActivity, UserManager.INSTANCE.getUserId() + listBean.getHwId());
                        }
                    }, 2*1000);
                }
            }
            adapter.notifyDataSetChanged();
            lastRequestTime = System.currentTimeMillis();
            presenter.refreshWorkList(UserManager.INSTANCE.getToken(), subjectCode, completeStatus, 1, pageSize, lastRequestTime);
        }
    }

    @Override
    public void onItemClick(int postion) {
    }

    @Override
    public void onItemLongClick(final int postion) {
        final LoadWorkListResponse.ResultBean.ListBean listBean = workList.get(postion);
        // Only a failed submission (status 4) on work that is not overdue offers the
        // cache-clearing menu; a long press on any other item does nothing.
        if (!listBean.isOverDue() && listBean.getSubmitStatus() == 4) {
            removeSubmitCacheDialog(postion, listBean);
        }
    }

    private void removeSubmitCacheDialog(final int postion, final LoadWorkListResponse.ResultBean.ListBean listBean) {
        // Two dialogs follow each other: a bottom menu with a single item, then a confirmation
        // dialog; the cache is cleared only from the confirmation's right button.
        BottomDialogFragment fragment = new BottomDialogFragment.Builder()
                .addDialogItem(new BottomDialogFragment.DialogItem("清除此份练习缓存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final CommonDialog commonDialog = CommonDialog.newInstance("清除此份练习缓存",
                                "清除后需要重新作答此份练习，是否清除？",
                                "取消", "确定", false);
                        commonDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                            @Override
                            public void onLeftClicked() {
                            }

                            @Override
                            public void onRightClicked() {
                                // On success the item is marked 5 and redrawn at once, then the
                                // list refreshes so the server's state replaces it; on failure the
                                // item keeps status 4 and a toast is shown.
                                if (UploadHelper.clearHwCache(UserManager.INSTANCE.getUserId(), listBean.getStuHwId())) {
                                    listBean.setSubmitStatus(5);
                                    adapter.notifyItemChanged(postion);
                                    refreshLayout.autoRefresh();
                                } else {
                                    ToastHelper.showCommonToast(mActivity, "清除缓存失败");
                                }
                            }
                        });
                        DialogFragmentHelper.showFragmentDialog(commonDialog, getChildFragmentManager(), "center");
                    }
                }))
                .build();
        DialogFragmentHelper.showFragmentDialog(fragment, getChildFragmentManager(), "bottom");
    }

    /**
     * 按钮点击
     *
     * @param position
     */
    @Override
    public void onButtonClick(int position) {
        // Decides from the submit state before opening anything. For unfinished work that is not
        // overdue, status 4 resubmits the upload and 3 and 2 only show a toast; otherwise the work
        // opens when it is overdue or its state code is 1 to 5. For example, an overdue item with
        // status 4 skips the resubmit and opens. Finished work always opens.
        final LoadWorkListResponse.ResultBean.ListBean info = workList.get(position);
        LoadWorkListResponse.ResultBean.ListBean.HomeWorkStateBean state = info.getHomeWorkState();
        if (completeStatus == 0) {//未完成
            if (!info.isOverDue() && info.getSubmitStatus() == 4) {//提交失败
                logClick(info.getClassId(), "6");
                //重新提交
                UploadHelper.reSubmit(mActivity, 3, info.getStuHwId(), UserManager.INSTANCE.getUserId());
            } else if (!info.isOverDue() && info.getSubmitStatus() == 3) {//正在上传
                ToastHelper.showToast(mActivity, "正在上传中");
            } else if (!info.isOverDue() && info.getSubmitStatus() == 2) {//正在提交
                ToastHelper.showToast(mActivity, "正在提交");
            } else if (info.isOverDue() || (state != null && (state.getStateCode() == 1 ||
                    state.getStateCode() == 2 || state.getStateCode() == 3
                    || state.getStateCode() == 4 || state.getStateCode() == 5))) {
                openWork(info);
            }
        } else if (1 == completeStatus) {
            openWork(info);
        }
    }

    private void openWork(LoadWorkListResponse.ResultBean.ListBean info) {
        // A missing state is treated as -1, which matches no branch below, so for unfinished work
        // such an item is logged and stored in the session but opens nothing.
        int stateCode = info.getHomeWorkState() == null ? -1 : info.getHomeWorkState().getStateCode();
        String type = "";
        // Picks the logged button id from the correction status: with AI correction, statuses 1 to
        // 3 all log "8"; without it, 1 and 2 log "7" and 3 logs "8"; any other status logs an
        // empty id.
        if (info.getIsAiCorrect() == 1) {
            switch (info.getCorrectStatus()) {
                case 1:
                case 2:
                    type = "8";
                    break;
                case 3:
                    type = "8";
                    break;
                default:
                    break;
            }
        } else {
            switch (info.getCorrectStatus()) {
                case 1:
                case 2:
                    type = "7";
                    break;
                case 3:
                    type = "8";
                    break;
                default:
                    break;
            }
        }
        logClick(info.getClassId(), type);

        // 记录当前作业基本信息
        HomeworkSession.hwId = info.getHwId();
        HomeworkSession.stuHwId = info.getStuHwId();
        HomeworkSession.classId = info.getClassId();
        HomeworkSession.endTime = info.getEndTime();
        HomeworkSession.hwType = info.getHwType();
        HomeworkSession.stateCode = stateCode;
        HomeworkSession.subjectCode = info.getSubjectCode();
        HomeworkSession.subjectId = info.getSubjectCode();
        HomeworkSession.isAllowMakeup = info.getIsAllowMakeup()==1;

        // Items the server marks as not operable show the update prompt instead of any screen.
        if (!info.isCanOperation()) {
            showLowVersionDialog();
            return;
        }
        if (completeStatus == 0) {
            // State 1 opens the revising answer card whatever the homework type.
            if (stateCode == 1) {
                RevisingAnswerCardActivity.start(getActivity(), info.getHwId(),
                        info.getStuHwId(), info.getHwType(), stateCode);
            } else if (stateCode == 2) {//标准重做
                String url;
                // Redo chosen by type; types without a case here, such as 5, 9 and 15, open
                // nothing and show no toast.
                switch (info.getHwType()) {
                    case 1:
                    case 2:
                    case 11:
                    case 12:
                        url = AppRouter.H5_BASE_URL + "/views/respondence/redo.html" + homeWorkIdParam + info.getHwId() + stuHwIdParam + info.getStuHwId();
                        StudentJSWebActivity.start(getActivity(), url, 2, 1);
                        break;
                    case 3:
                        CustomDoWorkActivity.start(getContext(), info.getHwId(), info.getStuHwId(), stateCode);
                        break;
                    case 7:
                        url = AppRouter.H5_BASE_URL + "/views/wisdom-essay/respondence.html" + homeWorkIdParam
                                + info.getHwId() + stuHwIdParam + info.getStuHwId() +
                                "&hwStateCode=" + stateCode + "&isAlreadyHaveReport=" + info.isHasLockReport();
                        StudentJSWebActivity.start(getContext(), url, 7, 1);
                        break;
                    case 6:
                        EnglishDoWorkCardActivity.startDoWork(getActivity(), info.getHwId(),
                                info.getStuHwId(),
                                info.getClassId());
                        break;
                    case 13:
                        PunchActivity.startPunch(mActivity, info.getHwId(), info.getStuHwId(), info.getIsAllowMakeup() == 1);
                        break;
                }
            } else if (stateCode == 4) {//已过期
                String url;
                // Overdue view chosen by type: the web page for types 1, 2, 11 and 12 is started
                // with the item's own type rather than a fixed one, type 5 only shows a toast, and
                // type 6 opens the English card in review mode rather than answering mode.
                switch (info.getHwType()) {
                    case 1:
                    case 2:
                    case 11:
                    case 12:
                        url = AppRouter.H5_BASE_URL + "/views/respondence/OverdueWork.html" + homeWorkIdParam + info.getHwId() + stuHwIdParam + info.getStuHwId();
                        StudentJSWebActivity.start(getActivity(), url, info.getHwType(), 1);
                        break;
                    case 3:
                        CustomDoWorkActivity.start(getContext(), info.getHwId(), info.getStuHwId(), stateCode);
                        break;
                    case 5:
                        ToastHelper.showToast(getActivity(), "已过期的图谱练习不支持查看哦~");
                        break;
                    case 7:
                        url = AppRouter.H5_BASE_URL + "/views/wisdom-essay/respondence.html" + homeWorkIdParam
                                + info.getHwId() + stuHwIdParam + info.getStuHwId() + "&overDue=" + info.isOverDue();
                        StudentJSWebActivity.start(getContext(), url, 7, 1);
                        break;
                    case 6:
                        EnglishDoWorkCardActivity.startReview(getActivity(), info.getHwId(),
                                info.getStuHwId(), info.getClassId());
                        break;
                    case 13:
                        PunchActivity.startPunch(mActivity, info.getHwId(), info.getStuHwId(), info.getIsAllowMakeup() == 1);
                        break;
                    case 15:
                        if (info.isManualSecurity()) {
                            url = AppRouter.H5_BASE_URL + "/views/IndividLearn/over-dueWork.html" + homeWorkIdParam + info.getHwId() + stuHwIdParam + info.getStuHwId();
                            StudentJSWebActivity.start(getContext(), url, 5, 1);
                        } else {
                            ToastHelper.showCommonToast(mActivity, "您当前未开通个性化作业权限，无法进行作答。");
                        }
                        break;
                    default:
                        ToastHelper.showCommonToast(getAppContext(), "暂不支持该练习类型");
                        break;
                }

            } else if (stateCode == 3 || stateCode == 5) {
                // States 3 and 5 share the answering path: type 7 goes through openRespondence,
                // which may show the guide page first, and every other type goes through
                // openPractice.
                if (info.getHwType() == 7) {
                    openRespondence(info.getHwId(), info.getStuHwId(), stateCode, info.isHasLockReport());
                } else {
                    openPractice(info.getHwId(), info.getStuHwId(), info.getHwType(), stateCode, info.getClassId(), info.getIsAllowMakeup() == 1, info.isManualSecurity());
                }
            }
        } else if (1 == completeStatus) {
            // Finished work always opens a report, whatever its state code.
            openReport(info.getHwId(), info.getStuHwId(), info.getHwType(), info.getClassId(), info.isOverDue(), info.isHasLockReport());
        }
    }

    /**
     * 当前版本过低时提示更新
     */
    private void showLowVersionDialog() {
        // The right button starts an update check that shows loading and result toasts; the left
        // button only closes the dialog.
        CommonDialog commonDialog = DialogHelper.newInstanceTwoKey("温馨提示",
                "当前版本较低，会影响您的使用体验，请更新到最新版app",
                "暂不更新", "立即更新");
        commonDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClicked() {
            }

            @Override
            public void onRightClicked() {
                checkUpdate(true);
            }
        });
        DialogFragmentHelper.showFragmentDialog(commonDialog, getFragmentManager(), "low_version");
    }

    /**
     * 检查更新
     *
     * @param showDialog
     */
    private void checkUpdate(boolean showDialog) {
        // With showDialog set, a loading dialog appears, and the has-new, already-new and failure
        // callbacks hide it again.
        if (showDialog) {
            showLoading("检查更新中...");
        }
        // Update mode "1" selects the grayscale check; any other value, null included, uses the
        // legacy check.
        if ("1".equals(UpdateConfig.getUpdateMode(mActivity))) {
            checkGrayscaleUpdate(showDialog);
        } else {
            checkUpdateLegacy(showDialog);
        }
    }

    /**
     * 普通更新方式
     *
     * @param showDialog
     */
    private void checkUpdateLegacy(final boolean showDialog) {
        // Legacy check: a failure is reported to the user the same way as being up to date, and
        // both toasts appear only when showDialog is true.
        new UpdateManager(mActivity, showDialog, new OnUpdateListener() {
            @Override
            public void onPostChoiced(boolean isNeedUpdate) {

            }

            @Override
            public void onHasNew(UpdateInfo info) {
                if (showDialog) {
                    hideLoading();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (showDialog) {
                    hideLoading();
                    CustomToast.showToast(mActivity, "已是最新版本！", 2000);
                }
            }

            @Override
            public void onAlreadyNew() {
                if (showDialog) {
                    hideLoading();
                    CustomToast.showToast(mActivity, "已是最新版本！", 2000);
                }
            }

            @Override
            public void onCancelChoiced() {

            }

            @Override
            public void onIgnoreChoiced() {

            }
        }, false).checkUpdate();
    }

    /**
     * 灰度更新
     *
     * @param showDialog
     */
    private void checkGrayscaleUpdate(final boolean showDialog) {
        GrayscaleUpLoadInfo upLoadInfo = new GrayscaleUpLoadInfo();
        EnvironmentType environmentType = EnvironmentType.RELEASE;

        EnvironmentType serverType;
        if ("RELEASE".equals("RELEASE")) {
            serverType = EnvironmentType.RELEASE;
        } else {
            serverType = EnvironmentType.TEST;
        }
        String channelNo = "";
        // Channel number sent with the request: the HG channel is checked first, then ZhiKe, and
        // otherwise an empty string is sent.
        if (AppInfo.isHGChannel()) {
            channelNo = AppInfo.HG_CHANNEL_NO;
        } else if (AppInfo.isZhiKeChannel()) {
            channelNo = AppInfo.ZHIKE_CHANNEL_NO;
        }
        // Both callbacks re-post to the main looper before touching dialogs or toasts, so that
        // work runs on the main thread whichever thread the request calls back on.
        AbilityManager.getInstance(getActivity().getApplication(), 15)
                .request(serverType, channelNo, upLoadInfo.toJsonString(), new RequestCallback() {
                    @Override
                    public void onSuccess(final HttpInfo httpInfo) throws IOException {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                handleGrayscaleUpdate(showDialog, httpInfo);
                            }
                        });
                    }

                    @Override
                    public void onFaile(HttpInfo httpInfo) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (showDialog) {
                                    hideLoading();
                                    CustomToast.showToast(mActivity, "已是最新版本！", 2000);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Hands the raw response to GrayscaleUpdateManager, whose listener behaves like the one in
     * checkUpdateLegacy: has-new hides the loading dialog, while failure and already-new hide it
     * and show a toast saying the app is up to date.
     */
    private void handleGrayscaleUpdate(final boolean showDialog, HttpInfo httpInfo) {
        new GrayscaleUpdateManager(mActivity, showDialog, new OnUpdateListener() {
            @Override
            public void onPostChoiced(boolean isNeedUpdate) {

            }

            @Override
            public void onHasNew(UpdateInfo info) {
                if (showDialog) {
                    hideLoading();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (showDialog) {
                    hideLoading();
                    CustomToast.showToast(mActivity, "已是最新版本！", 2000);
                }
            }

            @Override
            public void onAlreadyNew() {
                if (showDialog) {
                    hideLoading();
                    CustomToast.showToast(mActivity, "已是最新版本！", 2000);
                }
            }

            @Override
            public void onCancelChoiced() {

            }

            @Override
            public void onIgnoreChoiced() {

            }
        }, false).handleUpdateInfo(httpInfo, false);
    }

    /**
     * Both loading helpers do nothing until initView has created the dialog.
     */
    public void showLoading(String msg) {
        if (loadingDialog != null) {
            loadingDialog.showLoading(msg);
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A pull-down always restarts at page 1 with the current time; onRefreshSuccess then
        // replaces the whole list.
        lastRequestTime = System.currentTimeMillis();
        presenter.refreshWorkList(UserManager.INSTANCE.getToken(), subjectCode, completeStatus, 1, pageSize, lastRequestTime);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Paging stops when nothing is loaded or workList already holds totalCount items. Example
        // with pageSize 10 and totalCount 23: refresh gives 10 items, page 2 brings 20, page 3
        // brings 23, and the next pull only shows the last-page toast.
        if (CommonUtils.isEmpty(workList) || workList.size() >= totalCount) {
            refreshlayout.finishLoadmore();
            ToastHelper.showToast(getBaseActivity(), "已经是最后一页");
        } else {
            // Requests the page after pageIndex with lastRequestTime, which updateListVisibility
            // set to the last item's createTime; pageIndex itself advances only in
            // onLoadMoreSuccess.
            presenter.loadMoreWorkList(UserManager.INSTANCE.getToken(), subjectCode, completeStatus, pageIndex + 1, pageSize, lastRequestTime);
        }
    }

    @Override
    public void onRefreshSuccess(List<LoadWorkListResponse.ResultBean.ListBean> beans, int totalCount) {
        // Both indicators are stopped whichever request ran; the list is cleared and refilled in
        // place, and pageIndex goes back to 1.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        workList.clear();
        pageIndex = 1;
        workList.addAll(beans);
        this.totalCount = totalCount;
        updateListVisibility();
    }

    @Override
    public void onRefreshFailed(ApiException e) {
        // On failure the items loaded earlier stay, and only the visibility is checked again.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        showLongToast(e.getDisplayMessage());
        updateListVisibility();
    }

    @Override
    public void onLoadMoreSuccess(List<LoadWorkListResponse.ResultBean.ListBean> beans, int totalCount) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // The page counter goes up before the items are appended, so pageIndex always names the
        // last page merged.
        pageIndex++;
        workList.addAll(beans);
        this.totalCount = totalCount;
        updateListVisibility();
    }

    @Override
    public void onLoadMoreFailed(ApiException e) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        showLongToast(e.getDisplayMessage());
        updateListVisibility();
    }

    /**
     * Any ReportPlaceholder event reloads page 1 by calling onRefresh directly, so no refresh
     * animation starts; onRefresh does not use the layout argument it is given.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSynchroRefreshData(ReportPlaceholder event) {
        //重新加载数据列表
        onRefresh(refreshLayout);
    }
}
