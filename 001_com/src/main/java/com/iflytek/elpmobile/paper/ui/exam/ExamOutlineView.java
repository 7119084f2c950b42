/*
 * Renders the score-detail card of an exam report: a chart plus either a two-column grid of
 * per-subject scores (whole-exam report) or one subject's class and grade positions
 * (single-subject report). setArgs must run before setData, because setData reads the forbid
 * flags, exam info, report type and subject code that setArgs stores. setData splits off a leading
 * total entry, keeps the remaining subjects in singleDataList, and the inner grid adapter reads
 * that shared list on every getView. Rank text is shown only when the user config flag allows it,
 * and each rank is hidden or replaced by a placeholder when its forbid flag is set.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.utils.DisplayUtils;
import com.iflytek.elpmobile.framework.utils.TextStyleUtils;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.model.CustomForbidDTO;
import com.iflytek.elpmobile.paper.ui.exam.model.AdvantageSubjectScoreInfo;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportViewProvider;
import com.iflytek.elpmobile.paper.ui.exam.model.ScoreFormatter;
import com.iflytek.elpmobile.paper.ui.exam.widget.ExamOutLineTextLL;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 成绩详情
 */
public class ExamOutlineView extends ExamBaseView<ArrayList<AdvantageSubjectScoreInfo>> {
    private View mDivider;
    private ExamOutLineChart mExamOutLineChat;
    private LineGridView mGridView;

    /**
     * Per-subject entries, without the leading total entry when one was split off; the grid
     * adapter reads it as its backing list.
     */
    private ArrayList<AdvantageSubjectScoreInfo> singleDataList;

    private LinearLayout mSingleListContainer;
    private TextView mClassPositionTv;
    private TextView mGradePositionTv;
    private TextView mClassSortTv;
    private TextView mGradeSortTv;
    private String mSubjectCode;
    private ExamReportEnums.ExamReportType mReportType;
    private WholeExamInfo mExamInfo;

    //禁用
    private CustomForbidDTO mForbidFlags;


    public ExamOutlineView(Context context) {
        super(context);
    }

