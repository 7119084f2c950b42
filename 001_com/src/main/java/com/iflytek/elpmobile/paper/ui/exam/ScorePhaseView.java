/*
 * Shows an exam's score distribution as a column chart, one subject at a time, with a switch
 * between class and grade populations. setArgs builds one ScorePhaseInfo slot per subject (a
 * single slot for a single-subject report) and wires the subject tab bar. setData then queries the
 * first subject. queryDataBySubjectId reads a slot's query state to decide whether to send a
 * request, keep showing loading, draw cached data or show retry. The helper's loadSuccess and
 * loadFail callbacks write results into the slot at their position and draw only if that position
 * is still selected. setArgs uses views found in getContentView, so that must run first, and
 * setData relies on setArgs.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.model.CustomForbidDTO;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;
import com.iflytek.elpmobile.paper.ui.exam.model.ScorePhaseInfo;
import com.iflytek.elpmobile.paper.ui.exam.utils.ExamBaseQueryHelper;
import com.iflytek.elpmobile.paper.ui.exam.utils.ExamScorePhaseQueryHelper;
import com.iflytek.elpmobile.paper.ui.exam.widget.ExamNewTabBar;
import com.iflytek.elpmobile.paper.ui.exam.widget.ExamTabBarWithGradient;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName ScorePhaseView
 * @Description 关注成绩分布，衡量进步空间
 */
public class ScorePhaseView extends ExamQueryBaseView<ScorePhaseInfo> implements ExamScorePhaseQueryHelper.ILoadFailListener, ExamScorePhaseQueryHelper.ILoadSuccessListener {
    /**
     * Created per exam in setArgs; requests are tagged with a tab position that comes back in
     * loadSuccess or loadFail.
     */
    private ExamScorePhaseQueryHelper mExamScorePhaseQueryHelper;
    /**
     * One slot per subject tab, indexed by position, holding both the query state and the fetched
     * sections; stays null when exam info or subjects are missing.
     */
    private ArrayList<ScorePhaseInfo> mExamScorePhaseHistories;
    private GradeScoreColumnChartView mScoreColumnChartView;
    /**
     * Shown in place of the switcher when one of the two rank types is forbidden.
     */
    private TextView mOnlyOneTypeSubTiTle;
    private WholeExamInfo mExamInfo;
    private ExamTabBarWithGradient mItemContainer;

    private ExamDataTypeSwitcher examDataTypeSwitcher;

    private String[] classLabels;//班级图表X轴标签
    private String[] gradeLabels;//年级图表X轴标签
    private Double[] classValues;//班级图表对应的表头Value值
    private Double[] gradeValues;//年级图表对应的表头Value值
    /**
     * Taken from the slot being drawn and passed to the chart with every data set.
     */
    private String myScore;
    private SingleSubjectExamInfo mSubjectInfo;
    private ExamReportEnums.ExamReportType mExamReportType;
    private CustomForbidDTO mForbidFlags;//判断是否禁用班级或年级排名

    public ScorePhaseView(Context context) {
        this(context, null);
    }

    public ScorePhaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void set3orXView(boolean is3) {
    }

    @Override
    protected View getContentView() {
        setPadding(0, getResources().getDimensionPixelSize(AppResources.Dimen.px60), 0, 0);
        setTitle("关注成绩分布，衡量进步空间", getResources().getDimensionPixelSize(AppResources.Dimen.px28));
        // The frame serves only as the parent for layout params; attachToRoot is false, so the
        // returned view is attached by the caller.
        FrameLayout frame = (FrameLayout) findViewById(AppResources.Id.exam_base_container);
        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(AppResources.Layout2.paper_score_phase_view, frame, false);
        mScoreColumnChartView = (GradeScoreColumnChartView) view.findViewById(AppResources.Id.gradescore_chart);
        mOnlyOneTypeSubTiTle = (TextView) view.findViewById(AppResources.Id.tv_only_one_type_subtitle);
        mItemContainer = (ExamTabBarWithGradient) view.findViewById(AppResources.Id.tab_scroll_select);
        ExamDataTypeSwitcher.IExamSwitchListener iExamSwitchListener = new ExamDataTypeSwitcher.IExamSwitchListener() {
            @Override
            public void onDataTypeSwitch(ExamReportEnums.ExamDataType examDataType, ExamReportEnums.ExamReportViewType[] mViewTypes) {
                switchDataType(examDataType);
            }
        };
        examDataTypeSwitcher = (ExamDataTypeSwitcher) view.findViewById(AppResources.Id.paper_score_phase_column_switch);
        examDataTypeSwitcher.setOnExamSwitchListener(iExamSwitchListener);//班级和年级的切换
        // Kept disabled until setExamScorePhaseViewData has drawn a slot, so the class/grade
        // switch never redraws a slot that is still empty.
        examDataTypeSwitcher.setEnabled(false);
        // These reload views fill base-class fields; a retry tap reaches onClick below.
        mQueryReLoadView = view.findViewById(AppResources.Id.exam_query_reloading);
        mQueryReLoadProgress = (LinearLayout) view.findViewById(AppResources.Id.exam_reloading);
        mQueryReLoadRetry = (LinearLayout) view.findViewById(AppResources.Id.exam_reload_retry);
        mQueryReLoadRetry.setOnClickListener(this);
        return view;
    }

