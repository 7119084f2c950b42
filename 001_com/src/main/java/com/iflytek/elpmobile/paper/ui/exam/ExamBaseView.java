/*
 * A FrameLayout base for report cards: it inflates a shared frame with title, subtitle, summary,
 * divider, content container and loading overlay, and puts the subclass view from getContentView
 * into the container. Subclasses fill the frame through the protected setters and supply data
 * through setData, setArgs and switchDataType. The loading methods switch the overlay between
 * progress, hidden and retry states. Tapping retry goes back to progress and reports the view type
 * to the registered listener, so the caller can fetch that card's data again.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;

/**
 * 考试报告视图基类
 */
public abstract class ExamBaseView<T> extends FrameLayout implements View.OnClickListener {

    /**
     * 视图类型
     */
    private ExamReportEnums.ExamReportViewType mViewType;

    /**
     * 标题
     */
    private TextView mTitle;

    /**
     * 子标题
     */
    private TextView mSubTitle;

    /**
     * 大概要
     */
    private TextView mSummary;

    /**
     * 小概要
     */
    private TextView mSubSummary;

    /**
     * 大小概要布局
     */
    private LinearLayout mSummaryLayout;

    /**
     * 分割线
     */
    protected LinearLayout mDivider;

    /**
     * 内容容器
     */
    protected FrameLayout mContainer;

    /**
     * 加载提示布局
     */
    protected View mLoadView;

    /**
     * 加载进度条
     */
    protected LinearLayout mLoadProgress;

    /**
     * 加载失败提示
     */
    protected LinearLayout mLoadRetry;

    /**
     * 重新加载回调
     */
    protected ILoadRetryExamReportDataListener mLoadRetryListener;

    public ExamBaseView(Context context) {
        super(context);
        initViews();
    }

    public ExamBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 初始化功能视图
     */
    private void initViews() {
        // Runs inside the constructor, so getContentView is called before a subclass's own field
        // initializers and constructor body have run.
        LayoutInflater.from(getContext()).inflate(AppResources.Layout2.paper_exam_base_view, this, true);
        mTitle = (TextView) findViewById(AppResources.Id.exam_base_title);
        mSubTitle = (TextView) findViewById(AppResources.Id.exam_base_subtitle);
        mSummaryLayout = (LinearLayout) findViewById(AppResources.Id.exam_base_summary_layout);
        mSummary = (TextView) findViewById(AppResources.Id.exam_base_summary);
        mSubSummary = (TextView) findViewById(AppResources.Id.exam_base_subsummary);
        mDivider = (LinearLayout) findViewById(AppResources.Id.exam_base_divider);
        mContainer = (FrameLayout) findViewById(AppResources.Id.exam_base_container);
        mContainer.addView(getContentView());
        mLoadView = findViewById(AppResources.Id.exam_base_loading);
        mLoadProgress = (LinearLayout) findViewById(AppResources.Id.exam_loading);
        mLoadRetry = (LinearLayout) findViewById(AppResources.Id.exam_load_retry);
        mLoadRetry.setOnClickListener(this);
    }

    /**
     * 设置视图类型
     */
    public final void setViewType(ExamReportEnums.ExamReportViewType type) {
        mViewType = type;
    }

    /**
     * 获取视图类型
     */
    protected ExamReportEnums.ExamReportViewType getViewType() {
        return mViewType;
    }

    /**
     * 获取内容视图（需要子类重写）
     */
    protected abstract View getContentView();

    /**
     * 装载视图数据（需要子类重写）
     */
    public abstract void setData(T viewBean);

    /**
     * 数据切换
     */
    protected abstract void switchDataType(ExamReportEnums.ExamDataType dataType);

    /**
     * 设置视图参数（需要子类重写）
     */
    public abstract void setArgs(Bundle bundle);

    /**
     * 隐藏分割线
     */
    public void hideDivider() {
        mDivider.setVisibility(View.GONE);
    }

    /**
     * 显示分割线
     */
    public void showDivider() {
        mDivider.setVisibility(View.VISIBLE);
    }

