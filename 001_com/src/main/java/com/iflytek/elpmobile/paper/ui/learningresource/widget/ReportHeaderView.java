/*
 * Builds the score header of an answer report: the rounded scoring rate on a high or low
 * background and the time spent on the question. The constructor sets a full-width layout, then
 * inflates the layout and loads the DIN typeface, and finally binds the question's data. Binding
 * reads the answer record, and formatting turns the seconds spent into minutes and seconds.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

/**
 * 答题报告分数区域
 */
public class ReportHeaderView extends FrameLayout {
    private TextView correctRateView;
    private TextView costTimeView;
    private LinearLayout scoreBackground;
    private CommonTopicPackageQuestion question;
    /**
     * Asset path of the font used for the rate number; if it cannot be loaded, the view keeps the
     * default typeface.
     */
    private static final String DIN_FONT_PATH = "fonts/dinalternate.otf";


    public ReportHeaderView(Context context, CommonTopicPackageQuestion question) {
        super(context);
        this.question = question;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(context);
        bindData();
    }


    private void initView(Context context) {
        // Inflated without a parent and then added as this FrameLayout's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.report_head_view, null);
        correctRateView = (TextView) view.findViewById(R.id.txt_correct_rate);
        costTimeView = (TextView) view.findViewById(R.id.txt_cost_time);
        scoreBackground = (LinearLayout) view.findViewById(R.id.ll_score_rate_bg);
        Typeface typeface = loadTypeface(context, DIN_FONT_PATH);
        if (typeface != null)
            correctRateView.setTypeface(typeface);
        addView(view);
    }


    private void bindData() {
        if (question != null) {
            // Without an answer record or scoring rate, the rate view and background keep their
            // layout defaults, but the time is still filled in.
            if (question.getAnswerRecordInfo() != null && question.getAnswerRecordInfo().getScoringRate() != null) {
                double dbValue = 0;
                try {
                    // The rate is parsed from its string form; a parse failure leaves 0, which
                    // selects the low background and shows "0".
                    dbValue = Double.parseDouble(question.getAnswerRecordInfo().getScoringRate().toString());
                } catch (Throwable e) {}
                // Rates of 60 and above use the high-score background.
                if (dbValue >= 60) {
                    scoreBackground.setBackgroundResource(R.drawable.high_score_rate);
                } else {
                    scoreBackground.setBackgroundResource(R.drawable.low_score_rate);
                }
                correctRateView.setText("" + roundScore(dbValue));
            }

            costTimeView.setText(formatCostTime(question));
        }
    }

    /**
     * Rounds half away from zero: 72.5 gives (725 + 5) / 10 = 73, 72.4 gives 72.9, which truncates
     * to 72, and -2.5 gives -3.
     */
    private int roundScore(double score) {
        int returnValue = 0;
        if (score > 0) {
            returnValue = (int)((score * 10 + 5) / 10);
        } else if (score < 0) {
            returnValue = (int)((score * 10 - 5) / 10);
        }
        return returnValue;
    }

    private String formatCostTime(CommonTopicPackageQuestion question) {
        // The default covers a question with no answer record.
        String formattedTimeString = "0\"";
        if (question != null && question.getAnswerRecordInfo() != null) {
            int wasteTime = question.getAnswerRecordInfo().getWasteTime();
            int minutes = wasteTime / 60;
            int seconds = wasteTime % 60;

            // 125 seconds gives 2'5", 120 seconds gives 2' with no seconds part, and 45 seconds
            // gives 45".
            if (minutes > 0) {
                formattedTimeString = minutes + "'";
                if (seconds > 0) {
                    formattedTimeString += seconds + "\"";
                }
            } else
                formattedTimeString = seconds + "\"";
        }
        return formattedTimeString;
    }

    private Typeface loadTypeface(Context context, String typefacePath){
        Typeface typeface = null;
        if (!TextUtils.isEmpty(typefacePath)) {
            AssetManager assetsManager = context.getAssets();
            try {
                // A missing or unreadable font asset is caught and yields null.
                typeface = Typeface.createFromAsset(assetsManager, typefacePath);
            } catch (Exception e) {}
        }
        return typeface;
    }
}