    @Override
    public void setArgs(Bundle arg) {
        // A missing flag object becomes a default instance, so forbidRequire can read flags
        // without a null check.
        mForbidFlags = (CustomForbidDTO) arg.getSerializable("KEY_FORBID_FLAGS");
        if (mForbidFlags == null) {
            mForbidFlags = new CustomForbidDTO();
        }
        mExamInfo = (WholeExamInfo) arg.getSerializable("KEY_EXAM_INFO");
        if (mExamInfo != null) {
            mExamScorePhaseQueryHelper = new ExamScorePhaseQueryHelper(mExamInfo.getExamId());
            mExamScorePhaseQueryHelper.setILoadSuccessListener(this);
            mExamScorePhaseQueryHelper.setILoadFailListener(this);
            // The key must hold an ExamReportType constant name; valueOf throws
            // IllegalArgumentException for anything else, including the empty default.
            String strReportType = arg.getString("KEY_REPORT_TYPE", "");
            mExamReportType = ExamReportEnums.ExamReportType.valueOf(strReportType);
            if (mExamReportType == ExamReportEnums.ExamReportType.single) {//单科
                mSubjectInfo = (SingleSubjectExamInfo) arg.getSerializable("KEY_SUBJECT_INFO");
                if (mSubjectInfo != null) {
                    mTopicId = mSubjectInfo.getTopicSetId();
                    mSubjectName = mSubjectInfo.getSubjectName();
                    mItemContainer.setVisibility(View.GONE);//隐藏科目tab栏
                    // A single-subject report always queries position 0, so one slot marked init
                    // is enough.
                    mExamScorePhaseHistories = new ArrayList<>(1);//单科只有一项
                    ScorePhaseInfo info = new ScorePhaseInfo();
                    info.setQueryState(ExamScorePhaseQueryHelper.obtainInt(ExamBaseQueryHelper.state.init));
                    mExamScorePhaseHistories.add(info);
                }
            } else {//联考或校考，显示科目切换栏
                List<SingleSubjectExamInfo> subjectInfos = mExamInfo.getSortSubjectScoresWithoutTotalScore();//获取科目信息
                if (subjectInfos != null) {
                    int subjectInfosSize = subjectInfos.size();
                    // With no subjects, setup stops and the slot list stays null, which makes
                    // setData skip its query.
                    if (subjectInfosSize <= 0) {
                        return;
                    }
                    mExamScorePhaseHistories = new ArrayList<>(subjectInfosSize);
                    for (int i = 0; i < subjectInfosSize; i++) {
                        ScorePhaseInfo info = new ScorePhaseInfo();
                        mExamScorePhaseHistories.add(info);
                    }
                    // Tab 0 is the default selection, matching setData's query for position 0.
                    mSubjectName = subjectInfos.get(0).getSubjectName();
                    mItemContainer.setContent(subjectInfos);
                    mItemContainer.setOnItemClickListener(new ExamNewTabBar.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, String topicId, String subjectName) {
                            mItemContainer.setSelected(position);
                            // Tapping the selected tab does nothing; otherwise the topic and name
                            // are saved for retry, and the switcher is disabled until the new
                            // subject is drawn.
                            if (mPosition != position) {
                                mPosition = position;
                                mTopicId = topicId;//保存当前的topicId
                                mSubjectName = subjectName;//切换时保存当前科目名
                                examDataTypeSwitcher.setEnabled(false);
                                queryDataBySubjectId(position, topicId);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 根据权限显示班级和年级的切换
     */
    private void forbidRequire() {
        // Grade ranking is checked first, so if both flags are set only the class view is shown.
        // If neither is set, the switcher stays visible and the current type is kept.
        if (mForbidFlags.isForbid_Grade_Rank()) {
            mOnlyOneTypeSubTiTle.setText("班级群体分布");
            mOnlyOneTypeSubTiTle.setVisibility(View.VISIBLE);
            examDataTypeSwitcher.setVisibility(View.GONE);
            //切换为班级排名数据
            mOldExamDataType = ExamReportEnums.ExamDataType.TypeClass;
            examDataTypeSwitcher.switchType(ExamReportEnums.ExamDataType.TypeClass);
        } else if (mForbidFlags.isForbid_Class_Rank()) {
            mOnlyOneTypeSubTiTle.setText("年级群体分布");
            mOnlyOneTypeSubTiTle.setVisibility(View.VISIBLE);
            examDataTypeSwitcher.setVisibility(View.GONE);
            //切换为年级排名数据
            mOldExamDataType = ExamReportEnums.ExamDataType.TypeGrade;
            examDataTypeSwitcher.switchType(ExamReportEnums.ExamDataType.TypeGrade);
        }
    }

    @Override
    public void setData(ScorePhaseInfo scoreRankInfo) {
        // The argument is not used; data always comes from a query for the first subject.
        if (mExamReportType == ExamReportEnums.ExamReportType.single) {//单科
            if (mSubjectInfo != null) {
                queryDataBySubjectId(0, mSubjectInfo.getTopicSetId());
            }
        } else {//联考或者校考 默认显示第一个科目数据
            if (mExamScorePhaseHistories != null) {
                // Reads the same sorted subject list as setArgs, so this topic id matches tab 0;
                // mTopicId is what a retry tap resends.
                String topicId = mExamInfo.getSortSubjectScoresWithoutTotalScore().get(0).getTopicSetId();
                queryDataBySubjectId(0, topicId);
                mTopicId = topicId;
            }
        }
    }

    private void queryDataBySubjectId(int position, String topicId) {
        hideLoadingAndLoadRetry();
        // State per slot: init sends a request and marks it loading; loading means a request is in
        // flight and only the spinner is shown; success draws the cached sections without a
        // request; failed shows retry and waits for a tap.
        ScorePhaseInfo info = mExamScorePhaseHistories.get(position);
        ExamBaseQueryHelper.state state = ExamScorePhaseQueryHelper.obtainState(info.getQueryState());
        if (state == ExamBaseQueryHelper.state.init) {
            showLoading();
            info.setQueryState(ExamScorePhaseQueryHelper.obtainInt(ExamBaseQueryHelper.state.loading));
            mExamScorePhaseQueryHelper.getScoreDistribution(getContext(), position, topicId);
        } else if (state == ExamBaseQueryHelper.state.loading) {
            showLoading();
        } else if (state == ExamBaseQueryHelper.state.success) {
            setExamScorePhaseViewData(position);
        } else if (state == ExamBaseQueryHelper.state.failed) {
            showLoadRetry();
        }
    }

    @Override
    protected void switchDataType(ExamReportEnums.ExamDataType examDataType) {
        // Only the chosen type changes; the current slot's cached sections are redrawn and no
        // request is sent.
        mOldExamDataType = examDataType;
        setExamScorePhaseViewData(mPosition);
    }

    private void setExamScorePhaseViewData(int position) {
        ScorePhaseInfo info = mExamScorePhaseHistories.get(position);
        if (info != null) {
            myScore = info.getMyScore();
            // The base-class data type picks which section list to draw; any other value draws
            // nothing but still enables the switcher.
            switch (mOldExamDataType) {
                case TypeClass:
                    setClassData(info);//设置班级数据
                    break;
                case TypeGrade://设置年级数据
                    setGradeData(info);
                    break;
            }
            examDataTypeSwitcher.setEnabled(true);
        }
    }

    /**
     * 班级图表数据
     *
     * @param info
     */
    private void setClassData(ScorePhaseInfo info) {
        // Each section becomes one column, labelled with its max score and sized by its count. For
        // sections (60, 3) and (80, 5), labels are ["60","80"], values [3.0, 5.0] and the max is
        // 5.0. A null or empty list gives empty arrays and a max of 0.
        List<ScorePhaseInfo.ScorePhaseItem> classDatas = info.getScoreClassSections();
        if (classDatas != null && classDatas.size() > 0) {
            classLabels = new String[classDatas.size()];
            classValues = new Double[classDatas.size()];
            for (int i = 0; i < classDatas.size(); i++) {
                classLabels[i] = String.valueOf(classDatas.get(i).getMaxScore());
                classValues[i] = (double) classDatas.get(i).getCount();
            }
        } else {
            classLabels = new String[0];
            classValues = new Double[0];
        }
        mScoreColumnChartView.setData(classLabels, classValues, getMaxCount(classValues), myScore);
    }

    /**
     * 年级图表数据
     *
     * @param info
     */
    private void setGradeData(ScorePhaseInfo info) {
        // Same mapping as setClassData, but built from the school sections for the grade view.
        List<ScorePhaseInfo.ScorePhaseItem> gradeDatas = info.getScoreSchoolSections();
        if (gradeDatas != null && gradeDatas.size() > 0) {
            gradeLabels = new String[gradeDatas.size()];
            gradeValues = new Double[gradeDatas.size()];
            for (int i = 0; i < gradeDatas.size(); i++) {
                gradeLabels[i] = String.valueOf(gradeDatas.get(i).getMaxScore());
                gradeValues[i] = (double) gradeDatas.get(i).getCount();
            }
        } else {
            gradeLabels = new String[0];
            gradeValues = new Double[0];
        }
        mScoreColumnChartView.setData(gradeLabels, gradeValues, getMaxCount(gradeValues), myScore);
    }

    /**
     * 获取最大Count值
     *
     * @param values
     * @return
     */
    private double getMaxCount(Double[] values) {
        // Starts from 0.0 so null or empty input returns 0; otherwise this is the largest element,
        // e.g. [3.0, 5.0, 2.0] gives 5.0.
        double max = 0.0;
        if (values != null && values.length > 0) {
            max = values[0];
            for (int i = 1; i < values.length; i++) {
                if (values[i] > max) {
                    max = values[i];
                }
            }
        }
        return max;
    }

    @Override
    public void loadSuccess(int position, ScorePhaseInfo info) {
        // Loading is hidden for any position, even when another tab is selected.
        hideLoading();
        info.setQueryState(ExamScorePhaseQueryHelper.obtainInt(ExamBaseQueryHelper.state.success));
        // The helper's object replaces the slot, so cached data survives tab switches and is drawn
        // by the success branch of queryDataBySubjectId.
        mExamScorePhaseHistories.set(position, info);
        // Applied on every success, so a forbidden rank type is enforced before the first draw.
        forbidRequire();//根据权限显示班级和年级的切换
        // A response for a tab that is no longer selected is only cached.
        if (mPosition == position) {
            setExamScorePhaseViewData(position);
        }
    }

    @Override
    public void loadFail(int position) {
        // Retry appears only for the selected tab; the failed state makes a later switch to this
        // tab show retry too.
        if (mPosition == position) {
            showLoadRetry();
        }
        ScorePhaseInfo info = mExamScorePhaseHistories.get(position);
        info.setQueryState(ExamScorePhaseQueryHelper.obtainInt(ExamBaseQueryHelper.state.failed));
        mExamScorePhaseHistories.set(position, info);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == AppResources.Id.exam_reload_retry) {
            hideLoadRetry();//加载按钮，则重新加载
            // Retries the selected position with the saved topic id; marking it loading makes a
            // tab switch back during the request show loading instead of sending it again.
            ScorePhaseInfo scorePhaseInfo = mExamScorePhaseHistories.get(mPosition);
            scorePhaseInfo.setQueryState(ExamScorePhaseQueryHelper.obtainInt(ExamBaseQueryHelper.state.loading));
            mExamScorePhaseQueryHelper.getScoreDistribution(getContext(), mPosition, mTopicId);
        }
    }

}
