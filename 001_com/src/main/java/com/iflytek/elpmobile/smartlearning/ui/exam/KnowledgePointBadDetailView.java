package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.elpmobile.smartlearning.ui.exam.data.KnowledgeItem;

import java.util.List;

/** All the weak knowledge points, one line each. */
public class KnowledgePointBadDetailView extends ExamTextPanelView {
    private static final String TITLE = "薄弱知识点详情";

    public KnowledgePointBadDetailView(Context context, AttributeSet attrs) {
        super(context, attrs, TITLE);
    }

    public KnowledgePointBadDetailView(Activity activity) {
        super(activity, TITLE);
    }

    @Override
    protected ExamReportType getReportType() {
        return ExamReportType.KnowledgePointBadDetail;
    }

    public void bindData(List<KnowledgeItem> points) {
        clearLines();
        if (points != null) {
            for (KnowledgeItem point : points) {
                addLine(point.getName(), false);
            }
        }
    }
}