    public ExamOutlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getContentView() {
        // The layout is inflated with the base container as parent only for layout params
        // (attachToRoot false), and the returned root is added by the caller; the child views are
        // cached here for later use in setArgs and setData.
        FrameLayout contentContainer = (FrameLayout) this.findViewById(AppResources.Id.exam_base_container);
        View v = LayoutInflater.from(getContext()).inflate(AppResources.Layout2.paper_exam_outline_chart_view, contentContainer, false);
        mExamOutLineChat = (ExamOutLineChart) v.findViewById(AppResources.Id.exam_outline_chart);
        mGridView = (LineGridView) v.findViewById(AppResources.Id.paper_exam_outline_gv);

        mDivider = v.findViewById(AppResources.Id.divider);
        mSingleListContainer = (LinearLayout) v.findViewById(AppResources.Id.single_list_container);
        mClassPositionTv = (TextView) v.findViewById(AppResources.Id.class_position_tv);
        mClassSortTv = (TextView) v.findViewById(AppResources.Id.class_sort_tv);
        mGradePositionTv = (TextView) v.findViewById(AppResources.Id.grade_position_tv);
        mGradeSortTv = (TextView) v.findViewById(AppResources.Id.grade_sort_tv);

        return v;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void setArgs(Bundle bundle) {
        // A missing flags object is replaced by a default one so every later isForbid_* call can
        // dereference it without a null check.
        mForbidFlags = (CustomForbidDTO) bundle.getSerializable("KEY_FORBID_FLAGS");
        if (mForbidFlags == null) {
            mForbidFlags = new CustomForbidDTO();
        }
        mSubjectCode = bundle.getString("KEY_SUBJECT_CODE");
        mExamInfo = (WholeExamInfo) bundle.getSerializable("KEY_EXAM_INFO");


        // The report type name chooses the title: for "single" it is the subject name plus a
        // suffix, otherwise a fixed report title.
        mReportType = ExamReportEnums.ExamReportType.valueOf(bundle.getString("KEY_REPORT_TYPE", ""));
        String name = bundle.getString("KEY_EXAM_REPORT_TITLE_SUBJECT_NAME", "");
        String title = mReportType == ExamReportEnums.ExamReportType.single ? name + "成绩" : "成绩单";
        setTitle(title, getResources().getDimensionPixelSize(AppResources.Dimen.px26));

        // For non-VIP users the divider is hidden here, although setData may make it visible again
        // in its single-subject branch.
        boolean isVip = bundle.getBoolean("KEY_VIP");
        if (!isVip) {
            hideDivider();
        }

       setPadding ( 0, getResources ().getDimensionPixelOffset (AppResources.Dimen.px16) ,0, 0 );

    }

    @Override
    protected void switchDataType(ExamReportEnums.ExamDataType dataType) {

    }

    @Override
    public void setData(final ArrayList<AdvantageSubjectScoreInfo> data) {
        // A null or empty list hides the whole view instead of rendering an empty card.
        if (data != null && data.size() > 0) {
            setVisibility(VISIBLE);
            AdvantageSubjectScoreInfo allSubjectInfo = null;
            // Only for a final exam whose first entry's trimmed subject name equals one of the two
            // total labels is that entry treated as the total; the list is cloned (shallow) before
            // removing it, so the caller's list keeps all entries.
            if (mExamInfo.isFinal() && (TextUtils.equals("全科", data.get(0).getSubjectName().trim()) || TextUtils.equals("总分", data.get(0).getSubjectName().trim()))) {
                allSubjectInfo = data.get(0);
                singleDataList = (ArrayList<AdvantageSubjectScoreInfo>) data.clone();
                singleDataList.remove(0);
            } else {
                singleDataList = (ArrayList<AdvantageSubjectScoreInfo>) data.clone();
            }
            // Despite its name, this flag comes from UserConfig.isShowNoVipRank and gates every
            // rank text below.
            final boolean isVip = UserConfig.getInstance().isShowNoVipRank();
            final boolean isForbidStudentClassRank = mForbidFlags.isForbid_Class_Rank();
            final boolean isForbidStudentGradeRank = mForbidFlags.isForbid_Grade_Rank();

            // The grid layout is used only when the report covers all subjects and a total entry
            // was found; an "all" report without a total falls through to the single-subject
            // branch.
            if (mReportType == ExamReportEnums.ExamReportType.all && allSubjectInfo != null) {
                mGridView.setVisibility(View.VISIBLE);
                mSingleListContainer.setVisibility(View.GONE);
                mDivider.setVisibility(View.GONE);

                mGridView.setPadding(DisplayUtils.dipToPx(getContext(), 14.0f), 0, DisplayUtils.dipToPx(getContext(), 14.0f), 0);
                mGridView.setNumColumns(2);
                AllExamOutlineAdapter adapter = new AllExamOutlineAdapter();
                // A fresh adapter is set on each call, so the grid always reflects the
                // singleDataList just assigned above.
                mGridView.setAdapter(adapter);
                mExamOutLineChat.setData(allSubjectInfo);
                if (isVip) {
                    // The summary lists both ranks when neither is forbidden, only the class rank
                    // when just grade rank is forbidden, only the grade rank when just class rank
                    // is forbidden, and is empty when both are forbidden.
                    String summary = (!isForbidStudentClassRank && !isForbidStudentGradeRank) ? String.format("总分的班级位置是%s名,年级位置是%s名。单科的班级位置和年级位置请详见单科诊断报告。", allSubjectInfo.getClassRank(), allSubjectInfo.getGradeRank()) :
                            (!isForbidStudentClassRank) ? String.format("总分的班级位置是%s名。单科的班级位置请详见单科诊断报告。", allSubjectInfo.getClassRank()) :
                                    (!isForbidStudentGradeRank) ? String.format("总分的年级位置是%s名。单科的年级位置请详见单科诊断报告。", allSubjectInfo.getGradeRank()) : "";
                    setSummary("", summary);
                }


            } else {
                mGridView.setVisibility(View.GONE);
                mDivider.setVisibility(View.VISIBLE);
                if (singleDataList != null && singleDataList.size() > 0) {
                    for (int i = 0; i < singleDataList.size(); i++) {
                        // Every entry whose code matches mSubjectCode is processed; if several
                        // matched, the last one's chart data and texts would remain.
                        if (TextUtils.equals(singleDataList.get(i).getSubjectCode(), mSubjectCode)) {
                            // Entries that carry a secondary score use the chart's VIP variant
                            // instead of the plain data setter.
                            if (singleDataList.get(i).getHasFuScore()) {
                                mExamOutLineChat.setSingleVipData(singleDataList.get(i));
                            } else {
                                mExamOutLineChat.setData(singleDataList.get(i));
                            }
                            if (isVip) {
                                mSingleListContainer.setVisibility(View.VISIBLE);
                                String classPositionString = ExamReportViewProvider.getSubject() + "的成绩在全班的位置";
                                String gradePositionString = ExamReportViewProvider.getSubject() + "的成绩在年级的位置";
                                // A forbidden rank is shown as a placeholder in place of the
                                // number, e.g. rank 12 becomes "12名" but a forbidden one becomes
                                // "--名".
                                String classSortString = isForbidStudentClassRank ? "--名" : singleDataList.get(i).getClassRank() + "名";
                                String gradeSortString = isForbidStudentGradeRank ? "--名" : singleDataList.get(i).getGradeRank() + "名";
                                mClassPositionTv.setText(classPositionString);
                                mClassSortTv.setText(classSortString);
                                mGradePositionTv.setText(gradePositionString);
                                mGradeSortTv.setText(gradeSortString);
                            }
                        }

                    }
                }

            }

        } else {
            setVisibility(GONE);
        }
    }

    //    是否为3+X新高考
    @Override
    public void set3orXView(boolean is3orX) {
    }

    public void setHomeWorkView() {
    }

    /**
     * Backs the two-column grid in the whole-exam branch; each cell shows a subject's name and
     * score, and subjects with a secondary score also get a level and original-score row above.
     */
    private class AllExamOutlineAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the outer field directly, so the count follows whatever list setData last
            // assigned.
            return singleDataList.size();
        }

