package com.iflytek.elpmobile.smartlearning.ui.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.study.entities.SSubjectInfor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.Screens;

/**
 * The old exam report's subject report, started with one subject paper of the student's mid-term (as the report's
 * pager hands it a subject): its outline and where its marks were lost come from the exam data (the paper part's
 * report calls).
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectExamReportTest extends ShellTestSupport {

    /** 语文 of the mid-term: the student's 47 of 58 against the class, and the marks lost by kind of topic. */
    @Test
    public void theSubjectsOutlineAndLostMarksShow() throws Exception {
        ArrayList<SSubjectInfor> subjects = new ArrayList<SSubjectInfor>();
        for (String[] paper : new String[][] {{"01", "语文"}, {"02", "数学"}, {"03", "英语"}}) {
            SSubjectInfor subject = new SSubjectInfor();
            subject.setExamId("ex202411");
            subject.setExamName("七年级上学期期中考试");
            subject.setSubjectCode(paper[0]);
            subject.setSubjectName(paper[1]);
            subject.setTopicSetId("ts-ex202411-" + paper[0]);
            subjects.add(subject);
        }
        Intent intent = new Intent(app, SingleSubjectExamReportActivity.class);
        intent.putExtra("subject_infor", subjects.get(0));
        intent.putExtra("subject_info_list_key", subjects);
        SingleSubjectExamReportActivity report = open(SingleSubjectExamReportActivity.class, intent);
        View shown = report.getWindow().getDecorView();

        await("the paper's outline", shown, () -> Screens.find(shown, "满分：58") != null);
        String texts = Screens.shown(shown);
        assertTrue(texts, texts.contains("我的分数：47"));
        assertTrue(texts, texts.contains("最高分：52"));
        assertTrue(texts, texts.contains("最低分：44"));
        assertTrue(texts, texts.contains("中位数：48"));
        await("the lost marks", shown, () -> Screens.find(shown, "丢8分") != null);
        assertTrue(Screens.shown(shown), Screens.find(shown, "丢3分") != null);
        assertEquals(View.VISIBLE, report.mFragment.mExamScoreTrendView.getVisibility());
    }
}
