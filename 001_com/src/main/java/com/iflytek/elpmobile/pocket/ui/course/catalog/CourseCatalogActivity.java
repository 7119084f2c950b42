/*
 * Screen that shows a course catalog as a tab strip over a ViewPager with one page per subject.
 * onCreate sets the title from the intent's "name" extra, or a default string when that extra is
 * empty, then shows loading and requests grades. The grade response passes through parseGradeJson,
 * which stores the freeForZeroCourse flag and gives the base class only the "courseGrades" part.
 * After that, onGradeSelected builds a SubjectPagerAdapter for the chosen grade.
 * SubjectInfoManager stays in live mode only between onResume and onPause.
 */
package com.iflytek.elpmobile.pocket.ui.course.catalog;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.PocketConfigManager;
import com.iflytek.elpmobile.pocket.manager.SubjectInfoManager;
import com.iflytek.elpmobile.pocket.ui.BaseGradeSelectActivity;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.widget.PagerSlidingTabStrip;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseCatalogActivity extends BaseGradeSelectActivity implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;

    public SubjectPagerAdapter pagerAdapter;

    private PagerSlidingTabStrip tabStrip;

    /**
     * -1 works as a "none yet" value, so the first grade reported always counts as a change.
     */
    private int selectedGrade = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_course_catalog_layout);
        String name = getIntent().getStringExtra("name");
        if (TextUtils.isEmpty(name)) {
            name = getString(R.string.str_pocket_course_catalog_title);
        }
        ((TextView) findViewById(R.id.txt_head_title)).setText(name);
        createPageLoadingView();
        showPageLoading();
        requestGrades();
    }

    @Override
    protected void createPageLoadingView() {
        super.createPageLoadingView();
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pst_tab);
        CommonUtils.styleTabStrip(tabStrip);
        viewPager = (ViewPager) findViewById(R.id.vp_sub_content);
        tabStrip.setOnPageChangeListener(this);
    }

    @Override
    protected void onGradeSelected(int gradeCode) {
        // Selecting the grade that is already shown rebuilds nothing.
        if (selectedGrade != gradeCode) {
            selectedGrade = gradeCode;
            // 初始化适配器，如果为空
            if (pagerAdapter == null) {
                // On the first grade the tab strip is not yet bound to the ViewPager, so
                // initSpinner binds it; later grades only swap the adapter and refresh the strip.
                initSpinner();
            }
            else {
                loadGradeList();
            }
            // The limit equals the page count, so created subject pages are kept. For example,
            // with 6 subjects a page has at most 5 neighbours, all within the limit.
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            EmbedLogReporter.logKcmlA();
        }
    }

    protected void initSpinner() {
        pagerAdapter = new SubjectPagerAdapter(this, getSupportFragmentManager());
        // requestType comes from the base class and is made a string by concatenation, for example
        // 3 becomes "3".
        pagerAdapter.setCourseType(""+requestType);
        pagerAdapter.setSubjects(getSubjects2());
        pagerAdapter.setGradeId(getSelectedGradeCode());

        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
    }

    private void loadGradeList() {
        // A new adapter is built for every grade change instead of updating the old one, so pages
        // from the previous grade are not reused.
        pagerAdapter = new SubjectPagerAdapter(this, getSupportFragmentManager());
        pagerAdapter.setCourseType("" + requestType);
        pagerAdapter.setSubjects(getSubjects2());
        pagerAdapter.setGradeId(getSelectedGradeCode());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SubjectInfoManager.getInstance().setLiveMode(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SubjectInfoManager.getInstance().setLiveMode(false);
    }

    @Override
    public void onTryRefreshAgain() {
        // Retrying starts again from the grade request, which leads back to onGradeSelected.
        requestGrades();
    }

    @Override
    protected void parseGradeJson(String gradeStr, boolean loadFromFile) {
        try {
            JSONObject courseGradeStr11 = new JSONObject(gradeStr);
            String gradeStr1 = courseGradeStr11.optString("courseGrades");
            
            String freeInfo = courseGradeStr11.optString("freeForZeroCourse");
            // parseBoolean is true only for "true" in any letter case; a missing key gives "" and
            // so false.
            boolean res = Boolean.parseBoolean(freeInfo);
            PocketConfigManager.getInstance().setFreeForZeroCourse(res);
            
            super.parseGradeJson(gradeStr1, loadFromFile);
        } catch (JSONException e) {
            // After a JSONException the base parse never runs, so courseUserIndex is not filled
            // from this response.
            ThrowableExtension.printStackTrace(e);
        } finally {
            // 如果解析出错，则认为没有数据
            if (courseUserIndex == null) {
                // The finally block also runs after a successful parse, so any result that leaves
                // courseUserIndex null closes the screen as well.
                CommonUtils.showParseErrorToast(this);
                finish();
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Logs an event for each tab or swipe that selects a new subject page.
        EmbedLogReporter.logKcmlB();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
