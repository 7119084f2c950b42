/*
 * Shows one answer card from a self-study report. It inflates a fixed item layout and sets the
 * question label, a text colour and background chosen by the card's result type, and an attachment
 * icon that appears only when the card has a resource. The constructor looks up the child views,
 * and bindAnswerCard then writes to them, so binding needs that lookup to have run first.
 */
package com.iflytek.app_student.modules.study_situation.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyReportResponse;

public class SelfStudyReportAnswerItemView extends RelativeLayout {

    /**
     * Kept so bindAnswerCard can load background drawables through ContextCompat.
     */
    private Context context;
    private ImageView commentIcon, rankIcon;
    private TextView questionNumberView;

    public SelfStudyReportAnswerItemView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.stu_answer_question_item, this);
        // In the layout editor's preview, the view lookup and gravity are skipped, so the three
        // view fields stay null there.
        if (!isInEditMode()) {
            findViews();
            setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    private void findViews() {
        questionNumberView = (TextView) findViewById(R.id.tv_question_number);
        commentIcon = (ImageView) findViewById(R.id.iv_has_comment);
        rankIcon = (ImageView) findViewById(R.id.iv_score_rank);
    }

    public void bindAnswerCard(SelfStudyReportResponse.ResultBean.NewAnswerCardsBean answerCard) {

        // Hidden on every bind, and nothing in this class makes it visible again.
        commentIcon.setVisibility(INVISIBLE);

        // A null or empty sort name leaves whatever text the label already had, instead of
        // clearing it.
        if (!TextUtils.isEmpty(answerCard.getCardSortName())) {
            questionNumberView.setText(String.valueOf(answerCard.getCardSortName()));
        }

        // Result types 1 to 4 each set a matching text colour and background drawable, for example
        // type 2 gives red text on the red background. Any other value leaves the current styling
        // untouched.
        if (answerCard.getResultType() == 1) {
            questionNumberView.setTextColor(getResources().getColor(R.color.stu_rise_color));
            questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_green_bg));
        } else if (answerCard.getResultType() == 2) {
            questionNumberView.setTextColor(getResources().getColor(R.color.stu_red_color));
            questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_red_bg));
        } else if (answerCard.getResultType() == 3) {
            questionNumberView.setTextColor(getResources().getColor(R.color.stu_not_correcting));
            questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_gray_bg));
        } else if (answerCard.getResultType() == 4) {
            questionNumberView.setTextColor(getResources().getColor(R.color.stu_decline_color));
            questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_orange_bg));
        }

        // The rank icon is reused to show the attachment image. GONE rather than INVISIBLE removes
        // it from layout when there is no resource.
        if (answerCard.isHasResource()) {
            rankIcon.setImageResource(R.mipmap.stu_ic_stu_enclosure);
            rankIcon.setVisibility(VISIBLE);
        } else {
            rankIcon.setVisibility(GONE);
        }
    }
}
