/*
 * Shows one question number as a badge whose text colour and background depend on whether the
 * question was answered. The layout is inflated into this LinearLayout in the constructor, and
 * view lookup and horizontal centring are skipped in the layout editor.
 */
package com.iflytek.app_student.widget;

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

public class SubmitAnswerQuestionsItem extends LinearLayout {

    private TextView numberView;
    private ImageView rankIcon;
    private ImageView commentIcon;
    private Context context;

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
        numberView = (TextView) findViewById(R.id.tv_question_number);
        rankIcon = (ImageView) findViewById(R.id.iv_score_rank);
        commentIcon = (ImageView) findViewById(R.id.iv_has_comment);
    }

    /**
     * A null model returns early and leaves the previous number and style in place. The number
     * comes from getShowSort. Answered and unanswered questions each get a fixed text colour and
     * their own drawable background.
     */
    public void bindModel(HwSubModel model) {
        if (model == null) {
            return;
        }
        numberView.setText(model.getShowSort());
        if (model.isAnswer()) {
            numberView.setTextColor(Color.parseColor("#FF05C1AE"));
            numberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_blue_bg));
        } else {
            numberView.setTextColor(Color.parseColor("#FF262729"));
            numberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_no_answer_bg));
        }
    }
}
