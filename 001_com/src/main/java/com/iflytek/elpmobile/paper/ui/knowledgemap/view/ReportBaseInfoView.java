/*
 * Shows the header of a knowledge report in one of two modes. fillView sends page type 2 to an
 * asynchronous fetch, and the JSON string in its response fills the mastery percentage and
 * importance label. Every other page type goes to fillCleanReportBaseView, which fills the title,
 * learning text, blind-spot count and star rating straight from the given question package. The
 * view stays hidden after inflation until one of these paths makes it visible. Both compact states
 * hide the point info and divider and shrink the header container to the px214 dimension.
 */
package com.iflytek.elpmobile.paper.ui.knowledgemap.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.HttpCallbacks;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.knowledgemap.BlindListActivity;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

import org.json.JSONObject;

public class ReportBaseInfoView extends LinearLayout {

    public ReportBaseInfoView(final Context context) {
        super(context);
        initView();
    }

    public ReportBaseInfoView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ReportBaseInfoView(final Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout with this view as the parent, so the inflated children become its own
     * children; starting GONE keeps an unfilled header off screen until fillView runs.
     */
    private void initView(){
        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(rootParams);
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_anchor_test_report_baseinfo, this);
        setVisibility(GONE);
    }

    /**
     * 填充报告基本信息
     */
    public void fillView(int pageType,String subjectCode,String bookCode,
            String sectionCode, CommonTopicPackageQuestion packageQuestion){
        // Only page type 2 sends a network request, and for it the question package is unused;
        // every other value needs a non-null package because fillCleanReportBaseView dereferences
        // it.
        if(pageType == 2){ // 练为战数据
            getPractieReportBaseData(subjectCode,bookCode,sectionCode);
        }else {
            fillCleanReportBaseView(pageType,bookCode,sectionCode,packageQuestion); // 默认为清理盲点数据
        }
    }

    /**
     * 获取练为战报告基本信息
     */
    private void getPractieReportBaseData(String subjectCode,String bookCode,String sectionCode){
        // With an empty subject code no request is sent and the view stays hidden; a failed
        // request, or a response that is not a String, also leaves it hidden.
        if(!TextUtils.isEmpty(subjectCode)){
            PaperEngine.getInstance().getNetworkApi()
                    .fetchPracticeReportBase(getContext(), subjectCode, sectionCode,bookCode,
                            new HttpCallbacks.ResponseListener() {
                                @Override
                                public void onSuccess(Object response) {
                                    if(response instanceof  String){
                                        showPractieReportBaseView((String)response);
                                    }
                                }

                                @Override
                                public void onFailed(int errNO, String failMsg) {

                                }
                            });
        }
    }

    private void showPractieReportBaseView(String data){
        setVisibility(VISIBLE);
        // The practice report hides the blind-spot block, divider and rating, and shows the
        // importance label instead.
        findViewById(R.id.anchor_point_info).setVisibility(GONE);
        findViewById(R.id.line).setVisibility(GONE);
        findViewById(R.id.rating_bar).setVisibility(GONE);
        findViewById(R.id.tv_importance).setVisibility(VISIBLE);
        findViewById(R.id.report_head_container).setLayoutParams
                (new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.px214)));

        TextView tvAnchorLeranInfo = (TextView) findViewById(R.id.tv_anchor_learn_info);
        TextView tvImportance = (TextView) findViewById(R.id.tv_importance);

        try{
            // The anchor field holds a JSON document encoded as a string, so it is parsed a second
            // time. Any parse error lands in the catch after the view is already visible, leaving
            // the texts as inflated.
            JSONObject object = new JSONObject(data);
            String anchor = object.optString("anchor");
            JSONObject anchorObj = new JSONObject(anchor);
            int importance = anchorObj.optInt("importance");
            // Mastery arrives as a fraction and is scaled to a percentage, then clamped to 0..100
            // before rounding: 0.456 becomes 45.6 and shows 46%, and 1.2 becomes 120 and shows
            // 100%. If the key is missing, optDouble gives NaN, both comparisons fail, and
            // Math.round(NaN) yields 0.
            double mastery = anchorObj.optDouble("mastery") * 100;
            double masteryText = 0;
            masteryText = mastery > 100 ? 100 : mastery;
            masteryText = masteryText < 0 ? 0 : masteryText;
            int m = (int)Math.round(masteryText);
            tvAnchorLeranInfo.setText("我的掌握程度：" + m + "%");

            String imp = "";
            // Importance 0 and 1 map to the first two labels; every other value, negatives
            // included, falls to the third. A missing key reads as 0.
            switch (importance){
                case 0:
                    imp = "必会";
                    break;
                case 1:
                    imp = "拔高";
                    break;
                default:
                    imp = "高阶";
                    break;
            }
            tvImportance.setText(imp);
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * 填充清理盲点基本信息
     */
    private void fillCleanReportBaseView(int pageType,final String
            bookCode,final String sectionCode,
            CommonTopicPackageQuestion packageQuestion){
        setVisibility(VISIBLE);
        TextView tvAnchorCount = (TextView) findViewById(R.id.tv_anchor_count); // 盲点数量
        TextView tvAnchorName = (TextView) findViewById(R.id.tv_anchor_name); // 盲点标题
        TextView tvAnchorLearnInfo = (TextView) findViewById(R.id.tv_anchor_learn_info); // 学习信息
        RatingBar ratingBar = (RatingBar) findViewById(R.id.rating_bar);

        // An empty section name falls back to a placeholder title, while an empty answer text
        // leaves the learning text as inflated.
        if(!TextUtils.isEmpty(packageQuestion.getmSectionName())){
            tvAnchorName.setText(packageQuestion.getmSectionName());
        }else {
            tvAnchorName.setText("未知章节");
        }
        if(!TextUtils.isEmpty(packageQuestion.getmAnswerText())){
            tvAnchorLearnInfo.setText(packageQuestion.getmAnswerText());
        }

        // The all-cleared state is used only when there are no blind spots and the page type is
        // not 0; page type 0 always shows the count and rating, even a count of zero.
        if(packageQuestion.getmSectionTotalBlind() <= 0
                && pageType != 0){
            findViewById(R.id.anchor_point_info).setVisibility(GONE);
            findViewById(R.id.line).setVisibility(GONE);
            tvAnchorLearnInfo.setText("盲点已全部清理！");
            ratingBar.setVisibility(GONE);
            findViewById(R.id.report_head_container).setLayoutParams
                    (new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelSize(R.dimen.px214)));
        }else {
            tvAnchorCount.setText(String.valueOf(packageQuestion.getmSectionTotalBlind()));
            ratingBar.setRating(packageQuestion.getmStarLevel());

            // The tap that opens the blind-spot list is attached only for a positive count, so
            // page type 0 with zero blind spots shows the block with no click action. bookCode and
            // sectionCode are final so the listener can capture them.
            if(packageQuestion.getmSectionTotalBlind() > 0){
                findViewById(R.id.anchor_point_info).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BlindListActivity.start(getContext(),bookCode,sectionCode);
                    }
                });
            }
        }

    }
}