        @Override
        public AdvantageSubjectScoreInfo getItem(int position) {
            return singleDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {

                convertView = LayoutInflater.from(getContext()).inflate(AppResources.Layout2.paper_exam_outline_item_left, parent, false);
            }

            // Both rows are looked up on every call because the cell view may be a recycled one.
            final ExamOutLineTextLL supportNewNceeLl = (ExamOutLineTextLL) convertView.findViewById(AppResources.Id.support_new_ncee_ll);
            final ExamOutLineTextLL normalSubjectAndScoreLl = (ExamOutLineTextLL) convertView.findViewById(AppResources.Id.normal_subject_and_score_ll);

            if (getItem(position).getHasFuScore()) {
                supportNewNceeLl.setVisibility(View.VISIBLE);
                // With the extra level row, the spacing px34 is split: the top margin goes on the
                // level row and the bottom margin on the score row, while a plain cell uses px42
                // above and px58 below its single row.
                setMargins(supportNewNceeLl, getResources().getDimensionPixelOffset(AppResources.Dimen.px35), getResources().getDimensionPixelOffset(AppResources.Dimen.px34), 0, 0);
                setMargins(normalSubjectAndScoreLl, getResources().getDimensionPixelOffset(AppResources.Dimen.px35), 0, 0, getResources().getDimensionPixelOffset(AppResources.Dimen.px34));
                setNewNCEETextView(supportNewNceeLl, getItem(position));
            } else {
                setMargins(normalSubjectAndScoreLl, getResources().getDimensionPixelOffset(AppResources.Dimen.px35), getResources().getDimensionPixelOffset(AppResources.Dimen.px42), 0, getResources().getDimensionPixelOffset(AppResources.Dimen.px58));
            }
            setNormalSubjectAndScore(normalSubjectAndScoreLl, getItem(position));
            return convertView;
        }

