/*
 * Shows a study plan's self-test paper as a one-row list and handles its download and practice
 * buttons. A refresh calls requestData, which asks the network manager for the paper with this
 * view as listener. onSuccess parses the reply into a SelfCheckoutInfo, and updateView puts it
 * into the adapter as a single row. A SelfCheckoutManager, shared with the adapter, runs downloads
 * and reports each progress, success or failure back here, and the view only redraws. onValue must
 * deliver a StudyPlanInfo before any refresh.
 */
package com.iflytek.elpmobile.paper.ui.individualization.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.Gson;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.filedownload.info.DownloadInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.NoScrollListView;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.individualization.SelfCheckoutPaperDetailActivity;
import com.iflytek.elpmobile.paper.ui.individualization.adapter.SelfCheckoutAdapter;
import com.iflytek.elpmobile.paper.ui.individualization.model.SelfCheckoutInfo;
import com.iflytek.elpmobile.paper.ui.individualization.model.SelfCheckoutPaperDTO;
import com.iflytek.elpmobile.paper.ui.individualization.model.StudyPlanInfo;
import com.iflytek.elpmobile.paper.ui.individualization.selfcheckout.SelfCheckoutManager;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.widget.Callback;
import com.iflytek.elpmobile.paper.widget.refreshable.BaseRefreshableLinearLayout;
import com.loopj.android.http.k;

import java.util.ArrayList;

/**
 * 自主测试
 */
public class StudySelfCheckoutView extends BaseRefreshableLinearLayout implements NetworkCallbacks.SuccessListener, SelfCheckoutAdapter.SelfCheckoutClickListener, SelfCheckoutManager.SelfCheckoutListener, Callback<Object> {

    /**
     * Returned by getRefreshTag to identify this view to the refreshable base class.
     */
    private static final String TAG_NAME = "study_self_checkout";

    private NoScrollListView listView;

    private View emptyView;

    /**
     * Created in the constructor with this view as its listener and passed to the adapter, so both
     * work on the same download state.
     */
    private SelfCheckoutManager presenter;

    private SelfCheckoutAdapter selfCheckoutAdapter;

    private StudyPlanInfo studyPlan;

    /**
     * Overwritten by each successful reply; it can become null if the reply parses to nothing.
     */
    private SelfCheckoutInfo selfCheckoutInfo;

    private PaymentGuidanceDialog paymentDialog;

    public StudySelfCheckoutView(Context context) {
        this(context, null);
    }

    public StudySelfCheckoutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudySelfCheckoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as the root attaches the layout directly to this view.
        View view = inflate(context, R.layout.study_self_checkout_view, this);

        // Must come before bindViews, which hands the presenter to the adapter; in the reverse
        // order the adapter would get null.
        presenter = new SelfCheckoutManager(context, this);

