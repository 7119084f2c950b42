/*
 * Shows each subject's position percentage as bar-chart pages in a ViewPager, five subjects per
 * page, with dots marking the current page and a switcher choosing class, grade or union figures.
 * setArgs must run first to load the forbid flags. getContentView builds the pager and switcher.
 * setData stores the per-subject list, sizes the dots and decides which data types the switcher
 * may offer. A chosen type flows through switchDataType into the private setData, which pulls that
 * ratio from each subject, and then into selectData, which resizes the reused page list and fills
 * each chart.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.model.CustomForbidDTO;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;
import com.iflytek.elpmobile.paper.ui.exam.model.UserSubjectLevelsInfo;
import com.iflytek.elpmobile.paper.ui.exam.widget.DotView;
import com.iflytek.elpmobile.paper.ui.exam.widget.SubjectsPositionPercentGraphView;

import java.util.ArrayList;
import java.util.List;

public class SubjectsPositionPercentView extends ExamBaseView<List<UserSubjectLevelsInfo>> {

    /** 每页图表展示个数 */
    private static final int GRAPH_SUBJECTS_COUNT = 5;

    /**
     * Filled by setArgs, which falls back to an all-default object when the bundle has none.
     * setData, controlSwitchDataTypeView and switchDataType all read it without a null check, so
     * setArgs has to be called before setData.
     */
    private CustomForbidDTO mForbidFlags;

    private ExamDataTypeSwitcher mDataTypeSwitcher;
    private List<UserSubjectLevelsInfo> userSubjectLevelsInfos;
    /**
     * One chart view per page, created in this list and resized by selectData; the pager adapter
     * serves its entries by index rather than building views itself.
     */
    private List<SubjectsPositionPercentGraphView> subjectsPositionPercentGraphViews;
    private DotView mDotView;
    private TextView tv_only_one_type_text;

    private PagerAdapter mPagerAdapter;
    /**
     * Set through set3orXView and read only in the private setData, so it has to be set before a
     * type switch for the first-subject relabel to appear.
     */
    private boolean threeOrX=false;
    public SubjectsPositionPercentView(Context context) {
        this(context, null);
    }

    public SubjectsPositionPercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getContentView() {
        setPadding(0, getResources().getDimensionPixelSize(AppResources.Dimen.px60), 0, 0);

        setTitle("关注位置情况，了解真实水平", getResources().getDimensionPixelSize(AppResources.Dimen.px12));

        FrameLayout viewContainer = (FrameLayout) findViewById(AppResources.Id.exam_base_container);

        LinearLayout contextContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(AppResources.Layout2.paper_subjecs_position_percent_view, viewContainer, false);

        ViewPager viewPager = (ViewPager) contextContainer.findViewById(AppResources.Id.viewpager);
        mDotView = (DotView) contextContainer.findViewById(AppResources.Id.dotview);

        mDataTypeSwitcher = (ExamDataTypeSwitcher) contextContainer.findViewById(AppResources.Id.exam_data_type_switcher);
        mDataTypeSwitcher.setRelationViews(new ExamReportEnums.ExamReportViewType[]{ExamReportEnums.ExamReportViewType.score, ExamReportEnums.ExamReportViewType.classSubjectsScore, ExamReportEnums.ExamReportViewType.subjectsPosition});
        mDataTypeSwitcher.setOnExamSwitchListener(new ExamDataTypeSwitcher.IExamSwitchListener() {
            @Override
            public void onDataTypeSwitch(ExamReportEnums.ExamDataType examDataType, ExamReportEnums.ExamReportViewType[] viewTypes) {
                // Every type change from the switcher re-runs the visibility check and rebuilds
                // the charts for that type.
                switchDataType(examDataType);
            }
        });

        tv_only_one_type_text = (TextView) contextContainer.findViewById(AppResources.Id.tv_only_one_type_text);

        subjectsPositionPercentGraphViews = new ArrayList<SubjectsPositionPercentGraphView>();

        mPagerAdapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Hands out the existing page view instead of inflating one, so that view must
                // have no parent yet; destroyItem removing it from the container keeps this true
                // when the page comes back.
                SubjectsPositionPercentGraphView subjectsPositionPercentGraphView = subjectsPositionPercentGraphViews.get(position);
                container.addView(subjectsPositionPercentGraphView);
                return subjectsPositionPercentGraphView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return subjectsPositionPercentGraphViews.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and re-add every page on
                // notifyDataSetChanged, which is how refilled, added or trimmed chart views reach
                // the screen after selectData.
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(mPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dot indicator on the same index as the visible page.
                mDotView.select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        return contextContainer;
    }

    @Override
    public void setArgs(Bundle args) {
        // getSerializable gives null when the key is absent, which the default object below
        // covers.
        mForbidFlags = (CustomForbidDTO) args.getSerializable("KEY_FORBID_FLAGS");
        if (mForbidFlags == null) {
            mForbidFlags = new CustomForbidDTO();
        }
    }

    @Override
    public void setData(List<UserSubjectLevelsInfo> userSubjectLevelsInfos) {
        // Union figures are offered only when the first subject's union ratio is not -1 and union
        // rank is not forbidden. The list needs at least one entry, since get(0) is read before
        // anything else.
        boolean hasUnion = userSubjectLevelsInfos.get(0).getUnionRatio() == -1 || this.mForbidFlags.isForbid_Union_Rank()
                ? false : true;

        this.userSubjectLevelsInfos = userSubjectLevelsInfos;

        // Ceiling division of subjects into pages: 5 subjects give 4/5+1 = 1 page, 6 give 5/5+1 =
        // 2, 11 give 3. selectData derives the same count for the charts.
        int page = (userSubjectLevelsInfos.size() - 1) / GRAPH_SUBJECTS_COUNT + 1;
        mDotView.setCount(page);

        controlSwitchDataTypeView(hasUnion);

    }

    /**
     * 根据是否有联考数据及各排名的禁用情况，控制切换按钮和单一类型文字的显示
     *
     * @param hasUnion 是否显示联考
     */
    private void controlSwitchDataTypeView(boolean hasUnion) {
        mDataTypeSwitcher.setVisibility(VISIBLE);
        // The switcher and this whole view are made visible first, so a GONE left by an earlier
        // call or by switchDataType is cleared before the branches below hide what they need.
        this.setVisibility(VISIBLE);
        if (hasUnion) {
            mDataTypeSwitcher.showEntrance();

            // With union data but both class and grade forbidden, union is the only type left, so
            // a fixed label takes the switcher's place.
            if (mForbidFlags.isForbid_Class_Rank() && mForbidFlags.isForbid_Grade_Rank()) {
                mDataTypeSwitcher.setVisibility(GONE);
                tv_only_one_type_text.setVisibility(VISIBLE);
                tv_only_one_type_text.setText("联考区位置");
                mDataTypeSwitcher.switchType(ExamReportEnums.ExamDataType.TypeEntrance);
            } else if (mForbidFlags.isForbid_Class_Rank()) {
                mDataTypeSwitcher.notShowClassEntrance();
                tv_only_one_type_text.setVisibility(GONE);
                mDataTypeSwitcher.switchType(ExamReportEnums.ExamDataType.TypeGrade);
            } else if (mForbidFlags.isForbid_Grade_Rank()) {
                mDataTypeSwitcher.notShowGradeEntrance();
                tv_only_one_type_text.setVisibility(GONE);
                mDataTypeSwitcher.switchType(ExamReportEnums.ExamDataType.TypeClass);
            } else {
                tv_only_one_type_text.setVisibility(GONE);
                // Nothing forbidden: all three entrances stay and class is the starting type.
                mDataTypeSwitcher.switchType(ExamReportEnums.ExamDataType.TypeClass);
            }
        } else {
            mDataTypeSwitcher.hideEntrance();

            // Without union data and with both class and grade forbidden there is nothing to show,
            // so the whole view is hidden and no type is selected.
            if (mForbidFlags.isForbid_Class_Rank() && mForbidFlags.isForbid_Grade_Rank()) {
                this.setVisibility(GONE);
            } else if (mForbidFlags.isForbid_Class_Rank()) {
                mDataTypeSwitcher.setVisibility(GONE);
                tv_only_one_type_text.setVisibility(VISIBLE);
                tv_only_one_type_text.setText("年级位置");
                mDataTypeSwitcher.switchType(ExamReportEnums.ExamDataType.TypeGrade);
            } else if (mForbidFlags.isForbid_Grade_Rank()) {
                mDataTypeSwitcher.setVisibility(GONE);
                tv_only_one_type_text.setVisibility(VISIBLE);
                tv_only_one_type_text.setText("班级位置");
                mDataTypeSwitcher.switchType(ExamReportEnums.ExamDataType.TypeClass);
            } else {
                tv_only_one_type_text.setVisibility(GONE);
                mDataTypeSwitcher.switchType(ExamReportEnums.ExamDataType.TypeClass);
            }
        }
    }

    @Override
    protected void switchDataType(ExamReportEnums.ExamDataType examDataType) {

        // The view hides when the chosen type's rank is forbidden, but the charts below are still
        // filled for that type.
        if (mForbidFlags.isForbidRank(examDataType)) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
        }
        // A type with no case here leaves the charts as they were.
        switch (examDataType) {
            case TypeClass:
                setData(ExamReportEnums.ExamDataType.TypeClass);
                break;
            case TypeGrade:
                setData(ExamReportEnums.ExamDataType.TypeGrade);
                break;
            case TypeEntrance:
                setData(ExamReportEnums.ExamDataType.TypeEntrance);
        }
    }

    @Override
    public void set3orXView(boolean threeorX) {
         this.threeOrX=threeorX;
    }

    /**
     * 初始化图表数据
     *
     * @param dataType
     */
    private void setData(ExamReportEnums.ExamDataType dataType) {
        List<String> subjects = new ArrayList<String>();
        List<Integer> subjectsRank = new ArrayList<Integer>();
        // Builds two parallel lists in subject order. A type other than the three checked adds a
        // name but no ratio, and selectData then draws only up to the shorter length.
        for (int i = 0; i < userSubjectLevelsInfos.size(); i++) {
            if (dataType == ExamReportEnums.ExamDataType.TypeClass) {
                subjectsRank.add(userSubjectLevelsInfos.get(i).getClassRatio());
            } else if (dataType == ExamReportEnums.ExamDataType.TypeGrade) {
                subjectsRank.add(userSubjectLevelsInfos.get(i).getSchoolRatio());
            } else if (dataType == ExamReportEnums.ExamDataType.TypeEntrance) {
                subjectsRank.add(userSubjectLevelsInfos.get(i).getUnionRatio());
            }
            subjects.add(userSubjectLevelsInfos.get(i).getSubjectName());
        }
        if(threeOrX){
            // Replaces the first subject's name with a fixed combined-total label; this needs at
            // least one subject in the list.
            subjects.remove(0);
            subjects.add(0,"语数外总分");
        }
        selectData(subjects, subjectsRank);
    }

    private void selectData(List<String> subjects, List<Integer> subjectsRank) {

        // Only positions present in both lists are drawn.
        int validCount = Math.min(subjects.size(), subjectsRank.size());

        // Same ceiling division as in setData. With validCount 0 it gives (-1)/5+1 = 1 because
        // Java division truncates toward zero, so one all-blank page is kept.
        int pageCount = (validCount - 1) / GRAPH_SUBJECTS_COUNT + 1;
        // Pages are grown or trimmed to the needed count rather than rebuilt, so existing chart
        // views are reused across type switches.
        while (subjectsPositionPercentGraphViews.size() < pageCount) {
            subjectsPositionPercentGraphViews.add(new SubjectsPositionPercentGraphView(getContext()));
        }
        while (subjectsPositionPercentGraphViews.size() > pageCount) {
            subjectsPositionPercentGraphViews.remove(subjectsPositionPercentGraphViews.size() - 1);
        }



        for (int i = 0; i < validCount; i = i + GRAPH_SUBJECTS_COUNT) {
            // A full page takes five consecutive subjects; page index is i / 5.
            if (validCount >= i + GRAPH_SUBJECTS_COUNT) {
                String[] subjectsArray = new String[GRAPH_SUBJECTS_COUNT];
                Double[] subjectsRankArray = new Double[GRAPH_SUBJECTS_COUNT];
                for (int j = 0; j < GRAPH_SUBJECTS_COUNT; j++) {
                    subjectsArray[j] = subjects.get(i + j);
                    subjectsRankArray[j] = doFineTune(subjectsRank.get(i + j));
                }
                subjectsPositionPercentGraphViews.get(i / GRAPH_SUBJECTS_COUNT).chartDataSet(subjectsArray, subjectsRankArray);
            } else {

                String[] subjectsArray = new String[GRAPH_SUBJECTS_COUNT];
                Double[] subjectsRankArray = new Double[GRAPH_SUBJECTS_COUNT];
                for (int j = 0; j < validCount - i; j++) {
                    subjectsArray[j] = subjects.get(i + j);
                    subjectsRankArray[j] = doFineTune(subjectsRank.get(i + j));
                }
                // A short last page is padded to five slots with empty names and doFineTune(-1),
                // which is 0.0. For 7 subjects, the second page holds subjects 5 and 6 plus three
                // blanks.
                for (int j = validCount - i; j < GRAPH_SUBJECTS_COUNT; j++) {
                    subjectsArray[j] = "";
                    subjectsRankArray[j] = doFineTune(-1);
                }
                subjectsPositionPercentGraphViews.get(i / GRAPH_SUBJECTS_COUNT).chartDataSet(subjectsArray, subjectsRankArray);

            }
        }
        // Needed so the pager re-creates its pages from the updated list.
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Maps a ratio into chart range. Anything below 0 or above 100, including the -1 padding,
     * becomes 0.0. Exactly 0 becomes 0.5, keeping it apart from that 0.0. Other values pass
     * unchanged, e.g. 37 becomes 37.0.
     */
    private Double doFineTune(double d) {
        if (d < 0 || d > 100) {
            return 0.0;
        } else if (d == 0) {
            return 0.5;
        } else {
            return Double.valueOf(d);
        }
    }
}
