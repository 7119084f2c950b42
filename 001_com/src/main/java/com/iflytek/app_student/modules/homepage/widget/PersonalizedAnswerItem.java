/*
 * One answer-card cell of a personalized work report, reusing the answer question item layout.
 * bindData sets the number text, picks a background by result type, and shows an attachment icon
 * when the card has resources. The comment marker is always hidden.
 */
package com.iflytek.app_student.modules.homepage.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.model.vo.GetPersonalizedWorkReportResponse;

public class PersonalizedAnswerItem extends LinearLayout {
    private TextView questionNumberView;
    private ImageView scoreRankView;
    private ImageView commentView;
    private Context context;

    public PersonalizedAnswerItem(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context)
                .inflate(R.layout.stu_answer_question_item, this);
        // bindData depends on these lookups, so it can only be used outside the layout editor; the
        // horizontal centering is applied only at runtime too.
        if (!isInEditMode()) {
            initViews();
            setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    private void initViews() {
        questionNumberView = (TextView) findViewById(R.id.tv_question_number);
        scoreRankView = (ImageView) findViewById(R.id.iv_score_rank);
        commentView = (ImageView) findViewById(R.id.iv_has_comment);
    }

    public void bindData(GetPersonalizedWorkReportResponse.ResultBean.NewAnswerCardsBean item) {
        commentView.setVisibility(INVISIBLE);

        // An empty name keeps the text the view already had rather than clearing it.
        if (!TextUtils.isEmpty(item.getCardSortName())) {
            questionNumberView.setText(item.getCardSortName());
        }

        // Result types 1 to 4 map to green, red, gray and orange backgrounds; any other type keeps
        // the current background.
        if (item.getResultType() == 1) {
            questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_green_bg));
        } else if (item.getResultType() == 2) {
            questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_red_bg));
        } else if (item.getResultType() == 3) {
            questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_gray_bg));
        } else if (item.getResultType() == 4) {
            questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_orange_bg));
        }

        // Here the rank icon slot shows the attachment icon instead, and GONE removes its space
        // when there is no resource.
        if (item.isHasResource()) {
            scoreRankView.setImageResource(R.mipmap.stu_ic_stu_enclosure);
            scoreRankView.setVisibility(View.VISIBLE);
        } else {
            scoreRankView.setVisibility(View.GONE);
        }

    }
}
