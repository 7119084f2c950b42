/*
 * Fills a subject group row: an icon looked up from the subject code, the subject name, the total
 * number of answered questions, the right-rate percentage and an expand or collapse indicator. The
 * adapter passes the group's expanded state in as isTopSlide.
 */
package com.iflytek.elpmobile.study.studyanalysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.study.studyanalysis.data.QuestionStatistics;
import com.iflytek.elpmobile.study.studyanalysis.data.StudyAnalysisSubjectIcon;

import java.math.BigDecimal;

/**
 * <p>Title: 统计的一级列表布局</p>
 * <p>Description: 根据一级数据，填充界面
 * </p>
 */
public class StudyAnalysisSubjectInfoView extends RelativeLayout {
    // 控件引用
    private ImageView iconImage;
    private TextView nameText;
    private TextView totalNumText;
    private TextView rightRateText;

    private ImageView operateIcon;
    private TextView operateText;

    // 该一级列表项数据
    private QuestionStatistics subjectData;

    // 所在Context对象，缓存起来
    private Context context;

    public StudyAnalysisSubjectInfoView(Context context) {
        this(context, null);
    }

    public StudyAnalysisSubjectInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // The layout is inflated without a root and added with match-parent params. initViews
        // follows because findViewById searches the added children.
        addView(LayoutInflater.from(this.context).inflate(
                AppResources.LayoutRes.study_lib_study_analysis_subject_info_layout, null),
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initViews();
    }

    private void initViews() {
        iconImage = (ImageView) findViewById(AppResources.IdRes.study_analysis_subject_icon);
        nameText = (TextView) findViewById(AppResources.IdRes.study_analysis_subject_name);

        totalNumText = (TextView) findViewById(AppResources.IdRes.study_analysis_subject_total_num);
        rightRateText = (TextView) findViewById(AppResources.IdRes.study_analysis_subject_right_rate);

        operateIcon = (ImageView) findViewById(AppResources.IdRes.study_analysis_subject_operate_icon);
        operateText = (TextView) findViewById(AppResources.IdRes.study_analysis_subject_operate_text);
    }

    public void setSubjectData(QuestionStatistics subjectData, boolean isTopSlide) {
        this.subjectData = subjectData;

        iconImage.setImageResource(StudyAnalysisSubjectIcon
                .getIconBySubjectCode(this.subjectData.getSubjectCode())
                .getDrawableCode());
        nameText.setText(this.subjectData.getSubjectName());
        // The total is the right count plus the wrong count: 12 right and 3 wrong show 15.
        totalNumText.setText(String.valueOf(this.subjectData.getRightCount() + this.subjectData.getWrongCount()));

        // 百分比值
        int rightRate = new BigDecimal(String.valueOf(this.subjectData.getRightRate())).multiply(BigDecimal.valueOf(100)).intValue();
        rightRateText.setText(rightRate + "%");

        // An expanded group shows the top-slide icon with the collapse label. A collapsed group
        // shows the bottom-slide icon with the expand label.
        if (isTopSlide) {
            operateIcon.setImageResource(AppResources.drawable.study_analysis_top_slide);
            operateText.setText("收起");
        } else {
            operateIcon.setImageResource(AppResources.drawable.study_analysis_bottom_slide);
            operateText.setText("展开");
        }
    }
}
