/*
 * Turns a list of exam score entries into a Chinese text summary shown in a single TextView.
 * setData clears the previous results, drops absent entries and entries with a zero full mark, and
 * reads the first remaining entry as the overall total. setSubjectInfo then sets an overall level
 * from that total and a pair of percentage thresholds. It sorts every later entry into strong,
 * weak or neither against those thresholds and tracks the lowest one. setData picks one of four
 * sentence endings depending on which subject lists came out empty.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.exam.model.AdvantageSubjectScoreInfo;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ExamSummaryView extends ExamBaseView<List<AdvantageSubjectScoreInfo>> {
    private LinearLayout mLinearLayout;
    private TextView mTvContent;

    /**
     * Filtered copy of the input, rebuilt on every setData call; index 0 is the overall total and
     * the rest are single subjects.
     */
    private ArrayList<AdvantageSubjectScoreInfo> mScores;
    private float mScoreTotal = 0;  //总分
    private String mLevel = "";
    /**
     * Subject names joined with "、", with the trailing separator removed at the end of
     * setSubjectInfo.
     */
    private String mAdvantageSubject = ""; //优势学科文字
    private String mDisAdvantageSubject = ""; //劣势学科文字
    private String mMostLowSubject = ""; //最低科

    public ExamSummaryView(Context context) {
        super(context);
    }

    public ExamSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getContentView() {
        FrameLayout flExamContainer = (FrameLayout) findViewById(R.id.exam_base_container);
        // Passing the container as parent with attachToRoot false lets the layout's params be
        // resolved without attaching it; the returned view is handed back to the caller.
        mLinearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.paper_exam_summary_view, flExamContainer, false);
        mTvContent = (TextView) mLinearLayout.findViewById(R.id.summary_content);
        // mDivider is inherited from the base class and is hidden for this card.
        mDivider.setVisibility(View.GONE);
        return mLinearLayout;
    }

    @Override
    protected void switchDataType(ExamReportEnums.ExamDataType dataType) {

    }

    @Override
    public void set3orXView(boolean is3orX) {

    }

    @Override
    public void setArgs(Bundle args) {
    }

    /**
     * Keeps at most one decimal and drops a trailing zero, so 450.0 gives "450" and 452.5 gives
     * "452.5".
     */
    private String formatNumber(double d) {
        DecimalFormat format = new DecimalFormat("####.#");
        return format.format(d);
    }

    @Override
    public void setData(List<AdvantageSubjectScoreInfo> advantageSubjectScoreInfo) {

        //数据置空
        mScoreTotal = 0;
        mAdvantageSubject = "";
        mDisAdvantageSubject = "";
        mMostLowSubject = "";
        mLevel = "";

        mScores = new ArrayList<AdvantageSubjectScoreInfo>();

        // The cast requires the caller to pass an ArrayList; a null list passes the cast and is
        // caught by the next check.
        ArrayList<AdvantageSubjectScoreInfo> arrayList = (ArrayList<AdvantageSubjectScoreInfo>) advantageSubjectScoreInfo;

        if (arrayList == null || arrayList.size() == 0) {
            // On empty input, or when every entry is filtered out below, the fields are reset but
            // the TextView keeps its previous text.
            return;
        }
        for (int i = 0; i < arrayList.size(); i++) {
            AdvantageSubjectScoreInfo scoreInfo = arrayList.get(i);
            //去掉缺考学科和满分为0的学科
            if (!scoreInfo.getAbsent() && scoreInfo.getStandardScore() != 0) {
                mScores.add(scoreInfo);
            }
        }

        //全部都未参考时，不绘制
        if (mScores.size() == 0)
            return;

        mScoreTotal = mScores.get(0).getScore();

        setSubjectInfo();

        String childName = "";

        // If the user info lookup throws, the summary starts with an empty name.
        try {
            childName = CommonUserInfo.getInstance().getChildName();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }

        mTvContent.setText(childName + "本次考试总分" + formatNumber(mScoreTotal) + "，" + mLevel);

        // Four cases: both lists set, only weak, only strong (which names the single lowest
        // subject instead), or neither.
        if (!TextUtils.equals(mAdvantageSubject, "") && !TextUtils.equals(mDisAdvantageSubject, "")) {
            mTvContent.setText(mTvContent.getText() + "从各学科来看，" + mAdvantageSubject + "是你的优势学科，"
                    + "要保持这类学科的优势性。" + mDisAdvantageSubject + "是你的劣势学科，要重点关注这类学科。"
                    + "查看" + mDisAdvantageSubject + "报告可以帮助你发现问题，分析问题，解决问题。");
        } else if (TextUtils.equals(mAdvantageSubject, "") && !TextUtils.equals(mDisAdvantageSubject, "")) {
            mTvContent.setText(mTvContent.getText() + "从各学科来看，你没有明显的优势学科，建议从兴趣出发培养自己的优势学科，对于提高整体成绩是非常有帮助的。"
                    + mDisAdvantageSubject + "是你的劣势学科，要重点关注这类学科。"
                    + "查看" + mDisAdvantageSubject + "报告可以帮助你发现问题，分析问题，解决问题。");
        } else if (!TextUtils.equals(mAdvantageSubject, "") && TextUtils.equals(mDisAdvantageSubject, "")) {
            mTvContent.setText(mTvContent.getText() + "从各学科来看，" + mAdvantageSubject + "是你的优势学科，"
                    + "要保持这类学科的优势性。你没有明显劣势的学科，但如果能在" + mMostLowSubject + "学科上稍有提升，会对提高总分很有效果。"
                    + "查看" + mMostLowSubject + "报告，帮你发现问题，分析问题，解决问题。");
        } else {
            mTvContent.setText(mTvContent.getText() + "从各学科来看，每个学科的发展都很均衡，没有明显的优势学科和劣势学科。"
                    + "建议从兴趣出发培养自己的优势学科，对于提高整体成绩是非常有帮助的。查看各单科报告，帮助你分析问题，发现问题，解决问题。");
        }
    }

    /**
     * Must run after mScores is filled and the string fields are reset, because it appends to
     * them.
     */
    private void setSubjectInfo() {
        float score;
        float standScore;
        int percent;
        int advantagePercent = 0;
        int dis_advantagePercent = 0;
        int mostLowPercent = 100; //最低率

        for (int i = 0; i < mScores.size(); i++) {
            score = mScores.get(i).getScore();
            standScore = mScores.get(i).getStandardScore();
            // Example: a total of 450 out of 600 gives 75, which is "good", with thresholds 84 and
            // 75. A subject at 90/100 is then strong, 70/100 is weak, and 80/100 is neither.
            if (i == 0) {//总分等级
                percent = (int) ((score / standScore) * 100);
                if (percent < 60) {
                    mLevel = "成绩不是很理想。";
                    advantagePercent = 59;
                    dis_advantagePercent = 0;
                } else if (percent >= 60 && percent < 75) {
                    mLevel = "整体处于合格水平。";
                    advantagePercent = 74;
                    dis_advantagePercent = 60;
                } else if (percent >= 75 && percent < 85) {
                    mLevel = "整体处于良好水平。";
                    advantagePercent = 84;
                    dis_advantagePercent = 75;
                } else if (percent >= 85 && percent <= 100) {
                    mLevel = "整体处于优秀水平。";
                    advantagePercent = 100;
                    dis_advantagePercent = 85;
                }
            } else { //各学科
                // A subject with a non-positive full mark, a negative score or a score above full
                // gets -1. That value counts as weak whenever the weak threshold is above 0, and
                // it becomes the lowest subject.
                if(standScore <= 0 || score < 0){
                    percent = -1;
                } else if (score > standScore) {
                    percent = -1;
                } else {
                    percent = (int) ((mScores.get(i).getScore() / mScores.get(i).getStandardScore()) * 100);
                }
                if (percent > advantagePercent) {
                    mAdvantageSubject = mAdvantageSubject + mScores.get(i).getSubjectName() + "、";
                } else if (percent < dis_advantagePercent) {
                    mDisAdvantageSubject = mDisAdvantageSubject + mScores.get(i).getSubjectName() + "、";
                }
                // The comparison is strict, so on a tie the earlier subject stays the lowest. A
                // subject at exactly 100 percent is never recorded here.
                if(percent < mostLowPercent){//找到最低科
                    mostLowPercent = percent;
                    mMostLowSubject = mScores.get(i).getSubjectName();
                }
            }
        }
        if(!TextUtils.equals(mAdvantageSubject,"")){
            mAdvantageSubject = mAdvantageSubject.substring(0, mAdvantageSubject.length() - 1); //去掉最后的"、"
        }
        if(!TextUtils.equals(mDisAdvantageSubject,"")){
            mDisAdvantageSubject = mDisAdvantageSubject.substring(0, mDisAdvantageSubject.length() - 1);
        }
    }
}
