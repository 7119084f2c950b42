package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeSummary;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.KnowledgeItem;
import com.iflytek.elpmobile.smartlearning.ui.exam.tableview.KnowledgePointPassItemView;
import com.iflytek.elpmobile.smartlearning.ui.exam.tableview.PassItemListener;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;

import java.util.ArrayList;
import java.util.List;

/**
 * The knowledge points to challenge after the exam: whose they are, how many have passed them, and three groups
 * of points, each a table whose point tapped goes to the report's listener (which opens its challenge).
 */
public class KnowledgePointPassView extends ExamTextPanelView {
    private static final String TITLE = "考点闯关";
    private static final String[] GROUPS = {"第一组", "第二组", "第三组"};

    private TextView userLine;
    private TextView summaryLine;
    private KnowledgePointPassItemView[] groupTables;

    public KnowledgePointPassView(Context context, AttributeSet attrs) {
        super(context, attrs, TITLE);
        addLines();
    }

    public KnowledgePointPassView(Activity activity) {
        super(activity, TITLE);
        addLines();
    }

    private void addLines() {
        userLine = addLine("", true);
        summaryLine = addLine("", false);
        groupTables = new KnowledgePointPassItemView[GROUPS.length];
        for (int i = 0; i < GROUPS.length; i++) {
            addLine(GROUPS[i], false);
            groupTables[i] = new KnowledgePointPassItemView(getContext(), null);
            addLineView(groupTables[i]);
        }
    }

    @Override
    protected ExamReportType getReportType() {
        return ExamReportType.KnowledgePointPass;
    }

    public void bindUserName(String userName) {
        userLine.setText(userName);
    }

    /** The exam and how many students have passed its challenges. */
    public void bindSummary(TSubjectInfor exam, KnowledgeSummary summary) {
        int passed = summary == null || summary.getMissionList() == null ? 0 : summary.getMissionList().size();
        summaryLine.setText((exam == null ? "" : exam.getExamName() + "：") + "已有" + passed + "位同学闯关");
    }

    public void setFirstGroup(List<KnowledgeItem> points) {
        bindGroup(0, points);
    }

    public void setSecondGroup(List<KnowledgeItem> points) {
        bindGroup(1, points);
    }

    public void setThirdGroup(List<KnowledgeItem> points) {
        bindGroup(2, points);
    }

    private void bindGroup(int group, List<KnowledgeItem> points) {
        if (points == null) {
            return;
        }
        List<String> names = new ArrayList<String>();
        for (KnowledgeItem point : points) {
            names.add(point.getName());
        }
        groupTables[group].setItems(names, android.R.color.white,
                listener instanceof PassItemListener ? (PassItemListener) listener : null);
    }
}
