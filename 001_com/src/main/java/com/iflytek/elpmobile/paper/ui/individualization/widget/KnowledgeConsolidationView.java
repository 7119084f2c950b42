/*
 * Shows a study plan's anchor list under a header that holds an introduction block, a title row
 * and an empty placeholder. A refresh runs this cycle: getRequestHandle calls requestData, which
 * asks the network manager for plan details with this view as listener. onSuccess then parses the
 * reply, ends the refresh and calls updateView, which fills the header and adapter. onValue must
 * deliver a StudyPlanInfo before any refresh or practice click, since both read studyPlan. onEvent
 * writes a finished practice's new count into the matching row, and practice clicks open the
 * practice screen or a payment dialog depending on the anchor's practiseType.
 */
package com.iflytek.elpmobile.paper.ui.individualization.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.NoScrollListView;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.individualization.AnchorPracticeStudyActivity;
import com.iflytek.elpmobile.paper.ui.individualization.StudyPlanDetailActivity;
import com.iflytek.elpmobile.paper.ui.individualization.adapter.AnchorAdapter;
import com.iflytek.elpmobile.paper.ui.individualization.model.StudyPlanDetailInfo;
import com.iflytek.elpmobile.paper.ui.individualization.model.StudyPlanInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.ImproveStudyItemView;
import com.iflytek.elpmobile.paper.widget.Callback;
import com.iflytek.elpmobile.paper.widget.refreshable.BaseRefreshableLinearLayout;
import com.loopj.android.http.k;

/**
 * 知识巩固View
 */
public class KnowledgeConsolidationView extends BaseRefreshableLinearLayout implements NetworkCallbacks.SuccessListener, AnchorAdapter.AnchorClickListener, Callback<Object> {

    /**
     * Returned by getRefreshTag to identify this view to the refreshable base class.
     */
    private static final String TAG_NAME = "knowledge_consolidation";

    private NoScrollListView listView;
    private View emptyTopView;
    private View emptyBottomView;
    private RelativeLayout statisticsContainer;
    private TextView introduceTitle;
    private TextView introduceContent;
    private ImproveStudyItemView itemTitleView;
    private AnchorAdapter adapter;//锚点列表adapter

    /**
     * Set only through onValue; without it requestData ends the refresh as failed straight away.
     */
    private StudyPlanInfo studyPlan;
    /**
     * Replaced only by a non-null parse, so a later failed or empty reply keeps showing the last
     * good details.
     */
    private StudyPlanDetailInfo studyPlanDetail;

    /**
     * Built on first use and reused by every later payment prompt.
     */
    private PaymentGuidanceDialog paymentDialog;

    public KnowledgeConsolidationView(Context context) {
        this(context, null);
    }

    public KnowledgeConsolidationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KnowledgeConsolidationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupListView(context);

