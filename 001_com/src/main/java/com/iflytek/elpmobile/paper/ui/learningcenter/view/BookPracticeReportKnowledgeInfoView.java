/*
 * One section of the practice report listing knowledge points of a single kind. It has a title,
 * prompt and icon taken from a ReportKnowledgeType, and one inflated row per name.
 * BookPracticeReportStatusInfoView builds it in code, and the three-argument constructor inflates
 * and fills it in one step.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningcenter.utils.ReportKnowledgeType;

import java.util.List;

public class BookPracticeReportKnowledgeInfoView extends LinearLayout {

    private LinearLayout mContainerLayout;

    /**
     * The only constructor that inflates the layout and fills it; the AttributeSet constructors do
     * neither.
     */
    public BookPracticeReportKnowledgeInfoView(Context context, ReportKnowledgeType type, List<String> knowledgeInfos) {
        super(context);
        initView();
        fillView(type , knowledgeInfos);
    }

    public BookPracticeReportKnowledgeInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BookPracticeReportKnowledgeInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        this.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.paper_book_pracitice_report_knowledge_info, this);
        mContainerLayout = (LinearLayout)findViewById(R.id.container);
    }

    private void fillView(ReportKnowledgeType knowledgeType , List<String> knowledgeInfos){

        TextView knowledgeTitle = (TextView) findViewById(R.id.report_knowledge_point_title);
        knowledgeTitle.setText(knowledgeType.getTitle());

        TextView knowledgePrompt = (TextView) findViewById(R.id.report_knowledge_point_prompt);
        knowledgePrompt.setText(knowledgeType.getPrompt());

        Resources resources = getContext().getResources();
        Drawable drawable = resources.getDrawable(knowledgeType.getDrawableId());
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set to
        // its minimum size first. Without bounds the icon would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        knowledgeTitle.setCompoundDrawables(drawable, null, null, null);

        // A null or empty list leaves the container as inflated from the layout.
        if (!CollectionUtils.isEmpty(knowledgeInfos)) {
            mContainerLayout.removeAllViews();
            for (int i = 0; i < knowledgeInfos.size(); i++) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Inflated with no parent, so the row layout's own layout_ attributes are not
                // applied, and addView gives it the container's default parameters.
                View itemView = inflater.inflate(R.layout.paper_book_pracitice_report_knowledge_info_item, null);
                TextView knowledgeName = (TextView) itemView.findViewById(R.id.report_knowledge_point_item_name);
                // A null or empty name becomes an empty row rather than being skipped, so the row
                // count matches the list size.
                knowledgeName.setText(TextUtils.isEmpty(knowledgeInfos.get(i)) ? "" : knowledgeInfos.get(i));
                mContainerLayout.addView(itemView);
            }
        }
    }
}
