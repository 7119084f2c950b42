/*
 * Dialog that plots score rates for one knowledge point across at most ten exams. builder()
 * inflates the chart views and creates the Dialog, and it must run before show(), which opens the
 * dialog and starts loading. Loading tries an in-memory cache, then stored JSON in preferences,
 * then the network; any success feeds setData, which places the points and sizes the chart. After
 * the chart draws, onDrawComplete passes its layout to the background and left views so the three
 * line up.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.cache.CacheManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.RequestCallbacks;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.paper.engine.ExamEngine;
import com.iflytek.elpmobile.paper.ui.exam.ExamReportFragment;
import com.iflytek.elpmobile.paper.ui.exam.model.SubjectKnowledgeRatioData;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.org.xclcharts.chart.PointD;
import com.org.xclcharts.renderer.line.DotInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class KnowledgeDetailDialog implements View.OnClickListener, KnowledgeSplineChartView.IDrawCompleteListener {

    /**
     * 屏幕宽度
     */
    private int SCREEN_WIDTH = 720;

    private final Context mContext;
    private Dialog dialog;

    private View mLoadView;

    private LinearLayout mLoadProgress;

    private LinearLayout mLoadRetry;

    private String mKnowledgeCode;

    /**
     * 曲线视图
     */
    private KnowledgeSplineChartView spline_chart_base_view;

    /**
     * 背景视图
     */
    private KnowledgeSplineChartBackgroundView spline_chart_bg_view;

    /**
     * 左侧视图
     */
    private KnowledgeSplineChartLeftView spline_chart_left_view;

    /**
     * Cap on how many exams are plotted; entries after the tenth are ignored.
     */
    private static final int MAX_SIZE = 10;

    /**
     * Both ids are read from CommonUserInfo on each load and form part of both cache keys; if that
     * lookup throws, they keep their previous values, which start empty.
     */
    private String mChildrenId = "";

    private String mUserId = "";

    public KnowledgeDetailDialog(Context context) {
        this.mContext = context;
        // The real display width replaces the 720-pixel default that chart widths are computed
        // from; if the metrics can't be read, the exception is swallowed and the default stays.
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(outMetrics);
            int width = outMetrics.widthPixels; // 屏幕宽度（像素）
            SCREEN_WIDTH = width;
        } catch (Exception e) {

        }
    }

    /**
     * Returns this for chaining, as in new KnowledgeDetailDialog(ctx).builder().show(code).
     */
    public KnowledgeDetailDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.knowledge_detail_dialog, null);
        view.setMinimumWidth(SCREEN_WIDTH);
        // 初始化曲线视图
        spline_chart_base_view = (KnowledgeSplineChartView) view.findViewById(R.id.spline_chart_base_view);
        // 初始化背景视图
        spline_chart_bg_view = (KnowledgeSplineChartBackgroundView) view.findViewById(R.id.spline_chart_bg_view);
        // 初始化左侧视图
        spline_chart_left_view = (KnowledgeSplineChartLeftView) view.findViewById(R.id.spline_chart_left_view);

        // Registering for draw completion is what lets the background and left views receive the
        // chart's drawn layout.
        spline_chart_base_view.setDrawCompleteListener(this);

        mLoadView = view.findViewById(R.id.exam_base_loading);
        mLoadProgress = (LinearLayout) view.findViewById(R.id.exam_loading);
        mLoadRetry = (LinearLayout) view.findViewById(R.id.exam_load_retry);
        mLoadRetry.setOnClickListener(this);

        view.findViewById(R.id.ic_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialog = new Dialog(mContext, R.style.MyDialog);
        dialog.setContentView(view);

        // The window may be null, so the centered gravity and zero offsets are applied only when
        // it exists.
        Window w = dialog.getWindow();
        if (w != null) {
            w.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.x = 0;
            lp.y = 0;
            w.setAttributes(lp);
        }
        com.iflytek.elpmobile.utils.stats.StatsHelper.Events.onKnowledgeDetailDialog(mContext);
        return this;
    }

    /**
     * Expects a non-null list. Points are spaced 15 apart starting at 4, so entries 0, 1 and 9
     * land at x = 4, 19 and 139, each with its score rate as y.
     */
    private void setData(ArrayList<SubjectKnowledgeRatioData.SubjectKnowledgeRatioInfo> scoreRateList) {
        int size = scoreRateList.size();
        size = size > MAX_SIZE ? MAX_SIZE : size;

        // 设置水平轴
        LinkedList<String> horizontalLabels = new LinkedList<String>();
        // 设置准备数据
        LinkedList<PointD> list = new LinkedList<PointD>();

        for (int i = 0; i < size; i++) {
            horizontalLabels.add(scoreRateList.get(i).getExamName());
            list.add(new PointD(15 * i + 4, scoreRateList.get(i).getScoreRate()));
        }

        Data data = new Data(horizontalLabels, list);

        // The chart and its background get the same width: one fifth of the screen per point, with
        // a minimum of four points. On a 720 px screen, 3 points give 576 px and 10 points give
        // 1440 px.
        int len = data.chartData.size() <= 4 ? 4 : data.chartData.size();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) spline_chart_base_view
                .getLayoutParams();
        layoutParams.width = (int) (SCREEN_WIDTH * (len / 5.0));
        spline_chart_base_view.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) spline_chart_bg_view
                .getLayoutParams();
        layoutParams1.width = (int) (SCREEN_WIDTH * (len / 5.0));
        spline_chart_bg_view.setLayoutParams(layoutParams1);

        // 设置轴
        spline_chart_base_view.setAxisInfo(data.horizontalLabels);
        // 设置数据
        spline_chart_base_view.setData(data.chartData);
    }

    public void show(String knowledgeCode) {
        dialog.show();
        // Touches outside the dialog don't close it; the close icon calls dismiss().
        dialog.setCanceledOnTouchOutside(false);

        showExamReportLoading(knowledgeCode);
    }

    private void dismiss() {
        dialog.dismiss();
    }

    public static class Data {
        // 设置水平轴
        LinkedList<String> horizontalLabels = new LinkedList<String>();
        // 设置准备数据
        LinkedList<PointD> chartData = new LinkedList<PointD>();

        public Data(LinkedList<String> horizontalLabels, LinkedList<PointD> chartData) {
            this.horizontalLabels = horizontalLabels;
            this.chartData = chartData;
        }
    }

    /**
     * Called by the chart after it draws; it forwards dot positions, labels, spacing and the right
     * edge to the background view, and the label count to the left view.
     */
    @Override
    public void onDrawComplete(List<DotInfo> dots, List<String> horizontalInfos, float bgSpacing, float right,
                               int leftInfoCount) {
        spline_chart_bg_view.setData(dots, horizontalInfos, bgSpacing, right);
        spline_chart_left_view.setData(leftInfoCount);
    }

    private void showExamReportLoading(String knowledgeCode) {
        // The code is stored so that a retry reloads the same knowledge point.
        mKnowledgeCode = knowledgeCode;
        mLoadView.setVisibility(View.VISIBLE);
        mLoadProgress.setVisibility(View.VISIBLE);
        getUserSubjectKnowledgeRatio(knowledgeCode);
    }

    private void loadDataSuccess(SubjectKnowledgeRatioData data) {
        mLoadView.setVisibility(View.GONE);
        mLoadProgress.setVisibility(View.GONE);
        setData(data.getKnowledgesRatioInfos());
    }

    private void loadDataFail() {
        // The overlay stays up, with the retry button in place of the progress indicator.
        mLoadView.setVisibility(View.VISIBLE);
        mLoadProgress.setVisibility(View.GONE);
        mLoadRetry.setVisibility(View.VISIBLE);
    }

    private void loadRetry() {
        mLoadProgress.setVisibility(View.VISIBLE);
        mLoadRetry.setVisibility(View.GONE);
        onLoadRetryData();
    }

    private void onLoadRetryData() {
        getUserSubjectKnowledgeRatio(mKnowledgeCode);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exam_load_retry) {
            loadRetry();
        }
    }

    private void getUserSubjectKnowledgeRatio(final String knowledgeCode) {
        final String paperId = ExamReportFragment.getPaperId();
        String cacheKey = "getUserSubjectKnowledgeRatio";

        try {
            mChildrenId = CommonUserInfo.getInstance().getChildId();
            mUserId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        // Both keys are built from the same parts: the preference key has no separators, while the
        // memory-cache key joins them with "&". For user u1, child c1, paper p1 and code k1, they
        // are "getUserSubjectKnowledgeRatiou1c1p1k1" and
        // "getUserSubjectKnowledgeRatio&u1c1&p1&k1".
        final String pref_paper_exam_subject_linear_data_key = cacheKey + mUserId + mChildrenId + paperId + knowledgeCode;
        cacheKey += "&" + mUserId + mChildrenId + "&" + paperId + "&" + knowledgeCode;
        // A memory-cache hit ends the load, whether it shows the data or a failure.
        if (cacheHit(cacheKey)) {
            return;
        }

        String saveRst = PreferenceUtils.getString(pref_paper_exam_subject_linear_data_key, "");
        // When the per-user clear flag is true or unset, the stored JSON is deleted and the
        // network is used. Otherwise a stored copy is parsed, put into the memory cache and shown;
        // a parse error there ends in failure without any request.
        if (PreferenceUtils.getBoolean("KEY_CLEAR_FLAG" + mUserId, true)) {
            PreferenceUtils.remove(pref_paper_exam_subject_linear_data_key);
        } else {
            if (!saveRst.equals("")) {
                SubjectKnowledgeRatioData data;
                try {
                    data = SubjectKnowledgeRatioData.createFromJson(saveRst);
                    CacheManager.getInstance().put(cacheKey, data);
                    loadDataSuccess(data);
                    return;
                } catch (JSONException e) {
                    loadDataFail();
                    return;
                }
            }
        }

        // This check comes after both caches, so cached data still shows when the paper id is
        // empty; without a cached copy, the load fails and no request is sent.
        if (TextUtils.isEmpty(paperId)) {
            loadDataFail();
            return;
        }
        ExamEngine.getInstance().getExamReportManager().getUserSubjectKnowledgeRatio(mContext,
                mChildrenId,
                paperId,
                knowledgeCode,
                new RequestCallbacks.ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The result is treated as a JSON string; after a good parse, the raw text
                        // is saved to preferences for later loads, but the memory cache is not
                        // filled here.
                        SubjectKnowledgeRatioData data;
                        String jsonStr = (String) result;
                        try {
                            data = SubjectKnowledgeRatioData.createFromJson(jsonStr);
                            PreferenceUtils.putString(pref_paper_exam_subject_linear_data_key, jsonStr);
                            loadDataSuccess(data);
                        } catch (JSONException e) {
                            // A parse error goes through onFailed, so it ends in the same retry
                            // state as a network failure.
                            onFailed(7340033, "");
                        }
                    }

                    @Override
                    public void onFailed(int error, String msg) {
                        loadDataFail();
                    }
                });
    }

    /**
     * Returns true whenever an entry exists, even one that is not SubjectKnowledgeRatioData; in
     * that case the failure view is shown, and the caller still stops.
     */
    private boolean cacheHit(String requestHash) {
        // cache hit
        Object scoreRate = CacheManager.getInstance().get(requestHash);
        if (scoreRate != null) {
            try {
                SubjectKnowledgeRatioData data = (SubjectKnowledgeRatioData) scoreRate;
                loadDataSuccess(data);
            } catch (Exception e) {
                loadDataFail();
            }
            return true;
        }

        return false;
    }

    /**
     * Returns the student's token for the student role and the parent's token for every other
     * role.
     */
    private String getToken() {

        if (UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT) {
            return UserManager.getInstance().getStudentInfo().getToken();
        } else {
            return UserManager.getInstance().getParentInfo().getToken();
        }
    }
}
