/*
 * Answer-card cell for a personalized homework report, reusing the same answer-question layout as
 * the report cell. bindData writes the card's sort name into the number text, chooses a background
 * drawable by resultType, and shows an attachment icon in the badge slot when the card has
 * resources, while the comment marker stays hidden.
 */
package com.iflytek.newclass.app_student.modules.homepage.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.homepage.model.vo.GetPersonalizedWorkReportResponse;

/**
 *Des:个性化作业试题题号
 */
public class PersonalizedAnswerItem extends LinearLayout {

    private TextView numberText;

    private  ImageView rankIcon;

    private ImageView commentIcon;

    private Context context;

    public PersonalizedAnswerItem(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.stu_answer_question_item,this);
        // Both the view lookups and the centring gravity are applied only outside the layout
        // editor preview.
        if(!isInEditMode()){
            initViews();
            setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    private void initViews() {
        numberText = (TextView)findViewById(R.id.tv_question_number);
        rankIcon = (ImageView)findViewById(R.id.iv_score_rank);
        commentIcon = (ImageView) findViewById(R.id.iv_has_comment);
    }


    public void bindData(GetPersonalizedWorkReportResponse.ResultBean.NewAnswerCardsBean bean){

        // The comment marker is hidden for every card; INVISIBLE keeps its space in the layout.
        commentIcon.setVisibility(INVISIBLE);

        // A null or empty sort name leaves the previous text in place.
        if(!TextUtils.isEmpty(bean.getCardSortName())){
            numberText.setText(bean.getCardSortName());
        }

        // Result types 1 to 4 map to green, red, gray and orange backgrounds; any other value
        // keeps the current background.
        if(bean.getResultType() == 1){
            numberText.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_green_bg));
        }else if(bean.getResultType()==2){
            numberText.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_red_bg));
        }else if(bean.getResultType()==3){
            numberText.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_gray_bg));
        }else if(bean.getResultType()==4){
            numberText.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_orange_bg));
        }

        // The badge slot is reused for the attachment icon and removed with GONE when the card has
        // no resource.
        if(bean.isHasResource()){
            rankIcon.setImageResource(R.mipmap.stu_ic_stu_enclosure);
            rankIcon.setVisibility(VISIBLE);
        }else{
            rankIcon.setVisibility(GONE);
        }

    }
}
