/*
 * Shows how a student's per-subject results compare with the class, grade or joint-exam average,
 * as paged bar charts of six subjects each, with a text summary and a tap-to-show tooltip.
 * getContentView must run first because it inflates every child view and sets up the pager adapter
 * over mChartViews. setData(ExamOutline) stores the outline, may enable the entrance option, and
 * asks the switcher to select the class type. The switcher's listener sends type changes to
 * switchDataType, which runs the private setData, then selectData to fill the reused chart views,
 * then setSummaryView to write the summary.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.DialogHelper;
import com.iflytek.elpmobile.paper.model.CustomForbidDTO;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamOutline;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums.ExamDataType;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums.ExamReportViewType;
import com.iflytek.elpmobile.paper.ui.exam.widget.ClassScoreInfoView;
import com.iflytek.elpmobile.paper.ui.exam.widget.DotView;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 学情报告班级平均得分控件。
 */
public class ClassSubjectsScoreView extends ExamBaseView<ExamOutline> implements ClassSubjectsScoreChartView.IToolTipListener {

    private LinearLayout mLinearLayout;

    private TextView mScoreText;

    private TextView mTitleTxt;

    private ImageView mNotUnderstandTv;

    private TextView mSubTitle;

    private ExamDataTypeSwitcher mDataTypeSwitcher;

    private DotView mDotView;

    private ViewPager mViewPager;

    private PagerAdapter mPagerAdapter;

    private ClassScoreInfoView mClassScoreInfoView;

    /**
     * One chart view per pager page, in page order; the adapter serves these same instances by
     * position, so selectData only grows or shrinks this list and refills it.
     */
    private List<ClassSubjectsScoreChartView> mChartViews;

    private float left;
    private float bottom;
    private float right;
    private float top;

    /**
     * Scratch list for one full six-subject page; it is copied into allZScores and cleared after
     * each full page.
     */
    private ArrayList<Double> firstZScores;

    /**
     * Scratch list for the last, partial page, including its 0.0 padding slots.
     */
    private ArrayList<Double> secondZScores;

    /**
     * Raw z-scores of every page in page order, with the last page padded to six; setSummaryView
     * reads only its first subject-count entries.
     */
    private ArrayList<Double> allZScores;

    private ExamOutline mExamOutline;

    private CustomForbidDTO mForbidFlags;

    private String[] mSubjects;

    // 单次在一个图表占的科目个数
    private static final int GRAPH_SUBJECTS_COUNT = 6;

    private boolean threeOrX = false;

    /**
     * True when the outline reports a joint-exam ranking; setData then asks the switcher to offer
     * the entrance type.
     */
    private boolean isShowEtrance = false;

    public ClassSubjectsScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassSubjectsScoreView(Context context) {
        this(context, null);
    }


    @Override
    protected View getContentView() {
        // Top padding leaves space above the title, and the layout is inflated with attachToRoot
        // false, so the returned view is not attached here; the caller receives it through the
        // return value.
        setPadding(0, getResources().getDimensionPixelSize(R.dimen.px60), 0, 0);
        FrameLayout container = (FrameLayout) findViewById(R.id.exam_base_container);

        mLinearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.paper_class_subjects_score_view,
                container, false);

        mTitleTxt = (TextView) mLinearLayout.findViewById(R.id.title_txt);
        mTitleTxt.setText("学习情况与班级平均水平的对比");

        mDataTypeSwitcher = (ExamDataTypeSwitcher) mLinearLayout.findViewById(R.id.exam_data_type_switcher);
        mDataTypeSwitcher.setOnExamSwitchListener(new ExamDataTypeSwitcher.IExamSwitchListener() {
            @Override
            public void onDataTypeSwitch(ExamDataType type, ExamReportViewType[] mDatatype) {
                switchDataType(type);
            }
        });

        mSubTitle = (TextView) mLinearLayout.findViewById(R.id.sub_title);
        // getSubject is read once, at inflate time, so the subtitle keeps the role wording that
        // was current then.
        mSubTitle.setText("点击柱状图 查看" + getSubject() + "成绩与平均分");

