/*
 * Draws one knowledge point row: its name, right and wrong counts, a right-rate percentage and a
 * two-segment bar weighted by that rate. The row's location state decides whether it opens with a
 * section header and which edges show. It also decides whether the row belongs to the mastered
 * section or the needs-practice section, which sets the colours, the header text and the
 * go-to-practice button, shown to students only. Tapping that button starts QuestionStudyActivity
 * with the codes from the last setKnowledgeData call and then notifies the IGotoStudyListener.
 */
package com.iflytek.elpmobile.study.studyanalysis.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.study.activity.QuestionStudyActivity;
import com.iflytek.elpmobile.study.studyanalysis.data.IGotoStudyListener;
import com.iflytek.elpmobile.study.studyanalysis.data.QuestionStatistics;
import com.iflytek.elpmobile.study.studyanalysis.data.StudyAnalysisDataByKnowledge;

import java.math.BigDecimal;

/**
 * <p>Title: 二级知识点</p>
 * <p>Description:
 * 绑定二级数据
 * </p>
 */
public class StudyAnalysisKnowledgeInfoView extends RelativeLayout implements View.OnClickListener {
    // 控件引用
    private RelativeLayout titleLayout;

    private View topEdge;
    private TextView typeText;
    private View titleLine;
    private View titleLeftLine;
    private View titleRightLine;

    private View leftEdge;
    private View rightEdge;
    private View bottomEdge;

    private TextView nameText;
    private TextView gotoStudyButton;

    private ImageView rightMasterImg;
    private ImageView wrongMasterImg;

    private TextView rightNumText;
    private TextView wrongNumText;
    private TextView rightRateText;

    // 数据项
    private QuestionStatistics subjectData;
    private StudyAnalysisDataByKnowledge knowledgeData;

    // 颜色配置
    private static final int COLOR_GOOD = 0xffc4f6e8;
    /**
     * ARGB colours for the header lines and edges of the mastered section and the needs-practice
     * section.
     */
    private static final int COLOR_BAD = 0xfffee4bc;

    // 去做题回调
    private IGotoStudyListener gotoListener;

    // 所在的Context环境，缓存起来
    private Context context;

    public StudyAnalysisKnowledgeInfoView(Context context) {
        this(context, null);
    }

    public StudyAnalysisKnowledgeInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // The layout is inflated without a root and added with match-parent params. initViews has
        // to run after this, since findViewById searches the added children.
        addView(LayoutInflater.from(this.context).inflate(
                AppResources.LayoutRes.study_lib_study_analysis_knowledge_info_layout, null),
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initViews();
    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(AppResources.IdRes.study_analysis_knowledge_title_layout);
        typeText = (TextView) findViewById(AppResources.IdRes.study_analysis_knowledge_type);
        titleLine = findViewById(AppResources.IdRes.study_analysis_knowledge_title_line);
        titleLeftLine = findViewById(AppResources.IdRes.study_analysis_knowledge_title_left_line);
        titleRightLine = findViewById(AppResources.IdRes.study_analysis_knowledge_title_right_line);

        topEdge = findViewById(AppResources.IdRes.study_analysis_knowledge_top_edge);
        leftEdge = findViewById(AppResources.IdRes.study_analysis_knowledge_left_edge);
        rightEdge = findViewById(AppResources.IdRes.study_analysis_knowledge_right_edge);
        bottomEdge = findViewById(AppResources.IdRes.study_analysis_knowledge_bottom_edge);

        nameText = (TextView) findViewById(AppResources.IdRes.study_analysis_knowledge_name);
        gotoStudyButton = (TextView) findViewById(AppResources.IdRes.study_analysis_knowledge_goto_study);
        gotoStudyButton.setOnClickListener(this);

        rightMasterImg = (ImageView) findViewById(AppResources.IdRes.study_analysis_knowledge_rightmaster_img);
        wrongMasterImg = (ImageView) findViewById(AppResources.IdRes.study_analysis_knowledge_wrongmaster_img);

        rightNumText = (TextView) findViewById(AppResources.IdRes.study_analysis_knowledge_right_num);
        wrongNumText = (TextView) findViewById(AppResources.IdRes.study_analysis_knowledge_wrong_num);
        rightRateText = (TextView) findViewById(AppResources.IdRes.study_analysis_knowledge_right_rate);
    }

