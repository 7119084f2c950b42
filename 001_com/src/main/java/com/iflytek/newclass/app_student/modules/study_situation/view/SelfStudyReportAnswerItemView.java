/*
 * A RelativeLayout cell that shows one entry of a self-study report's answer card. The constructor
 * inflates a fixed layout and looks up a number label and two icons. bindData then fills those
 * views from one NewAnswerCardsBean: resultType 1 to 4 picks the label's text color and
 * background, and hasResource decides whether the second icon is shown. bindData relies on the
 * view lookups, which happen only outside the layout editor's edit mode.
 */
package com.iflytek.newclass.app_student.modules.study_situation.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.study_situation.model.vo.SelfStudyReportResponse;

public class SelfStudyReportAnswerItemView extends RelativeLayout{

    private Context context;
    private TextView questionNumberView;
    private ImageView commentIconView, rankIconView;


    public SelfStudyReportAnswerItemView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.stu_answer_question_item, this);
        // In the layout preview only the inflated layout is drawn; the lookups and gravity are
        // skipped, so the three view fields stay null there.
        if (!isInEditMode()) {
            initViews();
            //让组件水平居中显示
            setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    private void initViews() {
        questionNumberView = (TextView) findViewById(R.id.tv_question_number);
        commentIconView = (ImageView) findViewById(R.id.iv_has_comment);
        rankIconView = (ImageView) findViewById(R.id.iv_score_rank);
    }

    /**
     * The comment icon is hidden on every bind. The label text is changed only for a non-empty
     * card name, and colors only for resultType 1 to 4, so other values keep whatever an earlier
     * bind set; for example, resultType 2 gives red text on the red background.
     */
    public void bindData(SelfStudyReportResponse.ResultBean.NewAnswerCardsBean newAnswerCardsBean) {
        commentIconView.setVisibility(View.INVISIBLE);
        if(!TextUtils.isEmpty(newAnswerCardsBean.getCardSortName())){
            questionNumberView.setText(String.valueOf(newAnswerCardsBean.getCardSortName()));
        }
        if(newAnswerCardsBean.getResultType() == 1) {
            questionNumberView.setTextColor(getResources().getColor(R.color.stu_rise_color));
            questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_green_bg));
        }else if(newAnswerCardsBean.getResultType() == 2) {
            questionNumberView.setTextColor(getResources().getColor(R.color.stu_red_color));
            questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_red_bg));
        }else if(newAnswerCardsBean.getResultType() == 3){
            questionNumberView.setTextColor(getResources().getColor(R.color.stu_not_correcting));
            questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_gray_bg));
        } else if(newAnswerCardsBean.getResultType() == 4) {
            questionNumberView.setTextColor(getResources().getColor(R.color.stu_decline_color));
            questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_orange_bg));
        }
        // The icon is set to the enclosure image and shown only when the card has a resource;
        // otherwise GONE frees its space in the layout.
        if(newAnswerCardsBean.isHasResource()) {
            rankIconView.setImageResource(R.mipmap.stu_ic_stu_enclosure);
            rankIconView.setVisibility(View.VISIBLE);
        }else{
            rankIconView.setVisibility(View.GONE);
        }

    }
}