        this.setOrientation(VERTICAL);
    }

    /**
     * Builds the list in code, attaches the header before setAdapter, as ListView requires on
     * older Android releases, and adds the list to this layout at full size.
     */
    private void setupListView(Context context) {
        listView = new NoScrollListView(context);
        listView.setVerticalScrollBarEnabled(false);
        listView.setBackgroundColor(Color.WHITE);
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        listView.setSelector(R.drawable.live_class_btn_bg_selector);

        // Starts with no data; rows arrive through addAnchors in updateView.
        adapter = new AnchorAdapter(getContext(), null);
        // Registers this view as the adapter's callback, where the video and practice click
        // handlers are implemented.
        adapter.setCallback(this);

        View headerView = inflate(getContext(), R.layout.knowledge_consolidation_head_view, null);
        //初始化header View
        bindHeaderViews(headerView);

        listView.setAdapter(adapter);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(listView, params);
    }

    /**
     * 初始化head view
     */
    private void bindHeaderViews(View headerView) {
        statisticsContainer = (RelativeLayout) headerView.findViewById(R.id.container_study_introduce);
        introduceTitle = (TextView) headerView.findViewById(R.id.tv_introduce_title);
        introduceContent = (TextView) headerView.findViewById(R.id.tv_introduce_content);
        emptyBottomView = headerView.findViewById(R.id.empty_bottom_view);
        emptyTopView = headerView.findViewById(R.id.empty_top_view);

        itemTitleView = (ImproveStudyItemView) headerView.findViewById(R.id.isv_item_title);

        // Must stay before listView.setAdapter in setupListView, which is why binding happens
        // first there.
        listView.addHeaderView(headerView);
    }

    /**
     * Sends subject code, exam id and paper id from the plan; the reply comes back to onSuccess,
     * or to onFailed on error.
     */
    private void requestData() {
        if(studyPlan == null){
            onRefreshFinished(false);
            return;
        }

        AppEngine.getInstance().getNetworkManager().requestStudyPlanDetail(getContext(), studyPlan.getSubjectCode(), studyPlan.getExamId(),
                studyPlan.getPaperId(), this, true);
    }

    /**
     * Does nothing until a detail has been parsed. A null statistics block hides the introduction
     * and sends no title message.
     */
    private void updateView(){
        if(studyPlanDetail != null){
            //渲染提升知识点描述
            if(studyPlanDetail.getStatistics() != null){
                if (!TextUtils.isEmpty(studyPlanDetail.getStatistics().getContent())) {
                    statisticsContainer.setVisibility(View.VISIBLE);
                    introduceContent.setText(Html.fromHtml(studyPlanDetail.getStatistics().getContent()));
                }else{
                    statisticsContainer.setVisibility(View.GONE);
                }

                //修改toolbar标题
                Message message = new Message();
                // The message, carrying the statistics title (which may be null), is posted to
                // StudyPlanDetailActivity through the core manager.
                message.what = 56;
                message.obj = studyPlanDetail.getStatistics().getTitle();
                AppEngine.getInstance().getCoreManager().sendMessage(StudyPlanDetailActivity.class, message);
            }else{
                statisticsContainer.setVisibility(View.GONE);
            }

            //渲染列表条目
            if(studyPlanDetail.getAnchorList() != null && studyPlanDetail.getAnchorList().size() > 0){
                emptyTopView.setVisibility(VISIBLE);
                itemTitleView.setVisibility(VISIBLE);
                emptyBottomView.setVisibility(GONE);

                adapter.addAnchors(studyPlanDetail.getAnchorList(), true);
                adapter.notifyDataSetChanged();
            }else{
                emptyTopView.setVisibility(GONE);
                itemTitleView.setVisibility(GONE);
                emptyBottomView.setVisibility(VISIBLE);

                // Clearing here stops rows from an earlier refresh from staying visible when the
                // new detail has no anchors.
                adapter.clearAnchors();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * @see BaseRefreshableLinearLayout
     */
    @Override
    public k getRequestHandle() {
        // Only starts the asynchronous request and returns null; the refresh is closed later by
        // onSuccess or onFailed through onRefreshFinished.
        requestData();
        return null;
    }

    /**
     * @see BaseRefreshableLinearLayout
     */
    @Override
    public String getRefreshTag() {
        return TAG_NAME;
    }

    @Override
    public void onValue(Object value) {
        // Values of any other type are ignored.
        if(value instanceof StudyPlanInfo){
            studyPlan = ((StudyPlanInfo)value);
        }
    }

    @Override
    public void onEvent(Object event) {
        if(event instanceof StudyPlanDetailInfo.AnchorInfo){
            if(adapter.getCount() > 0){
                // indexOf compares with equals, so the event object is matched against the
                // adapter's items by that check; -1 means no row matches and nothing changes.
                int position = adapter.getAnchors().indexOf(event);
                if(position >= 0){
                    //替换为练习成功的新数据，主要是更新练习次数
                    StudyPlanDetailInfo.AnchorInfo anchor = (StudyPlanDetailInfo.AnchorInfo)adapter.getItem(position);
                    // Only the practise count is copied into the adapter's existing item; its
                    // other fields stay as they were.
                    anchor.setPractiseCount(((StudyPlanDetailInfo.AnchorInfo) event).getPractiseCount());

                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onFailed(int errCode, String errString) {
        onRefreshFinished(false);
    }

    /**
     * Parses only when the view's context is an Activity that is not finishing; the cast means
     * this view must be created with an Activity context.
     */
    @Override
    public void onSuccess(Object result) {
        if(result != null){
            if(getContext() != null && !((Activity)getContext()).isFinishing()){
                StudyPlanDetailInfo info = new Gson().fromJson(result.toString(), StudyPlanDetailInfo.class);
                if(info != null){
                    studyPlanDetail = info;
                }
            }
        }
        // Reports success whenever any detail is held, old or new. Example: after one good
        // refresh, a later reply that parses to null still finishes as true and redraws the
        // earlier data.
        onRefreshFinished(studyPlanDetail != null);

        updateView();
    }

    @Override
    public void onVideoStudyClick(int position, StudyPlanDetailInfo.AnchorInfo anchorInfo) {
        //点击了视频学习按钮，不做处理
    }

    /**
     * Records the click with a flag that is true only when practiseType equals 1, then launches
     * practice when practiseType is greater than 0. Any other value, or a null anchor, opens the
     * payment dialog. studyPlan must already be set by onValue.
     */
    @Override
    public void onPracticeClick(int position, StudyPlanDetailInfo.AnchorInfo anchorInfo) {
        //点击了练习按钮
        //记录用户行为
        OperateRecord.recordAnchorPractice(studyPlan.getExamId(), studyPlan.getSubjectCode(), anchorInfo.getPractiseType() == 1);

        if(anchorInfo != null && anchorInfo.getPractiseType() > 0){
            //合法数据
            Context context = getContext();
            if(context != null){
                AnchorPracticeStudyActivity.startWithAnchor(context, anchorInfo, studyPlan);
            }
        }else{
            //为0的情况说明没有练习权限，要弹缴费通知框
            showPaymentDialog();
        }
    }

    /**
     * Does nothing when there is no context; otherwise builds the dialog once with the
     * "FROM_INDIVIDUALIZED_LEARN" source tag and shows it.
     */
    private void showPaymentDialog(){
        Context context = getContext();
        if(context != null){
            if(paymentDialog == null){
                paymentDialog = new PaymentGuidanceDialog(context).builder("FROM_INDIVIDUALIZED_LEARN");
            }
            paymentDialog.show();
        }
    }

}
