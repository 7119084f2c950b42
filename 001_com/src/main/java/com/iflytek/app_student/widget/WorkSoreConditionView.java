/*
 * Shows a work result in one inflated horizontal row: a large, coloured score, a suffix and a
 * condition line. bindModel styles the whole score string once, and then the model's type decides
 * the suffix: a fixed "/100" for type 0, "%" for type 1 and none for type 2. The suffix's
 * visibility is never changed here, and the condition text is set for every type.
 */
package com.iflytek.app_student.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.model.StudentWorkModel;

public class WorkSoreConditionView extends LinearLayout {

    private Context context;
    private TextView scoreView;
    private TextView conditionView;
    private TextView suffixView;

    public WorkSoreConditionView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public WorkSoreConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public WorkSoreConditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.stu_work_score_condifiction_view, this, true);
        scoreView = (TextView) findViewById(R.id.tv_work_score);
        conditionView = (TextView) findViewById(R.id.tv_work_condition);
        suffixView = (TextView) findViewById(R.id.tv_suffix);
    }

    /**
     * Types other than 0, 1 and 2 update only the condition and leave the score view as before.
     * Type 2 leaves the suffix with whatever an earlier bind set. Both spans cover the full score,
     * with a size of 60 px and a colour from resources.
     */
    public void bindModel(StudentWorkModel model) {
        SpannableStringBuilder builder = new SpannableStringBuilder(model.getScore());
        builder.setSpan(new AbsoluteSizeSpan(60), 0, model.getScore().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.stu_work_score)), 0, model.getScore().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        if (model.getType()==0){
            scoreView.setText(builder);
            suffixView.setText("/100");
        }else if (model.getType()==1){
            scoreView.setText(builder);
            suffixView.setText("%");
        }else if (model.getType()==2){
            scoreView.setText(builder);
        }
        conditionView.setText(model.getCondition());
    }

    /**
     * Returns text1 followed by text2, where only text2 carries the colour and the font_32 size.
     * The span bounds come from String.valueOf lengths, so a null part counts as the four
     * characters "null" that append writes.
     */
    private SpannableStringBuilder buildSpan(String text1, String text2) {
        StringBuilder sb = new StringBuilder();
        sb.append(text1).append(text2);
        SpannableStringBuilder ssb = new SpannableStringBuilder(sb);
        int text1len = String.valueOf(text1).length();
        int text2len = String.valueOf(text2).length();
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), text1len, text1len + text2len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.font_32)), text1len, text2len + text1len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
