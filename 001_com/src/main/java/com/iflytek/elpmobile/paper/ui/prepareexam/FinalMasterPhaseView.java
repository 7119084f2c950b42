/*
 * Shows how many knowledge points fall into the low, normal and high score-rate groups for the
 * mid-term or final exam. setKnowledges reads the three counts into scoreRates. It shows or hides
 * each group's row and the whole block, fills in the captions with the student's name, and builds
 * a ScoreStatisticsView chart from the same array through showScoreStatistics. The inflated child
 * views are looked up once in initViews, so both constructors must run it before setKnowledges is
 * used.
 */
package com.iflytek.elpmobile.paper.ui.prepareexam;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.paper.ui.prepareexam.model.PrepareExamKnowledges;
import com.iflytek.elpmobile.paper.utils.ExamPeriodHelper;

/**
 * 期末备考    知识点掌握情况
 */
public class FinalMasterPhaseView extends RelativeLayout{

    private RelativeLayout totalLayout;
    private LinearLayout phaseViewLayout;
    private LinearLayout badLayout;
    private LinearLayout averageLayout;
    private LinearLayout goodLayout;
    private TextView badNumText;
    private TextView badNameText;
    private TextView averageNumText;
    private TextView averageNameText;
    private TextView goodNumText;
    private TextView goodNameText;

    private ScoreStatisticsView scoreView;
    /**
     * Counts in the order low, normal, high, which is also the order of colors; set by
     * setKnowledges and read by showScoreStatistics.
     */
    private int[] scoreRates;
    /**
     * Passed to the chart as its aspect ratio; this class only ever leaves it at 1.0.
     */
    private float scale = 1.0f;
    private int[] colors = {Color.parseColor("#f9d50f"),
            Color.parseColor("#7bbefd"),
            Color.parseColor("#e14aef")};

    public FinalMasterPhaseView(Context context) {
        super(context);
        initViews(context);
    }

    public FinalMasterPhaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context){
        // Inflates into this view itself, so the findViewById calls below search this layout's
        // children.
        LayoutInflater.from(context).inflate(R.layout.paper_final_master_phase_view, this);

        totalLayout = (RelativeLayout) findViewById(R.id.total_rl);
        phaseViewLayout = (LinearLayout) findViewById(R.id.phase_view_ll);
        badLayout = (LinearLayout) findViewById(R.id.bad_ll);
        averageLayout = (LinearLayout) findViewById(R.id.average_ll);
        goodLayout = (LinearLayout) findViewById(R.id.good_ll);
        badNumText = (TextView) findViewById(R.id.score_bad_num_tv);
        badNameText = (TextView) findViewById(R.id.score_bad_name_tv);
        averageNumText = (TextView) findViewById(R.id.score_average_num_tv);
        averageNameText = (TextView) findViewById(R.id.score_average_name_tv);
        goodNumText = (TextView) findViewById(R.id.score_good_num_tv);
        goodNameText = (TextView) findViewById(R.id.score_good_name_tv);
    }

    //加载分数统计
    private void showScoreStatistics() {
        // A new chart is built on each call; setKnowledges clears phaseViewLayout first so old
        // charts do not pile up.
        scoreView = new ScoreStatisticsView(getContext(), null);
        scoreView.setColors(colors);
        // Reads scoreRates, so setKnowledges must fill the array before calling this method.
        scoreView.setValues(scoreRates);
        scoreView.setLineStyle(true, getResources().getDimensionPixelSize(R.dimen.px2), Color.WHITE);
        scoreView.setAspectRatio(scale);
        scoreView.setRadius(getResources().getDimensionPixelSize(R.dimen.px120));
        phaseViewLayout.addView(scoreView);
    }

    //设置知识点
    public void setKnowledges(PrepareExamKnowledges knowledges){

        // Clearing happens even for null input, but then row visibilities and texts keep whatever
        // the previous call set.
        phaseViewLayout.removeAllViews();

        if(knowledges != null){

            scoreRates = new int[3];
            scoreRates[0] = knowledges.getLowScoreRateKnowledgeSize();
            scoreRates[1] = knowledges.getNormalScoreRateKnowledgeSize();
            scoreRates[2] = knowledges.getHighScoreRateKnowledgeSize();
            boolean hasData = false;

            // Each zero count hides its row and caption. For example, counts {0, 3, 5} hide the
            // low row, show the other two, and set hasData.
            if (scoreRates[0] == 0) {
                badLayout.setVisibility(GONE);
                badNameText.setVisibility(GONE);

            } else {
                badLayout.setVisibility(VISIBLE);
                badNameText.setVisibility(VISIBLE);
                hasData = true;
            }

            if (scoreRates[1] == 0) {
                averageLayout.setVisibility(GONE);
                averageNameText.setVisibility(GONE);

            } else {
                averageLayout.setVisibility(VISIBLE);
                averageNameText.setVisibility(VISIBLE);
                hasData = true;
            }

            if (scoreRates[2] == 0) {
                goodLayout.setVisibility(GONE);
                goodNameText.setVisibility(GONE);

            } else {
                goodLayout.setVisibility(VISIBLE);
                goodNameText.setVisibility(VISIBLE);
                hasData = true;
            }

            // The block and chart appear only if at least one of the three counts is non-zero; all
            // zeros hide the whole block.
            if (hasData) {
                totalLayout.setVisibility(VISIBLE);
                showScoreStatistics();
            } else {
                totalLayout.setVisibility(GONE);
            }

            String term = "";
            // Only examPeriod 0 selects the mid-term wording; every other value gives the
            // final-exam wording.
            if (ExamPeriodHelper.examPeriod == 0) {
                term = "期中";
            } else {
                term = "期末";
            }
            // All three count labels share the score_bad_num format string and differ only in the
            // count passed. They are set even when their row is hidden.
            badNumText.setText(String.format(getContext().getString(R.string.score_bad_num), scoreRates[0]));
            badNameText.setText(String.format("%s掌握了，" + term + "考试就不会再拖后腿", UserManager.getInstance().getStudentInfo().getName()));

            averageNumText.setText(String.format(getContext().getString(R.string.score_bad_num), scoreRates[1]));
            averageNameText.setText(String.format("%s掌握了，" + term + "考试就能与别人拉开距离", UserManager.getInstance().getStudentInfo().getName()));

            goodNumText.setText(String.format(getContext().getString(R.string.score_bad_num), scoreRates[2]));
            goodNameText.setText(String.format("%s掌握了，" + term + "考试就可以争当学霸", UserManager.getInstance().getStudentInfo().getName()));

        }
    }
}
