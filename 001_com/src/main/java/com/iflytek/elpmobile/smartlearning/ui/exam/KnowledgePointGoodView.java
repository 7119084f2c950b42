package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.iflytek.elpmobile.smartlearning.ui.exam.model.KnowledgePointItem;

import java.util.ArrayList;
import java.util.List;

/** The knowledge points the exam tested: their names (the last step of each point's path). */
public class KnowledgePointGoodView extends ExamTextPanelView {
    private static final String TITLE = "考查的知识点";

    public KnowledgePointGoodView(Context context, AttributeSet attrs) {
        super(context, attrs, TITLE);
    }

    public KnowledgePointGoodView(Activity activity) {
        super(activity, TITLE);
    }

    @Override
    protected ExamReportType getReportType() {
        return ExamReportType.KnowledgePointGood;
    }

    public void setKnowledgePoints(List<KnowledgePointItem> points) {
        clearLines();
        List<String> names = new ArrayList<String>();
        for (KnowledgePointItem point : points) {
            String[] path = point.getNavigation().split(">>");
            names.add(path[path.length - 1]);
        }
        addLine(TextUtils.join("、", names), false);
    }
}