        mNotUnderstandTv = (ImageView) mLinearLayout.findViewById(R.id.not_understand_tv);
        mNotUnderstandTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                com.iflytek.elpmobile.framework.utils.tracking.EventTracker.PaperReport.onScoreChartHelpClick(getContext());
                DialogHelper.showDialog(ClassSubjectsScoreView.this.getContext(), "温馨提示",
                        "绿色柱子代表高于班级平均水平，柱子越高越好；红色柱子代表低于班级平均水平，柱子越高越不好。",
                        "知道了", new DialogHelper.CommandCallback() {
                            @Override
                            public void commandHandler() {

                            }
                        }
                );
            }
        });

        mViewPager = (ViewPager) mLinearLayout.findViewById(R.id.viewpager);
        mDotView = (DotView) mLinearLayout.findViewById(R.id.dotview);
        mClassScoreInfoView = (ClassScoreInfoView) mLinearLayout.findViewById(R.id.score_info);

        mChartViews = new ArrayList<>();
        mPagerAdapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The cached chart view is added as it is, not recreated; destroyItem removes it
                // from the container, so the same instance can be added again later.
                container.addView(mChartViews.get(position));
                return mChartViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return mChartViews.size();
            }

            // POSITION_NONE makes ViewPager drop and re-instantiate every page on
            // notifyDataSetChanged, so pages follow mChartViews after selectData resizes it.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };

        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                mDotView.select(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // The tooltip coordinates belong to the page it was opened on, so any scroll hides
                // it.
                mClassScoreInfoView.setVisibility(GONE);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        return mLinearLayout;
    }

    @Override
    public void setArgs(Bundle args) {
        // A missing flag object is replaced by an empty one, so the field is not null once setArgs
        // has run.
        mForbidFlags = (CustomForbidDTO) args.getSerializable("KEY_FORBID_FLAGS");
        if (mForbidFlags == null) {
            mForbidFlags = new CustomForbidDTO();
        }
    }

    @Override
    public void setData(ExamOutline data) {
        isShowEtrance = data.isEntranceExamRunk(data.getScores());
        if (isShowEtrance) mDataTypeSwitcher.showEntrance(); //判断是否显示联考
        mExamOutline = data;
        // The first score entry is skipped, so the page count is ceil((size - 1) / 6); for
        // example, 10 entries give 9 subjects and (10 - 2) / 6 + 1 = 2 pages, and 7 entries give 1
        // page. This matches the formula selectData uses.
        int pageCount = (mExamOutline.getScores().size() - 2)
                / GRAPH_SUBJECTS_COUNT + 1;
        mDotView.setCount(pageCount);
        mDataTypeSwitcher.switchType(ExamDataType.TypeClass); //切换班级
    }


    @Override
    protected void switchDataType(ExamDataType type) {
        switch (type) {
            case TypeClass:
                setData(ExamDataType.TypeClass);
                mTitleTxt.setText("学习情况与班级平均水平的对比");
                break;
            case TypeGrade:
                setData(ExamDataType.TypeGrade);
                mTitleTxt.setText("学习情况与年级平均水平的对比");
                break;
            case TypeEntrance:
                setData(ExamDataType.TypeEntrance);
                mTitleTxt.setText("学习情况与联考区平均水平的对比");
                break;
            default:
                break;
        }

        // The bars have just been replaced, so any open tooltip would point at stale data.
        mClassScoreInfoView.setVisibility(GONE);
    }

    @Override
    public void set3orXView(boolean threeOrX) {
        this.threeOrX = threeOrX;
    }

    private void setData(ExamDataType type) {
        // Entry 0 of each array is skipped, and entries 1..count-1 move to indexes 0..count-2.
        // Each array from the outline must therefore hold at least count values, or indexing
        // fails.
        int count = mExamOutline.getScores().size();
        float[] myScores = mExamOutline.getMyScores();
        float[] zScores = mExamOutline.getZScores(type);
        float[] classScores = mExamOutline.getAverageScores(type);

        List<Double> mMyScores = new LinkedList<>();
        List<Double> mZScores = new LinkedList<>();
        List<Double> mClassScores = new LinkedList<>();

        // 跳过第一项
        for (int i = 1, j = 0; j < count - 1; i++, j++) {
            mMyScores.add(j, (double) myScores[i]);
            // A zero z-score stays zero here, so the summary lists such a subject as equal to the
            // average; selectData draws it as a 0.1 bar so it can still be seen and tapped.
            mZScores.add(j, (double) zScores[i]);
            mClassScores.add(j, (double) classScores[i]);
        }

        List<String> mSubjects = new LinkedList<>();

        // 跳过第一项
        for (int i = 0; i < mExamOutline.getSubjectNames().length - 1; i++) {
            mSubjects.add(i, mExamOutline.getSubjectNames()[i + 1]);
        }

        selectData(mSubjects, mMyScores, mZScores, mClassScores, type);
    }

    private void selectData(List<String> mSubjects, List<Double> mMyScores, List<Double> mZScores, List<Double> mClassScores, ExamDataType type) {
        // The smallest of the four lengths is used, so a longer list never causes an index past
        // the end of a shorter one.
        int subjectsCount = Math.min(Math.min(Math.min(mSubjects.size(), mMyScores.size()), mZScores.size()), mClassScores.size());
        // This is a ceiling division by six. For example, 9 subjects give (8) / 6 + 1 = 2. With 0
        // subjects, -1 / 6 truncates to 0, so one page is still kept, but the loop below leaves it
        // unfilled.
        int pageCount = (subjectsCount - 1) / GRAPH_SUBJECTS_COUNT + 1;
        // Existing chart views are reused. Extra ones are added or trailing ones dropped until
        // there is exactly one per page.
        while (mChartViews.size() < pageCount) {
            mChartViews.add(new ClassSubjectsScoreChartView(getContext()));
        }
        while (mChartViews.size() > pageCount) {
            mChartViews.remove(mChartViews.size() - 1);
        }

        firstZScores = new ArrayList<>();
        secondZScores = new ArrayList<>();
        allZScores = new ArrayList<>();
        // Subjects are walked in steps of six, and each chunk fills the page at index i / 6. For
        // example, with 9 subjects, i = 0 fills page 0 with subjects 0-5, and i = 6 takes the
        // partial branch for subjects 6-8.
        for (int i = 0; i < subjectsCount; i = i + GRAPH_SUBJECTS_COUNT) {
            // This branch handles a chunk that has all six subjects; only the final chunk can fall
            // short.
            if (subjectsCount >= i + GRAPH_SUBJECTS_COUNT) {
                LinkedList<String> subjects = new LinkedList<>();
                List<Double> mysorce = new LinkedList<>();
                List<Double> classsorce = new LinkedList<>();
                List<Double> zscore = new LinkedList<>();
                for (int j = 0; j < GRAPH_SUBJECTS_COUNT; j++) {
                    subjects.add(j, mSubjects.get(i + j));
                    mysorce.add(j, mMyScores.get(i + j));
                    classsorce.add(j, mClassScores.get(i + j));
                    zscore.add(j, mZScores.get(i + j) == 0 ? 0.1 : mZScores.get(i + j));
                    firstZScores.add(mZScores.get(i + j));
                }
                // The full page's raw z-scores are appended in order. The scratch list is then
                // cleared so the next full page starts empty.
                allZScores.addAll(firstZScores);
                firstZScores.clear();
                mChartViews.get(i / GRAPH_SUBJECTS_COUNT).setAxisInfo(subjects, null);
                mChartViews.get(i / GRAPH_SUBJECTS_COUNT).setData(zscore, mysorce, classsorce);
                // Registering this view means a tap on any bar calls onToolTipShow.
                mChartViews.get(i / GRAPH_SUBJECTS_COUNT).setToolTipListener(this);
            } else {
                LinkedList<String> subjects = new LinkedList<>();
                List<Double> mysorce = new LinkedList<>();
                List<Double> classsorce = new LinkedList<>();
                List<Double> zscore = new LinkedList<>();
                for (int j = 0; j < subjectsCount - i; j++) {
                    subjects.add(j, mSubjects.get(i + j));
                    mysorce.add(j, mMyScores.get(i + j));
                    classsorce.add(j, mClassScores.get(i + j));
                    zscore.add(j, mZScores.get(i + j) == 0 ? 0.1 : mZScores.get(i + j));
                    secondZScores.add(mZScores.get(i + j));
                }
                // The last page is padded to six slots with empty labels and 0.0 values, so every
                // chart draws six columns. The padding is set directly to 0.0, not the 0.1 used
                // for zero scores, so these slots show no bar.
                for (int j = subjectsCount - i; j < GRAPH_SUBJECTS_COUNT; j++) {
                    subjects.add(j, "");
                    mysorce.add(j, 0.0);
                    classsorce.add(j, 0.0);
                    zscore.add(j, 0.0);
                    // The padding zeros also go into allZScores. They only ever follow the real
                    // entries, so index i still matches subject i.
                    secondZScores.add(zscore.get(j));
                }
                allZScores.addAll(secondZScores);
                secondZScores.clear();
                mChartViews.get(i / GRAPH_SUBJECTS_COUNT).setAxisInfo(subjects, null);
                mChartViews.get(i / GRAPH_SUBJECTS_COUNT).setData(zscore, mysorce, classsorce);
                mChartViews.get(i / GRAPH_SUBJECTS_COUNT).setToolTipListener(this);
            }
        }
        mPagerAdapter.notifyDataSetChanged();
        // mSubjects has no padding and allZScores does. Taking the minimum length in
        // setSummaryView drops the trailing padding entries. In the 9-subject example, allZScores
        // holds 12 values and only the first 9 are read.
        setSummaryView(mSubjects, allZScores, type);
    }


    private void setSummaryView(List<String> mSubjects, ArrayList<Double> allZScores, ExamDataType type) {

        String higher = "";
        String lower = "";
        int index = 0;
        StringBuffer higherBuffer = null;
        StringBuffer lowerBuffer = null;
        int count = Math.min(mSubjects.size(), allZScores.size());
        String name = "";
        try {
            // If the child's name cannot be read, it stays empty and the sentence starts directly
            // with "的".
            name = CommonUserInfo.getInstance().getChildName();
        } catch (CommonUserInfo.UserInfoException e) {

        }

        // The three cases build the sentence in the same way and differ only in the reference
        // group. Any other type leaves the summary unchanged.
        switch (type) {
            case TypeClass:
                higherBuffer = new StringBuffer();
                lowerBuffer = new StringBuffer();

                String subjectHigher = "";
                String subjectLower = "";

                // Subjects with a positive z-score are above the average and those with a negative
                // one are below; a z-score of exactly zero is left out of both lists.
                for (int i = index; i < count; i++) {
                    if (allZScores.get(i) > 0) {
                        higherBuffer.append(mSubjects.get(i) + "、");
                    } else if (allZScores.get(i) < 0) {
                        lowerBuffer.append(mSubjects.get(i) + "、");
                    }
                }
                if (higherBuffer.toString().length() > 0) {
                    // This removes the trailing "、" added after the last name.
                    subjectHigher = higherBuffer.toString().substring(0, higherBuffer.toString().length() - 1);
                }
                if (lowerBuffer.toString().length() > 0) {
                    subjectLower = lowerBuffer.toString().substring(0, lowerBuffer.toString().length() - 1);
                }
                // There are four outcomes: neither list, only below, only above, or both. For
                // example, z-scores 0.5, -0.2 and 0 for subjects A, B and C give
                // "name的A成绩高于班级平均水平，而B成绩低于班级平均水平", and C is not mentioned.
                if (subjectHigher.length() == 0 && subjectLower.length() == 0) {
                    setSummary(name + "的各科成绩与班级平均水平持平", "");
                } else {
                    if (subjectHigher.length() == 0) {
                        setSummary(name + "的" + subjectLower + "低于班级平均水平", "");
                    } else if (subjectLower.length() == 0) {
                        setSummary(name + "的" + subjectHigher + "成绩高于班级平均水平", "");
                    } else {
                        setSummary(name + "的" + subjectHigher + "成绩高于班级平均水平，而" + subjectLower + "成绩低于班级平均水平", "");
                    }
                }
                break;
            case TypeGrade:

                higherBuffer = new StringBuffer();
                lowerBuffer = new StringBuffer();

                for (int i = index; i < count; i++) {
                    if (allZScores.get(i) > 0) {
                        higherBuffer.append(mSubjects.get(i) + "、");
                    } else if (allZScores.get(i) < 0) {
                        lowerBuffer.append(mSubjects.get(i) + "、");
                    }
                }
                if (higherBuffer.toString().length() > 0) {
                    higher = higherBuffer.toString().substring(0, higherBuffer.toString().length() - 1);
                }
                if (lowerBuffer.toString().length() > 0) {
                    lower = lowerBuffer.toString().substring(0, lowerBuffer.toString().length() - 1);
                }
                if (higher.length() == 0 && lower.length() == 0) {
                    setSummary(name + "的各科成绩与年级平均水平持平", "");
                } else {
                    if (higher.length() == 0) {
                        setSummary(name + "的" + lower + "低于年级平均水平", "");
                    } else if (lower.length() == 0) {
                        setSummary(name + "的" + higher + "成绩高于年级平均水平", "");
                    } else {
                        setSummary(name + "的" + higher + "成绩高于年级平均水平，而" + lower + "成绩低于年级平均水平", "");
                    }
                }
                break;
            case TypeEntrance:
                higherBuffer = new StringBuffer();
                lowerBuffer = new StringBuffer();

                for (int i = index; i < count; i++) {
                    if (allZScores.get(i) > 0) {
                        higherBuffer.append(mSubjects.get(i) + "、");
                    } else if (allZScores.get(i) < 0) {
                        lowerBuffer.append(mSubjects.get(i) + "、");
                    }
                }
                if (higherBuffer.toString().length() > 0) {
                    higher = higherBuffer.toString().substring(0, higherBuffer.toString().length() - 1);
                }
                if (lowerBuffer.toString().length() > 0) {
                    lower = lowerBuffer.toString().substring(0, lowerBuffer.toString().length() - 1);
                }
                if (higher.length() == 0 && lower.length() == 0) {
                    setSummary(name + "的各科成绩与联考平均水平持平", "");
                } else {
                    if (higher.length() == 0) {
                        setSummary(name + "的" + lower + "低于联考平均水平", "");
                    } else if (lower.length() == 0) {
                        setSummary(name + "的" + higher + "成绩高于联考平均水平", "");
                    } else {
                        setSummary(name + "的" + higher + "成绩高于联考平均水平，而" + lower + "成绩低于联考平均水平", "");
                    }
                }
                break;
        }
    }

    /**
     * Joins arrays end to end into a new array whose runtime type is the same as first's.
     */
    public static <T> T[] concatAll(T[] first, T[]... rest) {
        int totalLength = first.length;
        for (T[] array : rest) {
            totalLength += array.length;
        }
        // Arrays.copyOf copies first and pads it with nulls up to the total length. Each rest
        // array is then copied in at a running offset; for example, [a,b] + [c] + [d,e] gives
        // length 5, with copies starting at offsets 2 and 3.
        T[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (T[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    @Override
    public void onToolTipShow(double value, double classAverage, float x, float y) {

        // The values are cast to float before they are joined into the text, which prints them in
        // float form.
        mClassScoreInfoView.setInfo(getSubject() + "成绩：" + (float) value, "",
                "平均分数：" + (float) classAverage);
        mClassScoreInfoView.setBackgroundResource(R.drawable.paper_ic_class_score_tool_tip_bg);
        mClassScoreInfoView.setPadding(
                getResources().getDimensionPixelOffset(R.dimen.px18),
                getResources().getDimensionPixelOffset(R.dimen.px10),
                0,
                0);
        // The info view is placed at the coordinates supplied by the chart. It stays visible until
        // a page scroll or a type switch hides it again.
        mClassScoreInfoView.setX(x);
        mClassScoreInfoView.setY(y);
        mClassScoreInfoView.setVisibility(VISIBLE);
    }

    private String getSubject() {
        // The student role gets "我的" and every other role gets "孩子"; the subtitle and the tooltip
        // both use this prefix.
        return UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT ? "我的" : "孩子";
    }
}
