/*
 * Shows a student's subject scores as a paged dot chart, together with a text summary and the
 * strongest and weakest subjects. setData drops absent and zero-score entries, then updateViews
 * rebuilds everything from the kept list. It draws one shared background view, adds one
 * DotChartView page per nine scores, and wires them into a ViewPager. Page changes move the
 * highlight between the indicator dots. getContentView must have run before setData, because
 * updateViews uses the child views that it looks up.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.ui.exam.model.AdvantageSubjectScoreInfo;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;

import java.util.ArrayList;
import java.util.List;

public class AdvantageSubejctView extends ExamBaseView<List<AdvantageSubjectScoreInfo>> implements ViewPager.OnPageChangeListener{

    private LinearLayout mLinearLayout;
    private TextView mTvSummary;
    private TextView mTvAdvantage;
    private TextView mTvDisadvantage;
    private LinearLayout mLlAdvantage;
    private LinearLayout mLlDisadvantage;
    private FrameLayout mDotFlBackground;
    private ViewPager mDotViewPager;
    private LinearLayout mLlIndicators;
    private TextView mTvEquiibrium;
    /**
     * One chart per page, in page order; the pager adapter and the indicator count both read this
     * list.
     */
    private ArrayList<DotChartView> mDotCharts;
    private PagerAdapter mDotAdapter;
    /**
     * The filtered scores; it is rebuilt on every setData call and shared by the background and
     * every page chart.
     */
    private ArrayList<AdvantageSubjectScoreInfo> mScores;
    /**
     * The currently selected page; onPageSelected uses it to know which indicator to switch off.
     */
    private int mIndex = 0;
    private ArrayList<View> mIndicators;
    private Context mContext;
    private static final int ONE_PAGE_POINT_SIZE = 9;

    public AdvantageSubejctView(Context context) {
        super(context);
        mContext = context;
    }

    public AdvantageSubejctView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * The order matters: the charts must exist before the adapter is set, because getCount reads
     * mDotCharts. The summary texts come only from the first chart, and the indicators are built
     * last so they match the final chart count.
     */
    private void updateViews(){
        initDotCharts();
        mDotAdapter = new DotPagerAdapter();
        mDotViewPager.removeAllViews();
        mDotViewPager.setAdapter(mDotAdapter);
        // Reset before initIndicators, so the first indicator is the one highlighted for a freshly
        // set adapter.
        mIndex = 0;
        mDotViewPager.addOnPageChangeListener(this);
        // With no scores there are no charts, so the summary and subject texts keep whatever they
        // showed before.
        if(mDotCharts.size() >0) {
            mTvSummary.setText("从总分看你的整体水平处于" + mDotCharts.get(0).getSummary());
            String advantage = mDotCharts.get(0).getAdvantageSubject();
            String disadvantage = mDotCharts.get(0).getDisadvantageSubject();
            // When both texts are empty, both rows are hidden and only the equilibrium text shows.
            // When only one is empty, that row shows a fixed 'none' message instead.
            if("".equals(advantage) && "".equals(disadvantage)) {
                mLlAdvantage.setVisibility(View.GONE);
                mLlDisadvantage.setVisibility(View.GONE);
                mTvEquiibrium.setVisibility(VISIBLE);
            }
            else {
                mLlAdvantage.setVisibility(VISIBLE);
                mLlDisadvantage.setVisibility(VISIBLE);
                mTvEquiibrium.setVisibility(View.GONE);
                if("".equals(advantage)) {
                    mTvAdvantage.setText("没有优势学科");
                } else {
                    mTvAdvantage.setText(advantage);
                }
                if("".equals(disadvantage)) {
                    mTvDisadvantage.setText("没有劣势学科");
                } else {
                    mTvDisadvantage.setText(disadvantage);
                }
            }
        }
        initIndicators();
    }

    /**
     * A single page needs no indicator. INVISIBLE, rather than GONE, keeps the row's space so the
     * layout below does not shift.
     */
    private void initIndicators() {
        if(mDotCharts.size() <=1){
            mLlIndicators.setVisibility(INVISIBLE);
        }else{
            mLlIndicators.setVisibility(VISIBLE);
            mIndicators = new ArrayList<>();
            mLlIndicators.removeAllViews();
            for(int i = 0; i <mDotCharts.size(); i++){
                // With attachToRoot true, inflate returns mLlIndicators itself, so each loop pass
                // appends one indicator and getChildAt(i) picks the one just added. For example,
                // on the third pass the container holds three children and index 2 is the new one.
                LinearLayout mainView = (LinearLayout)(LayoutInflater.from(getContext()).inflate(AppResources.Layout2.paper_exam_advantage_indicator, mLlIndicators, true));
                LinearLayout childView = (LinearLayout)mainView.getChildAt(i);
                View tempIndicator = childView.getChildAt(0);
                mIndicators.add(tempIndicator);
                // Only the indicator for mIndex (0 after updateViews) starts highlighted; all
                // others keep the layout's default background.
                if(i == mIndex){
                    enableIndicator(mIndex);
                }
            }
        }
    }

    /**
     * Indices at or beyond the indicator count are ignored, so selecting a page that has no
     * indicator does nothing.
     */
    private void enableIndicator(int length){
        if(length < mIndicators.size()){
            Drawable bgDrawable =  getResources().getDrawable(AppResources.Drawable.advantage_indicator_valid);
            mIndicators.get(length).setBackgroundDrawable(bgDrawable);
        }
    }

    private void disableIndicator(int length){
        if(length < mIndicators.size()){
            Drawable bgDrawable = getResources().getDrawable(AppResources.Drawable.advantage_indicator_invalid);
            mIndicators.get(length).setBackgroundDrawable(bgDrawable);
        }
    }


    /**
     * The background is drawn once from all scores and stays fixed behind the pager, while each
     * page chart is given the page index it draws.
     */
    private void initDotCharts() {
        mDotFlBackground.removeAllViews();
        View view = new DotChartBgView(mContext, mScores);
        mDotFlBackground.addView(view);

        mDotCharts = new ArrayList<>();
        int totalScoresNum = mScores.size();
        int index = 0;
        // Builds ceil(n / 9) pages. For example, 20 scores give 20, then 11, then 2, then -7, so
        // three charts with indices 0, 1 and 2. Zero scores give no pages.
        while(totalScoresNum > 0){
            DotChartView dotChartView = new DotChartView(mContext, mScores , index);
            mDotCharts.add(dotChartView);
            totalScoresNum = totalScoresNum - ONE_PAGE_POINT_SIZE;
            index = index + 1;
        }

    }

    @Override
    protected View getContentView() {
        // The content is inflated without attaching it; the base class is expected to place the
        // returned view.
        FrameLayout frameLayout = (FrameLayout) findViewById(AppResources.Id.exam_base_container);
        mLinearLayout = (LinearLayout) LayoutInflater.from(
                getContext()).inflate(AppResources.Layout2.paper_exam_advantage_view,
                frameLayout, false);
        mTvSummary = (TextView) mLinearLayout.findViewById(AppResources.Id.advantage_tv_summary);
        mTvAdvantage = (TextView) mLinearLayout.findViewById(AppResources.Id.advantage_tv_good);
        mTvDisadvantage = (TextView) mLinearLayout.findViewById(AppResources.Id.advantage_tv_bad);
        mLlAdvantage = (LinearLayout) mLinearLayout.findViewById(AppResources.Id.advantage_ll_good);
        mLlDisadvantage = (LinearLayout) mLinearLayout.findViewById(AppResources.Id.advantage_ll_bad);
        mDotFlBackground = (FrameLayout) mLinearLayout.findViewById(AppResources.Id.advantage_fl_dot_views);
        mTvEquiibrium = (TextView) mLinearLayout.findViewById(AppResources.Id.advantage_tv_equilibrium);
        mDotViewPager = (ViewPager) mLinearLayout.findViewById(AppResources.Id.advantage_vp_dot_views);
        // MI NOTE LTE 需要单独设置高度
        if(Build.MODEL.equals("MI NOTE LTE")){
            // The pager and the background frame get the same height so the dots stay aligned over
            // the background. The cast assumes both sit in a RelativeLayout.
            RelativeLayout.LayoutParams dotBgLp = (RelativeLayout.LayoutParams) mDotViewPager.getLayoutParams();
            dotBgLp.height = getResources().getDimensionPixelOffset(AppResources.Dimen.px550);
            mDotViewPager.setLayoutParams(dotBgLp);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDotFlBackground.getLayoutParams();
            lp.height = getResources().getDimensionPixelOffset(AppResources.Dimen.px550);
            mDotFlBackground.setLayoutParams(lp);
        }
        mLlIndicators = (LinearLayout) mLinearLayout.findViewById(AppResources.Id.advantage_rl_indicator);
        return mLinearLayout;
    }

    /**
     * No-op: this view ignores data type and args, and always shows the scores passed to setData.
     */
    @Override
    protected void switchDataType(ExamReportEnums.ExamDataType dataType) {

    }

    @Override
    public void set3orXView(boolean flag) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Switches off the previous page's indicator before lighting the new one, then records the new
     * index for the next change.
     */
    @Override
    public void onPageSelected(int position) {
        disableIndicator(mIndex);
        enableIndicator(position);
        mIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void setArgs(Bundle args) {

    }

    @Override
    public void setData(List<AdvantageSubjectScoreInfo> advantageSubjectScoreInfos) {
        // The list is reset first, so an empty or null input clears the scores but returns before
        // updateViews, leaving the previous charts on screen.
        mScores = new ArrayList<>();
        ArrayList<AdvantageSubjectScoreInfo> temp = (ArrayList<AdvantageSubjectScoreInfo>)advantageSubjectScoreInfos;
        if(null == temp || temp.size() == 0) {
            return;
        }
        for(int i = 0; i < temp.size(); i++) {
            AdvantageSubjectScoreInfo info = temp.get(i);
            // Absent subjects and subjects with a zero standard score are left out of every chart
            // and page count.
            if(info.getAbsent() || info.getStandardScore().floatValue() ==0.0f){
                continue;
            }
            mScores.add(info);
        }
        updateViews();
    }

    /**
     * Serves the prebuilt DotChartView instances rather than creating views, so each page keeps
     * its chart across swipes.
     */
    class DotPagerAdapter extends PagerAdapter {

        /**
         * instantiateItem returns the view itself as the key, so identity comparison is enough.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return mDotCharts.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view detaches it only; the instance stays in mDotCharts and is added
            // again when the page comes back.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mDotCharts.get(position));
            return mDotCharts.get(position);
        }

    }
}