        private void setMargins(View v, int l, int t, int r, int b) {
            // Margins are changed only when the view's params support them; other params leave the
            // view untouched.
            if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                p.setMargins(l, t, r, b);
                v.requestLayout();
            }
        }

        private void setNormalSubjectAndScore(LinearLayout normalSubjectAndScoreLl, AdvantageSubjectScoreInfo info) {
            TextView subjectNameTv = (TextView) normalSubjectAndScoreLl.findViewById(AppResources.Id.first_part_tv);
            TextView scoreTv = (TextView) normalSubjectAndScoreLl.findViewById(AppResources.Id.second_part_tv);

            TextStyleUtils.setStyledText(subjectNameTv, new String[]{info.getSubjectName()}, new int[]{AppResources.Color.black_30});
            // An absent student shows the absence label in place of any score.
            if (info.getAbsent()) {
                TextStyleUtils.setStyledText(scoreTv, new String[]{"缺考"}, new int[]{AppResources.Color.black_272829_40_bold});
            } else {
                // Unless scores are converted to levels, the text is "score/full", e.g. 87.5 of
                // 150 shows as "87.5" and "/150"; negative values are clamped to 0 first, as they
                // are in the level branch.
                if (!mForbidFlags.isUser_Score_To_Level()) {
                    TextStyleUtils.setStyledText(scoreTv, new String[]{getFormatNumber(info.getScore() < 0 ? 0f : info.getScore()), "/" + getFormatNumber(info.getStandardScore() < 0 ? 0f : info.getStandardScore())}, new int[]{AppResources.Color.black_272829_40_bold, AppResources.Color.black_a5a9af_22});
                } else {
                    TextStyleUtils.setStyledText(scoreTv, new String[]{ScoreFormatter.getScoreLevel(info.getScore() < 0 ? 0f : info.getScore(), info.getStandardScore() < 0 ? 0f : info.getStandardScore())}, new int[]{AppResources.Color.black_272829_40_bold, AppResources.Color.black_a5a9af_22});
                }
            }

        }

        private void setNewNCEETextView(LinearLayout supportNewNceeLl, AdvantageSubjectScoreInfo info) {
            TextView levelTv = (TextView) supportNewNceeLl.findViewById(AppResources.Id.first_part_tv);
            TextView preScoreTV = (TextView) supportNewNceeLl.findViewById(AppResources.Id.second_part_tv);
            // Html.fromHtml turns the two &nbsp entities into non-breaking spaces between the
            // label and the value.
            TextStyleUtils.setStyledText(levelTv, new String[]{"等级" + Html.fromHtml("<html>&nbsp&nbsp</html>") + info.getLevelName()}, new int[]{AppResources.Color.new_ncee_4_fufen});
            TextStyleUtils.setStyledText(preScoreTV, new String[]{"原分" + Html.fromHtml("<html>&nbsp&nbsp</html>") + getFormatNumber(info.getPreAssignScore() < 0 ? 0f : info.getPreAssignScore())}, new int[]{AppResources.Color.new_ncee_4_fufen});
        }

        /**
         * The pattern keeps at most two decimals and drops trailing zeros, e.g. 95.0 gives "95"
         * and 87.456 gives "87.46".
         */
        private String getFormatNumber(final double n) {
            DecimalFormat df = new DecimalFormat("####.##");
            String str = df.format(n);
            return str;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified height (as inside a scrolling parent) is replaced by AT_MOST with
        // Integer.MAX_VALUE >> 2, the largest size that fits a MeasureSpec's 30-bit size field, so
        // the content measures to its full height against a bounded limit.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            int measureHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, measureHeightSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


}
