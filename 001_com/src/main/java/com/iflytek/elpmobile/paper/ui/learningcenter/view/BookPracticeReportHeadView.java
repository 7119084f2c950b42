/*
 * Header of a textbook practice report: shows the answer record's name and draws the score as a
 * row of digit images. Each constructor inflates the layout and keeps the view hidden until
 * fillView is called with a question.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningcenter.utils.ReportScoreImg;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

public class BookPracticeReportHeadView extends LinearLayout {

    public BookPracticeReportHeadView(Context context) {
        super(context);
        initView();
    }

    public BookPracticeReportHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BookPracticeReportHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        this.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.view_book_practice_report_baseinfo, this);
        // Hidden until fillView has data to show.
        setVisibility(GONE);
    }

    /**
     * Expects a question whose answer-record info is present. Each character of the score becomes
     * one image from ReportScoreImg, sized with that glyph's width dimension and a fixed px56
     * height. Example: score "95" adds an image for "9" then one for "5". A character with no
     * ReportScoreImg entry is skipped.
     */
    public void fillView(CommonTopicPackageQuestion question){
            setVisibility(View.VISIBLE);
            TextView sectionNameText = (TextView) findViewById(R.id.tv_section_name);
            sectionNameText.setText(question.getAnswerRecordInfo().getAnswerRecordName());
            //测评得分图片设置集合
            String score = question.getAnswerRecordInfo().getMyscore();
            LinearLayout scoreLayout = (LinearLayout) findViewById(R.id.score_layout);
            // An empty or null score leaves the digit images from any earlier call in place;
            // otherwise they are cleared before rebuilding.
            if (!TextUtils.isEmpty(score)) {
                scoreLayout.removeAllViews();
                //分数
                for (int i = 0; i < score.length(); i++) {
                    String num = score.substring(i, i + 1);
                    ImageView imageView = new ImageView(getContext());
                    ReportScoreImg reportScoreImg = ReportScoreImg.getScoreInfoByValue(num);
                    if(null == reportScoreImg){
                        continue;
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(reportScoreImg.getWidthDimenId()), getResources().getDimensionPixelSize(R.dimen.px56));
                    imageView.setImageResource(reportScoreImg.getDrawableId());
                    imageView.setLayoutParams(layoutParams);
                    scoreLayout.addView(imageView);
                }
            }
    }
}
