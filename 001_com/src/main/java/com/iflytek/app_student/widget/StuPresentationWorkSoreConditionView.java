/*
 * Shows a work result in one inflated horizontal row: a large, coloured score, a smaller suffix
 * and a condition line. bindModel picks the layout from the model's type, which can be a
 * "score/total" pair, a percentage or a bare value. Each branch sets only the views it uses, so
 * any view a branch leaves alone keeps the value from an earlier bind. The condition text is set
 * for every type.
 */
package com.iflytek.app_student.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.model.StudentWorkModel;

public class StuPresentationWorkSoreConditionView extends LinearLayout {

    private Context context;
    private TextView scoreView;
    private TextView conditionView;
    private TextView suffixView;

    public StuPresentationWorkSoreConditionView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public StuPresentationWorkSoreConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public StuPresentationWorkSoreConditionView(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * Type 0 splits the score at the slash; for example, "85/100" shows "85" large with "/100" as
     * the suffix. A type 0 score without a slash leaves the score and suffix unchanged. Type 1
     * adds "%" and hides the suffix when the score is exactly "-". Type 2 sets only the score, and
     * other types set only the condition.
     */
    public void bindModel(StudentWorkModel model) {
        if (model.getType()==0){
            if (model.getScore().contains("/")) {
                String[] scoreArrays = model.getScore().split("/");
                SpannableStringBuilder builder = new SpannableStringBuilder(scoreArrays[0]);
                // AbsoluteSizeSpan without the dip flag takes pixels, so 60 is a pixel size.
                // EXCLUSIVE_INCLUSIVE lets text inserted at the end pick up the same style.
                builder.setSpan(new AbsoluteSizeSpan(60), 0, scoreArrays[0].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.stu_work_score)), 0, scoreArrays[0].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                scoreView.setText(builder);
                suffixView.setText("/" + scoreArrays[1]);
            }
        }else if (model.getType()==1){
            SpannableStringBuilder builder = new SpannableStringBuilder(model.getScore());
            builder.setSpan(new AbsoluteSizeSpan(60), 0, model.getScore().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.stu_work_score)), 0, model.getScore().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // TextUtils.equals compares characters, so the spans on the builder do not affect the
            // match.
            if (TextUtils.equals("-",builder)){
                suffixView.setVisibility(GONE);
            }else{
                suffixView.setVisibility(VISIBLE);
            }
            scoreView.setText(builder);
            suffixView.setText("%");
        }else if (model.getType()==2){
            SpannableStringBuilder builder = new SpannableStringBuilder(model.getScore());
            builder.setSpan(new AbsoluteSizeSpan(60), 0, model.getScore().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.stu_work_score)), 0, model.getScore().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            scoreView.setText(builder);
        }
        conditionView.setText(model.getCondition());
    }

    /**
     * Joins the two strings and styles only the text2 part, with a fixed colour and the font_32
     * dimension; text1 keeps default styling. Example: "12" and "pts" style characters 2 to 5.
     * String.valueOf matches StringBuilder.append, since both render null as "null".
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
