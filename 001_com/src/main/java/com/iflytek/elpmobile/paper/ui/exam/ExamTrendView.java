/*
 * Shows how a student's beat ratio changed across recent exams, as a spline chart with a
 * participant count and a one-line verdict. setArgs builds one ExamRankHistory per subject tab,
 * each starting in the init query state, and wires this view as the query helper's success and
 * fail listener. setData, tab clicks and the retry button all pass through queryDataBySubjectId,
 * which only issues a request for an entry still in init. Results come back through loadSuccess
 * and loadFail, keyed by tab position. The first success also decides which of the class, grade
 * and union areas may be shown.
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
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.model.CustomForbidDTO;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamRankHistory;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums.ExamDataType;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums.ExamReportType;
import com.iflytek.elpmobile.paper.ui.exam.utils.ExamBaseQueryHelper;
import com.iflytek.elpmobile.paper.ui.exam.utils.ExamTrendQueryHelper;
import com.iflytek.elpmobile.paper.ui.exam.widget.ExamNewTabBar;
import com.iflytek.elpmobile.paper.ui.exam.widget.ExamTabBarWithGradient;
import com.org.xclcharts.chart.PointD;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 变化趋势View
 */
public class ExamTrendView extends ExamQueryBaseView<ExamRankHistory>
        implements ExamTrendQueryHelper.ILoadFailListener, ExamTrendQueryHelper.ILoadSuccessListener
{
    private static final String TAG = "ExamTrendView";
    /**
     * Most points drawn on the chart; later entries in the ratio list are dropped.
     */
    private static final int ONE_GROUP_COUNT = 5;
    private static final int SPACE_PADDING = 2;
    /**
     * Horizontal distance between chart points, with SPACE_PADDING as the x offset of the first
     * point.
     */
    private static final int ONE_STEP = 15;
    private ExamTrendQueryHelper mExamTrendQueryHelper;
    /**
     * Indexed by tab position, holding one entry per subject (only one in single-subject mode);
     * each entry's query state tracks whether its data is loading, loaded or failed.
     */
    private ArrayList<ExamRankHistory> mExamRankHistories;
    private SplineChartView mSplineView;
    private ExamReportType mExamReportType;
    private SingleSubjectExamInfo mSubjectInfo;
    private ExamTabBarWithGradient mSubjectContainer;
    private TextView tv_join_number;
    private TextView tv_summary_analysis;
    private TextView tv_backward_analysis;
    private ExamDataTypeSwitcher mAreaSwitcher;
    private CustomForbidDTO mForbidFlags;

    public ExamTrendView(Context context) {
        this(context, null);
    }

    public ExamTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getContentView() {
        // Layout is inflated with attachToRoot false and returned, so the caller decides where it
        // is attached; the retry button routes its clicks to this view's onClick.
        this.setPadding(0, getResources().getDimensionPixelSize(AppResources.Dimen.px60), 0, 0);
        setTitle("关注成绩变化，确保稳步提升", getResources().getDimensionPixelSize(AppResources.Dimen.px30));

        FrameLayout container = (FrameLayout) findViewById(AppResources.Id.exam_base_container);
        LinearLayout contentLayout = ((LinearLayout) LayoutInflater.from(getContext()).
                inflate(AppResources.Layout2.paper_exam_trend_view, container, false));
        mSubjectContainer = (ExamTabBarWithGradient) contentLayout.findViewById(AppResources.Id.tab_scroll_select);
        mAreaSwitcher = (ExamDataTypeSwitcher) contentLayout.findViewById(AppResources.Id.exam_data_type_switcher);
        mAreaSwitcher.setOnExamSwitchListener(new ExamDataTypeSwitcher.IExamSwitchListener() {
            @Override
            public void onDataTypeSwitch(ExamReportEnums.ExamDataType mExamDataType,
                                         ExamReportEnums.ExamReportViewType[] mExamReportViewTypes) {
                switchDataType(mExamDataType);
            }
        });
        tv_join_number = (TextView) contentLayout.findViewById(AppResources.Id.tv_join_number);
        mSplineView = (SplineChartView) contentLayout.findViewById(AppResources.Id.splineChartView);
        tv_summary_analysis = (TextView) contentLayout.findViewById(AppResources.Id.tv_summary_analysis);
        tv_backward_analysis = (TextView) contentLayout.findViewById(AppResources.Id.tv_backward_analysis);
        mQueryReLoadView = contentLayout.findViewById(AppResources.Id.exam_query_reloading);
        mQueryReLoadProgress = (LinearLayout) contentLayout.findViewById(AppResources.Id.exam_reloading);
        mQueryReLoadRetry = (LinearLayout) contentLayout.findViewById(AppResources.Id.exam_reload_retry);
        mQueryReLoadRetry.setOnClickListener(this);
        return contentLayout;
    }

    @Override
    public void setArgs(Bundle args) {
        mForbidFlags = ((CustomForbidDTO) args.getSerializable("KEY_FORBID_FLAGS"));
        if (mForbidFlags == null) {
            mForbidFlags = new CustomForbidDTO();
        }
        // Hidden when either rank is forbidden, but setForbidArea makes it visible again on the
        // first successful load and then reapplies the rules.
        if (mForbidFlags.isForbid_Class_Rank() || mForbidFlags.isForbid_Grade_Rank()) {
            mAreaSwitcher.setVisibility(GONE);
        }
        WholeExamInfo examInfo = (WholeExamInfo) args.getSerializable("KEY_EXAM_INFO");
        if (examInfo != null) {
            mExamTrendQueryHelper = new ExamTrendQueryHelper(examInfo.getExamId());
            mExamTrendQueryHelper.setILoadSuccessListener(this);
            mExamTrendQueryHelper.setILoadFailListener(this);
            List<SingleSubjectExamInfo> subjects = examInfo.getSortSubjectScores();
            // The bundle must carry a valid ExamReportType name, since Enum.valueOf throws
            // IllegalArgumentException for any other string, the empty default included.
            mExamReportType = ExamReportType.valueOf(args.getString("KEY_REPORT_TYPE", ""));
            if (mExamReportType == ExamReportType.single) {
                mSubjectInfo = (SingleSubjectExamInfo) args.getSerializable("KEY_SUBJECT_INFO");
                if (mSubjectInfo != null) {
                    mTopicId = mSubjectInfo.getTopicSetId();
                    mSubjectName = mSubjectInfo.getSubjectName();

                    mSubjectContainer.setVisibility(GONE);
                    // Single-subject mode keeps exactly one entry at index 0 and hides the tab
                    // bar.
                    mExamRankHistories = new ArrayList<ExamRankHistory>(1);
                    ExamRankHistory examRankHistory = new ExamRankHistory();
                    examRankHistory.setQueryState(ExamTrendQueryHelper.obtainInt(ExamBaseQueryHelper.state.init));
                    mExamRankHistories.add(examRankHistory);
                }
            } else {
                if (subjects != null) {
                    int s = subjects.size();
                    if (s > 0) {
                        mExamRankHistories = new ArrayList<ExamRankHistory>(s);
                        for (int i = 0; i < s; ++i) {
                            ExamRankHistory examRankHistory = new ExamRankHistory();
                            examRankHistory.setQueryState(ExamTrendQueryHelper.obtainInt(ExamBaseQueryHelper.state.init));
                            mExamRankHistories.add(examRankHistory);
                        }
                        mSubjectName = subjects.get(0).getSubjectName();

                        mSubjectContainer.setContent(subjects);
                        mSubjectContainer.setOnItemClickListener(new ExamNewTabBar.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position, String tag, String name) {
                                // Selection is redrawn on every click, but a request is only made
                                // when the tab actually changes.
                                mSubjectContainer.setSelected(position);
                                if (mPosition != position) {
                                    mTopicId = tag;
                                    mSubjectName = name;

                                    mPosition = position;
                                    queryDataBySubjectId(position, tag);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void setData(ExamRankHistory data) {
        // The data argument is not used; this only starts the query for position 0. In
        // multi-subject mode the subject id passed is null.
        if (mExamReportType == ExamReportType.single) {
            if (mSubjectInfo != null) {
                queryDataBySubjectId(0, mSubjectInfo.getTopicSetId());
            }
        } else {
            queryDataBySubjectId(0, null);
        }
    }

    /**
     * 根据科目id查询
     */
    private void queryDataBySubjectId(int postion, String subjectId) {
        // Acts on the entry's query state: init starts a request and moves the entry to loading;
        // loading shows the spinner again; success redraws from cached data; failed shows retry. A
        // request is therefore sent at most once per tab until retry is pressed.
        hideLoadingAndLoadRetry();
        ExamRankHistory examRankHistory = mExamRankHistories.get(postion);
        ExamBaseQueryHelper.state curState = ExamTrendQueryHelper.obtainState(examRankHistory.getQueryState());
        if (curState == ExamBaseQueryHelper.state.init) {
            showLoading();
            examRankHistory.setQueryState(ExamTrendQueryHelper.obtainInt(ExamBaseQueryHelper.state.loading));
            mExamTrendQueryHelper.getChangTrend(getContext(), postion, subjectId);
        } else if (curState == ExamBaseQueryHelper.state.loading) {
            showLoading();
        } else if (curState == ExamBaseQueryHelper.state.success) {
            setExamTrendViewData(postion);
        } else if (curState == ExamBaseQueryHelper.state.failed) {
            showLoadRetry();
        }
    }

    /**
     * 切换数据类型
     */
    @Override
    protected void switchDataType(ExamDataType mExamDataType) {
        // Stores the chosen area and redraws the current tab from its cached history without a new
        // request.
        mOldExamDataType = mExamDataType;
        setExamTrendViewData(mPosition);
    }

    /**
     * 设置趋势图数据
     */
    private void setExamTrendViewData(int postion) {
        ExamRankHistory curExamRankHistory = mExamRankHistories.get(postion);
        ArrayList<Long> mExamDateTimes = curExamRankHistory.getmExamDateTimes();// 考试时间

        // Union data uses its own date list, because union exams can differ from the class and
        // grade exam dates.
        switch (mOldExamDataType) {
            case TypeClass:// -------------班级-----------------
                setTrendData(mExamDateTimes,
                        curExamRankHistory.getClassBeatRatios(),
                        curExamRankHistory.getClassTotalNum(),
                        "班级"
                );
                break;
            case TypeGrade:// -------------年级-----------------
                setTrendData(mExamDateTimes,
                        curExamRankHistory.getGradeBeatRatios(),
                        curExamRankHistory.getGradeTotalNum(),
                        "年级"
                );
                break;
            case TypeEntrance:// -------------联考-----------------
                ArrayList<Integer> mEntranceBeatRatios = curExamRankHistory.getEntranceBeatRatios();// 战胜比例
                int mUnionTotalNum = curExamRankHistory.getUnionTotalNum();// 参考考生数
                setTrendData(
                        curExamRankHistory.getmUnionExamDateTimes(),
                        mEntranceBeatRatios,
                        mUnionTotalNum,
                        "联考区"
                );
                break;
        }
    }

    /**
     * 设置趋势图数据
     *
     * @param examDateTimes 考试时间
     * @param beatRatios    战胜比例
     * @param totalNum      参考考生数
     * @param areaType      区域类型（班级、年级、联考区）
     */
    private void setTrendData(ArrayList<Long> examDateTimes,
                              ArrayList<Integer> beatRatios, int totalNum, String areaType) {
        // Nothing is redrawn when either list is null, so the chart keeps whatever it showed
        // before. The date list must be at least as long as the ratio list, because it is read by
        // the same index.
        if (examDateTimes != null && beatRatios != null) {
            LinkedList<String> lables = new LinkedList<String>();
            LinkedList<PointD> lineDataSet = new LinkedList<PointD>();
            // Example: six ratios give five points at x = 2, 17, 32, 47 and 62, each with the
            // ratio as y and a date label split into a year line and a month.day line.
            int size = Math.min(beatRatios.size(), ONE_GROUP_COUNT);
            for (int i = 0; i < size; i++) {
                lables.add(i, DateTimeUtils.formatDate(examDateTimes.get(i), "yyyy\nMM.dd"));
                lineDataSet.add(i, new PointD(
                                i * ONE_STEP + SPACE_PADDING,
                                beatRatios.get(i)
                ));
            }
            SplineChartData splineChartData = new SplineChartData(lables, lineDataSet);
            mSplineView.setData(splineChartData.chartData, splineChartData.horizontalLabels);

            tv_join_number.setText("参加考试的" + areaType + "人数：" + totalNum + "人");
            LinkedList<PointD> chartData = splineChartData.chartData;
            setAnalysisText(chartData, areaType);
        }
    }

    /**
     * 设置分析文字
     */
    private void setAnalysisText(LinkedList<PointD> chartData, String areaType) {
        // The backward hint is hidden first so that it only stays visible after a drop.
        tv_backward_analysis.setVisibility(GONE);
        int size = chartData.size();
        if (size > 1) {
            // Trend is the last y minus the one before it. Example: 60 then 68 gives 8, shown as a
            // slight gain; 60 then 75 gives 15, shown as rapid progress; 70 then 65 gives -5,
            // shown as a drop.
            double trend = chartData.getLast().b() - chartData.get(size - 2).b();
            if (trend < 0) {
                tv_summary_analysis.setText(mSubjectName + "在" + areaType + "中的位置和上次考试相比退步了。");
                // The link to the subject report is offered only for a named subject whose name
                // does not contain "全科".
                if (!TextUtils.isEmpty(mSubjectName) && !mSubjectName.contains("全科")) {
                    tv_backward_analysis.setText("查看" + mSubjectName + "报告，帮你发现问题，分析问题，解决问题。");
                    tv_backward_analysis.setVisibility(VISIBLE);
                }
            } else if (trend == 0) {
                tv_summary_analysis.setText(mSubjectName + "在" + areaType + "中的位置和上次考试相比稳定不变。");
            } else if (0 < trend && trend < 10) {
                tv_summary_analysis.setText(mSubjectName + "在" + areaType + "中的位置和上次考试相比稍有进步。");
            } else {
                tv_summary_analysis.setText(mSubjectName + "在" + areaType + "中的位置和上次考试相比进步神速。");
            }
        } else {
            // Also reached with zero points, so an empty ratio list shows the single-exam message.
            tv_summary_analysis.setText("只有一次考试数据，无法分析进退步趋势。");
        }
    }

    /**
     * 加载成功监听器
     */
    @Override
    public void loadSuccess(int position, ExamRankHistory examRankHistory) {
        // The result is stored at its own position even if the user has since moved to another
        // tab, so switching back later draws it without a new request.
        examRankHistory.setQueryState(ExamTrendQueryHelper.obtainInt((ExamBaseQueryHelper.state.success)));
        mExamRankHistories.set(position, examRankHistory);
        // Until isForbidArea is set, the first success configures the area switcher whatever tab
        // is current. After that, a result is drawn only if its position is still the selected
        // tab.
        if (!isForbidArea) {
            hideLoading();
            setForbidArea(examRankHistory);
        } else {
            if (mPosition == position) {
                hideLoading();
                setExamTrendViewData(position);
            }
        }
    }

    /**
     * 加载失败监听器
     */
    @Override
    public void loadFail(int position) {
        // The entry is marked failed so that revisiting its tab shows retry instead of requesting
        // again; the retry view appears now only if the failed tab is the one being viewed.
        ExamRankHistory examRankHistory = mExamRankHistories.get(position);
        examRankHistory.setQueryState(ExamTrendQueryHelper.obtainInt((ExamBaseQueryHelper.state.failed)));
        mExamRankHistories.set(position, examRankHistory);
        if (mPosition == position) {
            showLoadRetry();
        }
    }

    /**
     * 设置禁止区域
     */
    private void setForbidArea(ExamRankHistory mExamRankHistory) {
        mAreaSwitcher.setVisibility(VISIBLE);
        this.setVisibility(VISIBLE);
        // Union rank is offered only when the exam has union data and union rank is not forbidden.
        // In each branch, mOldExamDataType is set to the first area still allowed, class before
        // grade.
        boolean showEntrance = mExamRankHistory.isHasUnionExam() && !mForbidFlags.isForbid_Union_Rank();
        if (showEntrance) {
            mAreaSwitcher.showEntrance();// 显示联考区
            if (mForbidFlags.isForbid_Class_Rank() && mForbidFlags.isForbid_Grade_Rank()) {
                // With only the union area left there is nothing to switch between, so the
                // switcher is hidden.
                mAreaSwitcher.setVisibility(GONE);
                mOldExamDataType = ExamDataType.TypeEntrance;
                mAreaSwitcher.switchType(ExamDataType.TypeEntrance);
            } else if (mForbidFlags.isForbid_Class_Rank()) {
                mAreaSwitcher.notShowClassEntrance();
                mOldExamDataType = ExamDataType.TypeGrade;
                mAreaSwitcher.switchType(ExamDataType.TypeGrade);
            } else if (mForbidFlags.isForbid_Grade_Rank()) {
                mAreaSwitcher.notShowGradeEntrance();
                mOldExamDataType = ExamDataType.TypeClass;
                mAreaSwitcher.switchType(ExamDataType.TypeClass);
            } else {
                mOldExamDataType = ExamDataType.TypeClass;
                mAreaSwitcher.switchType(ExamDataType.TypeClass);
            }
        } else {
            mAreaSwitcher.hideEntrance();// 隐藏联考区
            if (mForbidFlags.isForbid_Class_Rank() && mForbidFlags.isForbid_Grade_Rank()) {
                // No union data and both ranks forbidden leaves no area to show, so the whole view
                // is hidden and mOldExamDataType keeps its previous value.
                this.setVisibility(GONE);
            } else if (mForbidFlags.isForbid_Class_Rank()) {
                // Without union data, forbidding one rank leaves a single area, so the switcher is
                // hidden as well.
                mAreaSwitcher.setVisibility(GONE);
                mAreaSwitcher.notShowClassEntrance();
                mOldExamDataType = ExamDataType.TypeGrade;
                mAreaSwitcher.switchType(ExamDataType.TypeGrade);
            } else if (mForbidFlags.isForbid_Grade_Rank()) {
                mAreaSwitcher.setVisibility(GONE);
                mAreaSwitcher.notShowGradeEntrance();
                mOldExamDataType = ExamDataType.TypeClass;
                mAreaSwitcher.switchType(ExamDataType.TypeClass);
            } else {
                mOldExamDataType = ExamDataType.TypeClass;
                mAreaSwitcher.switchType(ExamDataType.TypeClass);
            }
        }

        // Marks the switcher as configured, so later successes in loadSuccess take the redraw path
        // instead.
        isForbidArea = true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == AppResources.Id.exam_reload_retry) {
            hideLoadRetry();
            // Marked loading before the request so that a tab change during the retry shows the
            // spinner and sends no second request; mTopicId is the id of the current tab.
            mExamRankHistories.get(mPosition).setQueryState(ExamTrendQueryHelper.obtainInt((ExamBaseQueryHelper.state.loading)));
            mExamTrendQueryHelper.getChangTrend(getContext(), mPosition, mTopicId);
        }
    }

    @Override
    public void set3orXView(boolean show)
    {

    }

    /**
     * Pairs the axis labels with the points for one chart update; the constructor replaces the
     * empty default lists with the given ones.
     */
    private static class SplineChartData
    {
        LinkedList<String> horizontalLabels = new LinkedList<String>();
        LinkedList<PointD> chartData = new LinkedList<PointD>();

        SplineChartData(LinkedList<String> horizontalLabels, LinkedList<PointD> chartData) {
            this.horizontalLabels = horizontalLabels;
            this.chartData = chartData;
        }
    }

}
