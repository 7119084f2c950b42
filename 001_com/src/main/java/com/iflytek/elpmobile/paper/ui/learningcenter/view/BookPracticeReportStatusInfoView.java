/*
 * Scrollable body of the practice report. From one question's answer record it builds three
 * knowledge-point sections, in order: weak points, easily confused points and well-mastered
 * points. Each section is a BookPracticeReportKnowledgeInfoView, and the whole view stays hidden
 * until fillView is called.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningcenter.utils.ReportKnowledgeType;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

public class BookPracticeReportStatusInfoView extends ScrollView {

    private LinearLayout mContainerLinearLayout;

    public BookPracticeReportStatusInfoView(Context context) {
        super(context);
        initView();
    }

    public BookPracticeReportStatusInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BookPracticeReportStatusInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        this.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.view_book_practice_report_status, this);
        setVisibility(GONE);
    }

    public void fillView(CommonTopicPackageQuestion question){
        // Looked up on each call rather than in initView; the container comes from
        // view_book_practice_report_status.
        mContainerLinearLayout = (LinearLayout) findViewById(R.id.container);
        setVisibility(View.VISIBLE);
        // Cleared first, so calling fillView again replaces the three sections instead of adding
        // three more.
        mContainerLinearLayout.removeAllViews();

        //薄弱章节和考点信息
        BookPracticeReportKnowledgeInfoView badView = new BookPracticeReportKnowledgeInfoView(getContext(), ReportKnowledgeType.BADPOINT, question.getAnswerRecordInfo().getBadPoints());
        mContainerLinearLayout.addView(badView);

        //易错易混淆知识点
        BookPracticeReportKnowledgeInfoView commonView = new BookPracticeReportKnowledgeInfoView(getContext(), ReportKnowledgeType.COMMONPOINT, question.getAnswerRecordInfo().getCommonPoints());
        mContainerLinearLayout.addView(commonView);

        //掌握较好的知识点
        BookPracticeReportKnowledgeInfoView goodView = new BookPracticeReportKnowledgeInfoView(getContext(), ReportKnowledgeType.GOODPOINT, question.getAnswerRecordInfo().getGoodPoints());
        mContainerLinearLayout.addView(goodView);
    }
}