    public void setKnowledgeData(QuestionStatistics subjectData,
                                 StudyAnalysisDataByKnowledge knowledgeData) {
        // Both objects are kept for onClick, which reads their codes.
        this.subjectData = subjectData;
        this.knowledgeData = knowledgeData;

        nameText.setText(this.knowledgeData.getKnowledgeName());
        rightNumText.setText(String.valueOf(this.knowledgeData.getCorrectCount()));
        wrongNumText.setText(String.valueOf(this.knowledgeData.getIncorrectCount()));

        // 百分比值
        int rightRate = new BigDecimal(String.valueOf(this.knowledgeData.getRatio())).multiply(BigDecimal.valueOf(100)).intValue();
        rightRateText.setText(rightRate + "%");

        // The bar segments share a total weight of 100: at 85%, the right part gets 85 and the
        // wrong part gets 15.
        int leftRight = rightRate;
        int rightWeight = 100 - leftRight;

        LinearLayout.LayoutParams rightMasterParams =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, leftRight);
        rightMasterImg.setLayoutParams(rightMasterParams);
        LinearLayout.LayoutParams wrongMasterParams =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, rightWeight);
        wrongMasterImg.setLayoutParams(wrongMasterParams);

        StudyAnalysisDataByKnowledge.KnowledgeLocationState locationState =
                knowledgeData.getLocation();
        // Only and top rows open a section, so they show the header and hide the top edge. Only
        // rows also close the section with the bottom edge. Middle rows show just the top edge.
        if (locationState == StudyAnalysisDataByKnowledge.KnowledgeLocationState.goodonly
                || locationState == StudyAnalysisDataByKnowledge.KnowledgeLocationState.badonly) {
            topEdge.setVisibility(View.GONE);
            bottomEdge.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
        } else if (locationState == StudyAnalysisDataByKnowledge.KnowledgeLocationState.goodtop
                || locationState == StudyAnalysisDataByKnowledge.KnowledgeLocationState.badtop) {
            topEdge.setVisibility(View.GONE);
            bottomEdge.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
        } else if (locationState == StudyAnalysisDataByKnowledge.KnowledgeLocationState.goodmiddle
                || locationState == StudyAnalysisDataByKnowledge.KnowledgeLocationState.badmiddle) {
            bottomEdge.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            topEdge.setVisibility(View.VISIBLE);
        } else {
            // Bottom rows, and any other state including null, show both edges without a header.
            // Every branch sets all three views, so no visibility from an earlier bind remains.
            titleLayout.setVisibility(View.GONE);
            topEdge.setVisibility(View.VISIBLE);
            bottomEdge.setVisibility(View.VISIBLE);
        }

        // Only the four good states count as mastered. Every other state, null included, is styled
        // as needs practice.
        if (locationState == StudyAnalysisDataByKnowledge.KnowledgeLocationState.goodonly
                || locationState == StudyAnalysisDataByKnowledge.KnowledgeLocationState.goodtop
                || locationState == StudyAnalysisDataByKnowledge.KnowledgeLocationState.goodmiddle
                || locationState == StudyAnalysisDataByKnowledge.KnowledgeLocationState.goodbottom) {
            titleLine.setBackgroundColor(COLOR_GOOD);
            titleLeftLine.setBackgroundColor(COLOR_GOOD);
            titleRightLine.setBackgroundColor(COLOR_GOOD);
            leftEdge.setBackgroundColor(COLOR_GOOD);
            rightEdge.setBackgroundColor(COLOR_GOOD);
            bottomEdge.setBackgroundColor(COLOR_GOOD);
            typeText.setText("已掌握的知识点");
            typeText.setBackgroundResource(AppResources.drawable.study_analysis_knowledge_type_good_bg);

            // Mastered knowledge points never offer practice.
            gotoStudyButton.setVisibility(View.GONE);
        } else {
            titleLine.setBackgroundColor(COLOR_BAD);
            titleLeftLine.setBackgroundColor(COLOR_BAD);
            titleRightLine.setBackgroundColor(COLOR_BAD);
            leftEdge.setBackgroundColor(COLOR_BAD);
            rightEdge.setBackgroundColor(COLOR_BAD);
            bottomEdge.setBackgroundColor(COLOR_BAD);
            typeText.setText("需要练习的知识点");
            typeText.setBackgroundResource(AppResources.drawable.study_analysis_knowledge_type_bad_bg);

            // The practice button appears only for student users.
            if (UserManager.getInstance().isStudent()) {
                gotoStudyButton.setVisibility(View.VISIBLE);
            } else {
                gotoStudyButton.setVisibility(View.GONE);
            }
        }
    }

    public void setGotoListener(IGotoStudyListener gotoListener) {
        this.gotoListener = gotoListener;
    }

    @Override
    public void onClick(View v) {
        if (v == gotoStudyButton) {
            // The launch intent is built from the codes of the subject and knowledge point bound
            // last.
            Intent intent = new Intent(context, QuestionStudyActivity.class);
            intent.putExtra("subjectId",
                    subjectData.getSubjectCode());
            intent.putExtra("bookOrKonwLedgeId",
                    knowledgeData.getKnowledgeCode());
            intent.putExtra("categoryType", 2);
            intent.putExtra("topicSetName", "做题统计");

            context.startActivity(intent);

            // 回调
            if (gotoListener != null) {
                // The listener is told after the activity launch is requested, with the Knowledge
                // type.
                gotoListener.onGotoStudy(IGotoStudyListener.GotoStudyType.Knowledge);
            }
        }
    }
}
