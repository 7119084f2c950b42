/*
 * A vertical header that inflates its title layout into itself, titles the head view and hides its
 * action button. It routes taps on two text entries to ZhixuebaoWholeActivity launches; the report
 * text opens the score-analysis entry and the analysis text opens the improve-study entry. Every
 * constructor calls initView, so the children and listeners exist however the view is created.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

public class HomePageTitleView extends LinearLayout implements View.OnClickListener {
    private TextView mScoreReportTv, mScoreAnalysisTv, mMyZxbTv;

    public HomePageTitleView(Context context) {
        super(context);
        initView();
    }

    public HomePageTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomePageTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this view puts the inflated children directly under this LinearLayout,
        // which the lookups below depend on.
        inflater.inflate(AppResources.Layout2.paper_view_home_page_title, this, true);
        HeadView headView = (HeadView) findViewById(AppResources.Id.head_view);
        headView.setTitle("知学宝");
        headView.setActionVisibility(View.GONE);
        mScoreReportTv = (TextView) findViewById(AppResources.Id.score_report_tv);
        mScoreAnalysisTv = (TextView) findViewById(AppResources.Id.score_analysis_tv);
        mMyZxbTv = (TextView) findViewById(AppResources.Id.my_zxb_tv);
        mScoreReportTv.setOnClickListener(this);
        mScoreAnalysisTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by comparing view identity with the stored text views.
        if (view == mScoreReportTv) {
            ZhixuebaoWholeActivity.launchZhixuebaoWholeActivityScoreAnalysis(getContext());
        } else if (view == mScoreAnalysisTv) {
            ZhixuebaoWholeActivity.launchZhixuebaoWholeActivityImproveStudy(getContext());
        }
    }

}
