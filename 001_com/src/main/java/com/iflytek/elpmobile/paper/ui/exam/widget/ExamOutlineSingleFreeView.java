/*
 * Report card for one subject. From a list of per-subject score records, it picks the record whose
 * subject code came in through setArgs and shows its score over the standard score, an optional
 * level line, and class and grade ranks. getContentView caches the text views, setArgs stores the
 * code, the exam info and the forbid flags, and setData reads all of these, so the calls must come
 * in that order. Either rank falls back to a placeholder when its forbid flag is set.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.utils.TextStyleUtils;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.model.CustomForbidDTO;
import com.iflytek.elpmobile.paper.ui.exam.ExamBaseView;
import com.iflytek.elpmobile.paper.ui.exam.model.AdvantageSubjectScoreInfo;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportViewProvider;

import java.util.ArrayList;

public class ExamOutlineSingleFreeView extends ExamBaseView<ArrayList<AdvantageSubjectScoreInfo>> {
    /**
     * Shallow copy of the list passed to setData, possibly without its first entry; the caller's
     * list is left unchanged.
     */
    private ArrayList<AdvantageSubjectScoreInfo> mScoresWithoutTotalScore;

    private TextView mTvTitle;

    private TextView mTvClassSubject;

    private TextView mTvClassScore;

    private TextView mTvGradeSubject;

    private TextView mTvGradeScore;

    private TextView mNormalScoreTv;

    private TextView mNewNCEETv;

    private LinearLayout mLlRank;

    private String singleSubjectCode;

    private WholeExamInfo mExamInfo;

    private CustomForbidDTO mForbidFlags;

    public ExamOutlineSingleFreeView(Context context) {
        super(context);
    }

    public ExamOutlineSingleFreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getContentView() {
        // The content is inflated against the base container to get its layout params but is not
        // attached; the returned view is left for the caller to place.
        FrameLayout parent = (FrameLayout) findViewById(R.id.exam_base_container);
        View v = LayoutInflater.from(getContext()).inflate(
                R.layout.paper_exam_outline_free_single_view, parent, false);
        mTvTitle = (TextView) v.findViewById(R.id.tv_title);
        mTvClassSubject = (TextView) v.findViewById(R.id.exam_outline_item_subject_single_class);
        mTvClassScore = (TextView) v.findViewById(R.id.exam_outline_item_score_single_class);
        mTvGradeSubject = (TextView) v.findViewById(R.id.exam_outline_item_subject_single_grade);
        mTvGradeScore = (TextView) v.findViewById(R.id.exam_outline_item_score_single_grade);
        mLlRank = (LinearLayout) v.findViewById(R.id.ll_rank);
        mNewNCEETv = (TextView) v.findViewById(R.id.fu_score_tv);
        mNormalScoreTv = (TextView) v.findViewById(R.id.normal_score_tv);
        hideDivider();
        return v;
    }

    @Override
    public void setArgs(Bundle args) {
        // A missing argument gives an empty code, which matches only records whose code is also
        // the empty string.
        singleSubjectCode = args.getString("KEY_EXAM_REPORT_TITLE_SUBJECT_CODE", "");
        mExamInfo = (WholeExamInfo) args.getSerializable("KEY_EXAM_INFO");
        mForbidFlags = (CustomForbidDTO) args.getSerializable("KEY_FORBID_FLAGS");
        // A default flags object stands in when none was passed, so setData can read the flags
        // without a null check.
        if (mForbidFlags == null) {
            mForbidFlags = new CustomForbidDTO();
        }
        // This uses mTvTitle, so getContentView must have run first.
        mTvTitle.getPaint().setFakeBoldText(true);
    }

    @Override
    public void setData(ArrayList<AdvantageSubjectScoreInfo> data) {
        // Null or empty data hides the whole view; otherwise the list is copied with clone, so the
        // removal below does not touch the caller's list.
        if (data != null && data.size() > 0) {
            // For a final exam whose first record has a trimmed subject name equal to either
            // listed label, that record is dropped before the search; this check needs mExamInfo
            // from setArgs.
            if (mExamInfo.isFinal() && (TextUtils.equals("全科", data.get(0).getSubjectName().trim()) || TextUtils.equals("总分", data
                    .get(0).getSubjectName().trim()))) {
                mScoresWithoutTotalScore = (ArrayList<AdvantageSubjectScoreInfo>) data.clone();
                mScoresWithoutTotalScore.remove(0);
            } else {
                mScoresWithoutTotalScore = (ArrayList<AdvantageSubjectScoreInfo>) data.clone();
            }

            // Whether the rank block shows depends only on this user-config flag, not on the
            // record.
            boolean isVip = UserConfig.getInstance().isShowNoVipRank();
            boolean forbidClassRank = mForbidFlags.isForbid_Class_Rank();
            boolean forbidGradeRank = mForbidFlags.isForbid_Grade_Rank();
            if (mScoresWithoutTotalScore != null && mScoresWithoutTotalScore.size() > 0) {
                // Every record whose code equals the stored code writes to the same views, so the
                // last match wins; with no match, the views keep what they showed before.
                for (int i = 0; i < mScoresWithoutTotalScore.size(); i++) {
                    if (TextUtils.equals(mScoresWithoutTotalScore.get(i).getSubjectCode(), singleSubjectCode)) {
                        // The level line is only ever made visible here; it shows the level name,
                        // two non-breaking spaces, then the getPreAssignScore value.
                        if (mScoresWithoutTotalScore.get(i).getHasFuScore()) {
                            mNewNCEETv.setVisibility(View.VISIBLE);
                            TextStyleUtils.setMultiStyleText(mNewNCEETv, new String[]{"等级" + mScoresWithoutTotalScore.get(i).getLevelName()
                                    , Html.fromHtml("<html>&nbsp&nbsp</html>") + "原分" + subZeroAndDot(mScoresWithoutTotalScore.get(i).getPreAssignScore().floatValue()) +
                                    "分"}, new int[]{R.style.vip_single_second_orange, R.style.vip_single_second_orange});
                        }
                        // Three segments, each styled by its index: the subject name plus two
                        // non-breaking spaces, the score, then "/" and the standard score. For
                        // example, 92.0 out of 150.0 reads "92" and "/150".
                        TextStyleUtils.setMultiStyleText(mNormalScoreTv, new String[]{mScoresWithoutTotalScore.get(i).getSubjectName() + Html.fromHtml("<html>&nbsp&nbsp</html>")
                                , subZeroAndDot(mScoresWithoutTotalScore.get(i).getScore().floatValue())
                                , "/" + subZeroAndDot(mScoresWithoutTotalScore.get(i).getStandardScore().floatValue())}, new int[]{R.style.not_vip_single_subject_name_balck,
                                R.style.not_vip_single_subject_score_balck, R.style.not_vip_single_standard_score_gray});
                        if (isVip) {
                            mLlRank.setVisibility(View.VISIBLE);
                            mTvClassSubject.setText(ExamReportViewProvider.getSubject() + "的成绩在全班的位置");
                            mTvGradeSubject.setText(ExamReportViewProvider.getSubject() + "的成绩在年级的位置");
                            // Class rank and grade rank are checked separately; each becomes the
                            // "--" placeholder when its own forbid flag is set.
                            if (forbidClassRank) {
                                mTvClassScore.setText("--" + "名");
                            } else {
                                mTvClassScore.setText(mScoresWithoutTotalScore.get(i).getClassRank() + "名");
                            }
                            if (forbidGradeRank) {
                                mTvGradeScore.setText("--" + "名");
                            } else {
                                mTvGradeScore.setText(mScoresWithoutTotalScore.get(i).getGradeRank() + "名");
                            }
                        } else {
                            mLlRank.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {
            this.setVisibility(View.GONE);
        }
    }

    /**
     * Trims trailing zeros, then a dangling dot. For example, 90.0f gives "90.0", then "90.", then
     * "90", while 92.5f stays "92.5". Only text with a dot past position 0 is trimmed, so zeros
     * before the dot are kept.
     */
    private static String subZeroAndDot(float s) {
        String result = String.valueOf(s);
        if (result.indexOf(".") > 0) {
            result = result.replaceAll("0+?$", "");// 去掉多余的0
            result = result.replaceAll("[.]$", "");// 如最后一位是.则去掉
        }
        return result;

    }

    @Override
    protected void switchDataType(ExamReportEnums.ExamDataType type) {

    }

    @Override
    public void set3orXView(boolean is3or_3) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an unbounded height, measure against a very large AT_MOST limit so the full content is shown
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(536870911,
                            MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