        bindViews(view);
    }

    /**
     * Without a study plan the refresh is closed as failed at once; otherwise the exam id and
     * subject code are sent and the reply comes to onSuccess or onFailed.
     */
    private void requestData() {
        if(studyPlan == null){
            onRefreshFinished(false);
            return;
        }
        //获取自主测试数据
        AppEngine.getInstance().getNetworkManager().requestSelfCheckoutInfo(getContext(), studyPlan.getExamId(), studyPlan.getSubjectCode(), this, true);
    }

    /**
     * A null result changes nothing, so the previous row and visibility stay as they were.
     */
    private void updateView() {

        if (selfCheckoutInfo != null) {
            listView.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);

            // The adapter takes a list, so the single paper is wrapped in a one-element list.
            ArrayList<SelfCheckoutInfo> datas = new ArrayList<>();
            datas.add(selfCheckoutInfo);

            selfCheckoutAdapter.addItems(datas, true);
            selfCheckoutAdapter.notifyDataSetChanged();
        }
    }

    private void bindViews(View view) {
        listView = (NoScrollListView) view.findViewById(R.id.listview_self_checkout);
        emptyView = view.findViewById(R.id.empty_view);

        selfCheckoutAdapter = new SelfCheckoutAdapter(getContext(), null, presenter);
        selfCheckoutAdapter.setCallback(this);
        listView.setAdapter(selfCheckoutAdapter);
    }

    @Override
    public void onValue(Object value) {
        if(value instanceof StudyPlanInfo){
            studyPlan = (StudyPlanInfo)value;
        }
    }

    @Override
    public void onEvent(Object event) {
        // The event only triggers a redraw; the adapter reflects whatever state its shared objects
        // hold.
        if (event instanceof SelfCheckoutInfo) {
            selfCheckoutAdapter.notifyDataSetChanged();
        }
    }

    /**@see BaseRefreshableLinearLayout*/
    @Override
    public k getRequestHandle() {
        // Only starts the asynchronous request and returns null; onSuccess or onFailed ends the
        // refresh.
        requestData();
        return null;
    }

    /**@see BaseRefreshableLinearLayout*/
    @Override
    public String getRefreshTag() {
        return TAG_NAME;
    }

    @Override
    public void onFailed(int errCode, String errString) {
        onRefreshFinished(false);
    }

    /**
     * Parses and redraws only when the view's context is an Activity that is not finishing; the
     * cast means this view must be created with an Activity context.
     */
    @Override
    public void onSuccess(Object result) {
        if (result != null) {
            if (getContext() != null && !((Activity) getContext()).isFinishing()) {
                Gson gson = new Gson();
                selfCheckoutInfo = gson.fromJson(result.toString(), SelfCheckoutInfo.class);

                updateView();
            }
        }

        // Finishes the refresh as successful in every case reached here, including a null result
        // or a finishing Activity.
        onRefreshFinished(true);
    }

    /**
     * Chooses the action from the current download task. With no task, or in a failed or any
     * unlisted state, it starts the download through handleCheckout. In the init and downloading
     * states it does nothing, and after success it opens the paper by id. Each action that runs is
     * recorded under its own label.
     */
    @Override
    public void onDownloadClick(int position, SelfCheckoutInfo mode) {
        //点击下載
        DownloadInfo downloadTask = presenter.getDownloadTask(mode);
        // A null task means no download has been started for this paper yet.
        if (downloadTask != null) {
            switch (downloadTask.getState()) {
                case init:
                case downloading:
                    //未开始或下载中 不做处理
                    break;
                case success:
                    //下载成功 打开文件
                    presenter.openPaper(mode.getId());

                    OperateRecord.recordSelfCheckoutAction(mode.getId(), "查看密卷", 0);
                    break;
                case failed:
                    //下载失败 重新下载
                    OperateRecord.recordSelfCheckoutAction(mode.getId(), "重新下载", 0);

                    presenter.handleCheckout(mode);
                    break;
                default:
                    OperateRecord.recordSelfCheckoutAction(mode.getId(), "下载", 0);

                    presenter.handleCheckout(mode);
                    break;
            }
        } else {
            presenter.handleCheckout(mode);
            OperateRecord.recordSelfCheckoutAction(mode.getId(), "下载", 0);
        }
    }

    @Override
    public void onPracticeClick(int position, SelfCheckoutInfo mode) {
        //记录用户操作
        if(mode != null){
            OperateRecord.recordSelfCheckoutPractice(mode.getId(), 0);

            // Greater than 0 opens the practice screen; 0 or less shows the payment dialog.
            int practiseType = mode.getPractiseType();
            Context context = getContext();

            if(practiseType > 0){
                //有权限
                if(context != null){
                    SelfCheckoutPaperDetailActivity.launch(context, mode);// 进入练习详情界面
                }
            }else{
                //没权限,弹缴费提示
                if(paymentDialog == null){
                    // Built once with the "FROM_INDIVIDUALIZED_LEARN" source tag and reused for
                    // later clicks.
                    paymentDialog = new PaymentGuidanceDialog(context).builder("FROM_INDIVIDUALIZED_LEARN");
                }
                if(paymentDialog != null){
                    paymentDialog.show();
                }
            }

        }
    }

    /**
     * Success, progress and failure each just redraw the rows, which show the download state the
     * presenter holds.
     */
    @Override
    public void onDownloadSuccess(SelfCheckoutPaperDTO model) {
        selfCheckoutAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDownloadProgress(SelfCheckoutPaperDTO model) {
        selfCheckoutAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDownloadFailed(SelfCheckoutPaperDTO model) {
        selfCheckoutAdapter.notifyDataSetChanged();
    }
}
