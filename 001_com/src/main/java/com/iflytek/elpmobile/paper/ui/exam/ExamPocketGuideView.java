/*
 * Shows a report card with an article and, when a course is attached, the course name, lecturers
 * and participant count. getContentView inflates the layout and wires the join button and article
 * text to the same PocketJoinInterface callback, and setData decides which of the two layouts is
 * active. Both clicks report mCurseId, which setData fills from the course data.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.statistics.FrameworkStatistics;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamPocketGuide;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;

public class ExamPocketGuideView  extends ExamBaseView<ExamPocketGuide>
{
    private Context mContext;
    /**标题*/
    private TextView mTvTitle;
    /**文章内容*/
    private TextView mTvContent;
    /**课程名称*/
    private TextView mTvCourseName;
    /**课程老师*/
    private TextView mTvCourseTeacher;
    /**广告*/
    private TextView mTvAdvertisement;
    /**底部*/
    private LinearLayout mLlDowner;
    /**加入课程按钮*/
    private Button mBtnJoin;
    /**加入课程回调接口*/
    private PocketJoinInterface mListener;
    /**
     * Kept from the last setData call; every detail view is filled from it.
     */
    private ExamPocketGuide mExamPocketGuide;
    /**课程id*/
    private String mCurseId="";

    public ExamPocketGuideView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected View getContentView() {

        View view = LayoutInflater.from(getContext()).inflate(AppResources.Layout2.paper_exam_pocket_guide_view, null);
        mTvTitle = (TextView) view.findViewById(AppResources.Id.tv_article_title);
        mTvContent = (TextView) view.findViewById(AppResources.Id.tv_article_content);
        mTvCourseName = (TextView) view.findViewById(AppResources.Id.tv_course_name);
        mTvCourseTeacher = (TextView) view.findViewById(AppResources.Id.tv_course_teacher);
        mTvAdvertisement = (TextView) view.findViewById(AppResources.Id.tv_advertisement);
        mLlDowner  = (LinearLayout) view.findViewById(AppResources.Id.ll_downer);
        mBtnJoin = (Button) view.findViewById(AppResources.Id.btn_join);
        // Both click handlers do nothing, not even logging, until a listener is registered through
        // setOnPocketJoinListener.
        mBtnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    FrameworkStatistics.ReportEvents.onPocketJoinClick(mContext);
                    mListener.onJoinClick(mCurseId);
                }
            }
        });

        // This listener only fires when setData leaves the text clickable, which happens when no
        // course is attached.
        mTvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    FrameworkStatistics.ReportEvents.onPocketContentClick(mContext);
                    mListener.onJoinClick(mCurseId);
                }
            }
        });
        return view;
    }

    @Override
    public void setArgs(Bundle args) {


    }

    @Override
    public void setData(ExamPocketGuide data) {
        // data and its article must be non-null, since the title is read from them without checks.
        mExamPocketGuide =  data;
        mTvTitle.setText(mExamPocketGuide.getArticle().getTitle());
        // Without a course the bottom block is hidden and the article text itself becomes the
        // link, ending in a colored call-to-action suffix.
        if(mExamPocketGuide.getCoursemap() == null){
            mLlDowner.setVisibility(View.GONE);
            mTvContent.setClickable(true);
            String content = mExamPocketGuide.getArticle().getContent()+"点击立即查看";
            SpannableString result = new SpannableString(content);
            // The span covers the last six characters, exactly the length of the suffix appended
            // above, so only that suffix is colored.
            result.setSpan(new ForegroundColorSpan(Color.parseColor("#06C1AE")),result.length()-6,result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvContent.setText(result);
        }else{
            mLlDowner.setVisibility(View.VISIBLE);
            // Turning clicks off here means only the join button reports the course while a course
            // is present, even though a click listener is attached to the text.
            mTvContent.setClickable(false);
            mTvContent.setText(mExamPocketGuide.getArticle().getContent());
            mTvCourseName.setText(mExamPocketGuide.getCoursemap().getCoursename());
            // mCurseId is only updated in this branch; after a data set without a course it keeps
            // its previous value, or the empty string.
            mCurseId = mExamPocketGuide.getCoursemap().getCourseid();
            StringBuffer sbTeacher = new StringBuffer();
            sbTeacher.append("讲师：");
            // Lecturer names are joined with spaces, leaving a trailing space after the last one.
            for (ExamPocketGuide.Lecture lecture : mExamPocketGuide.getCoursemap().getLectures()) {
                sbTeacher.append(lecture.getName()).append(" ");
            }

            mTvCourseTeacher.setText(sbTeacher);
            // %s accepts whatever type the buy count has, so the count is inserted without
            // conversion.
            mTvAdvertisement.setText(String.format("已经有%s名学生参与啦！",mExamPocketGuide.getCoursemap().getBuyCount()));
        }
    }

    @Override
    protected void switchDataType(ExamReportEnums.ExamDataType newType) {

    }

    @Override
    public void set3orXView(boolean isForbidArea) {

    }

    /**
     * 设置加入课程回调接口
     * @param listener
     */
    public void setOnPocketJoinListener(PocketJoinInterface listener){
        // May be called before or after setData; the clicks read the field when they happen.
        this.mListener = listener;
    }

    public interface PocketJoinInterface{
        /**
         * 加入课程的点击回调接口
         * @param curseId 课程id
         */
        void onJoinClick(String curseId);
    }
}
