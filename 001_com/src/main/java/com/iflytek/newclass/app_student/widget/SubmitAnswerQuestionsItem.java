/*
 * A row in the answer-submission page that shows one question's number and styles it by whether
 * the question was answered. The constructor inflates the layout into this view and looks up its
 * children; bindModel then applies an HwSubModel.
 */
package com.iflytek.newclass.app_student.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.plugin.upload.model.HwSubModel;

/**
 * 描述: 提交答题页 题目item
 */

public class SubmitAnswerQuestionsItem extends LinearLayout {

    private Context context;
    // 题目编号
    private TextView questionNumberView;
    // 阅卷评分结果
    private ImageView scoreRankView;
    // 作业老师批改意见
    private ImageView commentView;

    /**
     * The layout is inflated into this LinearLayout itself. Lookups and gravity are skipped in the
     * layout editor, where isInEditMode is true.
     */
    public SubmitAnswerQuestionsItem(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.stu_answer_question_item, this);
        if (!isInEditMode()) {
            initViews();
            setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    private void initViews() {
        // The score and comment images are looked up here but only the number view is set by
        // bindModel.
        questionNumberView = (TextView) findViewById(R.id.tv_question_number);
        scoreRankView = (ImageView) findViewById(R.id.iv_score_rank);
        commentView = (ImageView) findViewById(R.id.iv_has_comment);
    }

    /**
     * A null model leaves the row unchanged. Otherwise the number text is set, and the color and
     * background depend on isAnswer: the blue background when answered, the no-answer one when
     * not.
     */
    public void bindModel(HwSubModel subModel) {
        if (subModel == null) {
            return;
        }
        questionNumberView.setText(subModel.getShowSort());
        if (subModel.isAnswer()) {
            questionNumberView.setTextColor(Color.parseColor("#FF05C1AE"));
            questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_blue_bg));
        } else {
            questionNumberView.setTextColor(Color.parseColor("#FF262729"));
            questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_no_answer_bg));
        }
    }

}
