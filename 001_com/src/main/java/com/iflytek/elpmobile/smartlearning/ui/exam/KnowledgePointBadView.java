package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.ui.exam.data.KnowledgeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The weak knowledge points by how much was lost on them: three lines (the first, second and third level of
 * loss), each naming its points.
 */
public class KnowledgePointBadView extends ExamTextPanelView {
    private static final String TITLE = "薄弱知识点";
    private static final String[] LEVELS = {"一级薄弱：", "二级薄弱：", "三级薄弱："};

    private TextView[] levelLines;

    public KnowledgePointBadView(Context context, AttributeSet attrs) {
        super(context, attrs, TITLE);
        addLevelLines();
    }

    public KnowledgePointBadView(Activity activity) {
        super(activity, TITLE);
        addLevelLines();
    }

    private void addLevelLines() {
        levelLines = new TextView[LEVELS.length];
        for (int i = 0; i < LEVELS.length; i++) {
            levelLines[i] = addLine(LEVELS[i], false);
        }
    }

    @Override
    protected ExamReportType getReportType() {
        return ExamReportType.KnowledgePointBad;
    }

    public void bindFirstLevel(List<KnowledgeItem> points) {
        bindLevel(0, points);
    }

    public void bindSecondLevel(List<KnowledgeItem> points) {
        bindLevel(1, points);
    }

    public void bindThirdLevel(List<KnowledgeItem> points) {
        bindLevel(2, points);
    }

    private void bindLevel(int level, List<KnowledgeItem> points) {
        List<String> names = new ArrayList<String>();
        if (points != null) {
            for (KnowledgeItem point : points) {
                names.add(point.getName());
            }
        }
        levelLines[level].setText(LEVELS[level] + TextUtils.join("、", names));
    }
}
