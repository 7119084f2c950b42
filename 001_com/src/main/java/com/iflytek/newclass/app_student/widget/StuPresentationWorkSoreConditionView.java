/*
 * Shows a work result as a large coloured score, a suffix and a condition line in one centred
 * horizontal row. setWorkModel picks the layout by the model's type: 0 splits a "score/total"
 * string between the score and suffix views, 1 shows a percentage with a "%" suffix that is hidden
 * for "-", and 2 shows the score alone. Views not written for a type keep whatever text and
 * visibility they had before, while the condition text is set for every type.
 */
package com.iflytek.newclass.app_student.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

    private TextView scoreView;
    private TextView conditionView;
    private TextView suffixView;
    /**
     * Kept for the colour lookups in setWorkModel.
     */
    private Context context;

    public StuPresentationWorkSoreConditionView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public StuPresentationWorkSoreConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public StuPresentationWorkSoreConditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        // 1. 设置方向
        setOrientation(LinearLayout.HORIZONTAL);
        // 2. 设置属性
        setGravity(Gravity.CENTER);
        // 3. 添加
        LayoutInflater.from(context).inflate(R.layout.stu_work_score_condifiction_view, this, true);

        scoreView = findViewById(R.id.tv_work_score);
        conditionView = findViewById(R.id.tv_work_condition);
        suffixView = findViewById(R.id.tv_suffix);
    }

    public void setWorkModel(StudentWorkModel model) {
        if (model.getType() == 0) {
            // Only a score containing "/" is shown: "85/100" puts 85 in the score view and "/100"
            // in the suffix; with extra slashes, as in "1/2/3", parts after the second are
            // dropped.
            if (model.getScore().contains("/")) {
                String[] split = model.getScore().split("/");
                SpannableStringBuilder builder = new SpannableStringBuilder(split[0]);//这里也可以是个字符串
                // The single-argument AbsoluteSizeSpan takes pixels, so the score is 60 px
                // regardless of screen density.
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(60);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.stu_work_score));
                // Both spans cover the whole score string; EXCLUSIVE_INCLUSIVE would also stretch
                // them over text appended at the end.
                builder.setSpan(sizeSpan, 0, split[0].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(colorSpan, 0, split[0].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                scoreView.setText(builder);
                suffixView.setText("/" + split[1]);
            }
        } else if (model.getType() == 1) {
            SpannableStringBuilder builder = new SpannableStringBuilder(model.getScore());//这里也可以是个字符串
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(60);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.stu_work_score));
            builder.setSpan(sizeSpan, 0, model.getScore().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(colorSpan, 0, model.getScore().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // Compares the builder's characters with "-", so a score of "-" hides the percent sign
            // while any other value shows it.
            if (TextUtils.equals("-", builder)) {
                suffixView.setVisibility(GONE);
            } else {
                suffixView.setVisibility(VISIBLE);
            }
            scoreView.setText(builder);
            suffixView.setText("%");
        } else if (model.getType() == 2) {
            SpannableStringBuilder builder = new SpannableStringBuilder(model.getScore());//这里也可以是个字符串
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(60);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.stu_work_score));
            builder.setSpan(sizeSpan, 0, model.getScore().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(colorSpan, 0, model.getScore().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            scoreView.setText(builder);
        }
        // Set for every type, including values other than 0, 1 and 2, which change nothing else.
        conditionView.setText(model.getCondition());
    }



    /**
     * Joins score and maxScore and styles only the maxScore part: "90" and "/100" give spans over
     * characters 2 to 6, coloured #333333 at the font_32 size.
     */
    private SpannableStringBuilder buildScoreText(String score, String maxScore) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(score);
        stringBuilder.append(maxScore);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringBuilder);
        int scoreTextLength = String.valueOf(score).length();
        int maxScoreTextLength = String.valueOf(maxScore).length();
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#333333"));
        spannableStringBuilder.setSpan(colorSpan1, scoreTextLength,
                scoreTextLength + maxScoreTextLength,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan fontSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.font_32));
        spannableStringBuilder.setSpan(fontSpan, scoreTextLength, maxScoreTextLength + scoreTextLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }
}
