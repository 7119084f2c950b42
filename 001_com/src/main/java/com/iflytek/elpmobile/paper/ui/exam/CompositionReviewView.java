/*
 * Shows a composition-marking summary inside the exam base view. getContentView inflates the
 * layout and binds the radar container, the four comment texts, the "more" row, the banner and the
 * no-data hint; those fields must be bound before setData runs, or the calls on them fail. setData
 * either builds a RadarChartView and fills the texts when the essay is reviewed, or hides those
 * parts and shows the hint. Clicks on the "more" row or the banner open CompositionLinkActivity at
 * page 0 or 1, and setArgs supplies the subject info whose topic-set id goes to the first as
 * markingPaperId.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.ui.exam.model.CompositionReviewInfo;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;
import com.iflytek.elpmobile.utils.analytics.events.EventTracker;

/**
 * Desc: 作文批阅总览
 */
public class CompositionReviewView extends ExamBaseView<CompositionReviewInfo> {

    /**
     * Kept from the constructor to build the chart, log clicks and start the activity.
     */
    private Context mContext;

    private FrameLayout mFlRadar;

    private View mVBanner;

    private TextView mTvGrammar;    //语法评价
    private TextView mTvVocabulary;     //词汇特点
    private TextView mTvContent;        //内容切题度
    private TextView mTvConstruction;   //完整程度

    private LinearLayout mLlMore;
    private TextView mTvNoData;
    private LinearLayout mLlAnalysis;

    /**
     * Data from the last setData call; updateViews reads the chart data and comment strings from
     * it.
     */
    private CompositionReviewInfo mInfo;
    /**
     * Filled by setArgs and may stay null, in which case the "more" click sends no markingPaperId.
     */
    private SingleSubjectExamInfo mSubjectInfor;


    public CompositionReviewView(Context context) {
        super(context);
        this.mContext = context;
    }

    public CompositionReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    public void setData(CompositionReviewInfo info) {
        mInfo = info;
        // info must be non-null; its reviewed flag alone picks the full summary or the no-data
        // hint.
        if (mInfo.isReviewed()) {
            updateViews();
        } else {
            updateViewNoData();
        }
    }

    public void updateViews() {
        // A new chart is built on every call and the container is emptied first, so repeated
        // setData calls show one chart instead of a stack.
        RadarChartView chart = new RadarChartView(mContext,mInfo);
        mFlRadar.removeAllViews();
        mFlRadar.addView(chart);


        // getAnalysisInfo must be non-null whenever isReviewed is true, since all four texts read
        // from it.
        mTvGrammar.setText(mInfo.getAnalysisInfo().getCommentGrammar());
        mTvVocabulary.setText(mInfo.getAnalysisInfo().getCommentVocabulary());
        mTvContent.setText(mInfo.getAnalysisInfo().getCommentContent());
        mTvConstruction.setText(mInfo.getAnalysisInfo().getCommentConstruction());
        // Visibility is restored here because an earlier unreviewed setData may have hidden these
        // parts.
        mFlRadar.setVisibility(View.VISIBLE);
        mLlMore.setVisibility(View.VISIBLE);
        mLlAnalysis.setVisibility(View.VISIBLE);
        mTvNoData.setVisibility(View.GONE);
    }

    /**
     * 老师未批阅，无数据
     */
    private void updateViewNoData(){
        mFlRadar.setVisibility(View.GONE);
        mLlMore.setVisibility(View.GONE);
        mLlAnalysis.setVisibility(View.GONE);
        mTvNoData.setVisibility(View.VISIBLE);

    }

    @Override
    public void set3orXView(boolean is3or9) {

    }

    @Override
    protected void switchDataType(ExamReportEnums.ExamDataType dataType) {

    }

    @Override
    protected View getContentView() {
        FrameLayout flBase = (FrameLayout) findViewById(R.id.exam_base_container);

        // Passing flBase as parent with attachToRoot false gives the root layout params from that
        // parent without attaching it; the view is returned, not added.
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.paper_exam_composition_view, flBase, false);

        mFlRadar = (FrameLayout) contentView.findViewById(R.id.composition_fl_radar);
        // Only on this one device model the radar height is forced to the px500 dimension; the
        // cast needs the radar's parent in the layout to be a LinearLayout.
        if (Build.MODEL.equals("MI NOTE LTE")){
            LinearLayout.LayoutParams mLayParams = (LinearLayout.LayoutParams) mFlRadar.getLayoutParams();
            int height = getResources().getDimensionPixelOffset(R.dimen.px500);
            mLayParams.height = height ;
            mFlRadar.setLayoutParams(mLayParams);
        }

        mTvGrammar = (TextView) contentView.findViewById(R.id.composition_tv_grammar);
        mTvVocabulary = (TextView) contentView.findViewById(R.id.composition_tv_vocabulary);
        mTvContent = (TextView) contentView.findViewById(R.id.composition_tv_content);
        mTvConstruction = (TextView) contentView.findViewById(R.id.composition_tv_construction);

        mLlMore = (LinearLayout) contentView.findViewById(R.id.composition_ll_more);
        // This view listens to both the "more" row and the banner; onClick tells them apart by
        // identity.
        mLlMore.setOnClickListener(this);
        mVBanner = contentView.findViewById(R.id.composition_v_banner);
        mVBanner.setOnClickListener(this);
        mTvNoData = (TextView) contentView.findViewById(R.id.composition_tv_no_data_hint);
        mLlAnalysis = (LinearLayout) contentView.findViewById(R.id.composition_ll_analysis);
        return contentView;
    }


    @Override
    public void setArgs(Bundle bundle) {
        // The bundle must be non-null; if the key is absent, mSubjectInfor becomes null.
        mSubjectInfor = (SingleSubjectExamInfo)bundle.getSerializable("KEY_SUBJECT_INFO");

    }


    /**
     * 点击事件函数
     *
     * @param v 被点击的view
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mLlMore) {
            EventTracker.trackCompositionMoreClick(mContext);
            Intent intent = new Intent();
            intent.setClass(mContext, CompositionLinkActivity.class);
            // Page 0 for the "more" row; the paper id is added only when subject info was
            // supplied.
            intent.putExtra("pageIndex", 0);
            if (mSubjectInfor!=null) {
                intent.putExtra("markingPaperId", mSubjectInfor.getTopicSetId());
            }
            mContext.startActivity(intent);
        } else if (v == mVBanner) {
            EventTracker.trackCompositionBannerClick(mContext);
            Intent intent = new Intent();
            intent.setClass(mContext, CompositionLinkActivity.class);
            // The banner opens page 1 and sends no paper id.
            intent.putExtra("pageIndex", 1);
            mContext.startActivity(intent);
        }

    }
}
