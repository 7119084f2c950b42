/*
 * Shows one question-number cell in a report's answer card. After the constructor inflates the
 * answer-question layout, bindData fills it from an OptionRetListBean: the number text shows
 * sortNum in a colour chosen by resultType, a badge icon reflects answerFlag, and a comment marker
 * appears when the bean has comment audio.
 */
package com.iflytek.newclass.app_student.modules.homepage.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;

/**
 *Des:试题题号
 */
public class FreeReportAnswerQuestionsItem extends LinearLayout{

    private TextView numberText;

    private  ImageView rankIcon;

    private ImageView commentIcon;

    public FreeReportAnswerQuestionsItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.stu_answer_question_item,this);
        // The view lookups are skipped only in the layout editor preview; at run time the fields
        // are set before bindData can be called.
        if(!isInEditMode()){
            initViews();
        }
    }

    private void initViews() {
        numberText = (TextView)findViewById(R.id.tv_question_number);
        rankIcon = (ImageView)findViewById(R.id.iv_score_rank);
        commentIcon = (ImageView) findViewById(R.id.iv_has_comment);
    }


    public void bindData(FreeReportResponse.ResultBean.OptionRetListBean bean){

        // A null bean leaves the cell exactly as it was.
        if(bean != null){
            numberText.setText(String.valueOf(bean.getSortNum()));

            // answerFlag 1 shows the error badge, 2 shows the excellent badge, and any other value
            // hides the badge with GONE, so it takes no space.
            if(bean.getAnswerFlag()==1){
                rankIcon.setVisibility(VISIBLE);
                rankIcon.setImageResource(R.mipmap.stu_ic_error);

            }else if(bean.getAnswerFlag() ==2){
                rankIcon.setVisibility(VISIBLE);
                rankIcon.setImageResource(R.mipmap.stu_ic_excellent);
            }else{
                rankIcon.setVisibility(GONE);
            }

            // Types 1 and 2 map straight to the right and wrong colours, type 3 depends on
            // correction, and type 4 uses the decline colour. Any other value keeps the colour the
            // text already had.
            switch (bean.getResultType()){
                case 1:
                    //对
                    numberText.setTextColor(getResources().getColor(R.color.stu_rise_color));
                    break;
                case 2:
                    //错
                    numberText.setTextColor(getResources().getColor(R.color.stu_red_color));
                    break;
                case 3:
                    // An uncorrected item gets the not-correcting colour. A corrected one is red
                    // at a score of 0, the rise colour at full marks, and the decline colour
                    // otherwise; for example, a stuScore of 3 out of a score of 5 gives the
                    // decline colour.
                    if(bean.isCorrected()){
                        if(bean.getStuScore() == 0){
                            numberText.setTextColor(getResources().getColor(R.color.stu_red_color));
                        }else if(bean.getStuScore() == bean.getScore()){
                            numberText.setTextColor(getResources().getColor(R.color.stu_rise_color));
                        }else{
                            numberText.setTextColor(getResources().getColor(R.color.stu_decline_color));
                        }
                    }else{
                        numberText.setTextColor(getResources().getColor(R.color.stu_not_correcting));
                    }
                    break;
                case 4:
                    numberText.setTextColor(getResources().getColor(R.color.stu_decline_color));
                    break;
            }

            // INVISIBLE rather than GONE keeps the icon's space, so the cell keeps the same layout
            // whether or not there is a comment.
            if(!TextUtils.isEmpty(bean.getCommentAudio())){
                commentIcon.setVisibility(VISIBLE);
            }else{
                commentIcon.setVisibility(INVISIBLE);
            }



        }
    }
}