    /**
     * 是否显示3+X视图
     */
    public abstract void set3orXView(boolean is3orX);

    /**
     * 设置标题
     *
     * @param bottomMargin 标题底部间距
     */
    protected void setTitle(String title, int bottomMargin) {
        // The padding is set after the text; a later setSubTitle call resets it to 0.
        setTitle(new String[]{title});
        mTitle.setPadding(0, 0, 0, bottomMargin);
    }

    /**
     * 设置标题
     *
     * @param bottomMargin 标题底部间距
     */
    protected void setTitle(String title, String subTitle, int bottomMargin) {
        setTitle(new String[]{title, subTitle});
        mTitle.setPadding(0, 0, 0, bottomMargin);
    }

    /**
     * 设置标题，各部分依次拼接
     */
    private void setTitle(String[] subTitles) {
        // Parts are concatenated without a separator; a null part is appended as the text "null".
        mTitle.setVisibility(View.VISIBLE);
        String finalTitle = "";
        for (String subTitle : subTitles) {
            finalTitle += subTitle;
        }
        mTitle.setText(finalTitle);
    }

    /**
     * 设置子标题
     */
    protected void setSubTitle(String subTitle) {
        // Moves the gap below the title onto the subtitle by zeroing the title's bottom padding,
        // so call it after setTitle to keep this spacing.
        mSubTitle.setVisibility(View.VISIBLE);
        mSubTitle.setText(subTitle);
        mSubTitle.setPadding(0, 0, 0, getResources().getDimensionPixelSize(AppResources.Dimen.px20));
        mTitle.setPadding(0, 0, 0, 0);
    }

    /**
     * 设置大小概要
     */
    protected void setSummary(String summary, String subSummary) {

        //大小概要都为空的话，则隐藏整个概要占位视图，否则再按条件显示各部分内容
        if (TextUtils.isEmpty(summary) && TextUtils.isEmpty(subSummary)) {
            // With no summary, the container gets a px60 bottom padding.
            mSummaryLayout.setVisibility(View.GONE);
            mContainer.setPadding(0, 0, 0, getResources().getDimensionPixelSize(AppResources.Dimen.px60));
        } else {
            mSummaryLayout.setVisibility(View.VISIBLE);
            mSummary.setText(summary);
            mSubSummary.setText(subSummary);
            // Each half is hidden on its own when empty, so one line can show without the other.
            mSummary.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
            mSubSummary.setVisibility(TextUtils.isEmpty(subSummary) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 显示数据装载中提示
     */
    public void showExamReportLoading() {
        mLoadView.setVisibility(View.VISIBLE);
        mLoadProgress.setVisibility(View.VISIBLE);
        mLoadRetry.setVisibility(View.GONE);
    }

    /**
     * 显示数据装载成功提示
     */
    public void loadDataSuccess() {
        // Only the overlay and progress are hidden; the retry view's visibility is left unchanged.
        mLoadView.setVisibility(View.GONE);
        mLoadProgress.setVisibility(View.GONE);
    }

    /**
     * 显示重新装载提示
     */
    public void loadDataFail() {
        mLoadView.setVisibility(View.VISIBLE);
        mLoadProgress.setVisibility(View.GONE);
        mLoadRetry.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the overlay back to progress before notifying; with no listener set, the progress
     * stays visible.
     */
    protected void loadRetry() {
        mLoadProgress.setVisibility(View.VISIBLE);
        mLoadRetry.setVisibility(View.GONE);
        if (mLoadRetryListener != null) {
            mLoadRetryListener.onLoadRetryData(getViewType());
        }
    }

    public void setILoadRetryExamReportDataListener(ILoadRetryExamReportDataListener loadRetryListener) {
        mLoadRetryListener = loadRetryListener;
    }

    /**
     * 重新装载数据回调接口
     */
    interface ILoadRetryExamReportDataListener {

        /**
         * 重新主动装载对应的数据
         */
        void onLoadRetryData(ExamReportEnums.ExamReportViewType viewType);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the retry view is handled; other clicks routed here are ignored.
        if (id == AppResources.Id.exam_load_retry) {
            loadRetry();
        }
    }
}
