package com.iflytek.elpmobile.paper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.elpmobile.paper.PaperTestSupport;
import com.iflytek.elpmobile.paper.ui.exam.GuideSpecialPraticeActivity;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeActivity;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Screens;

/** What a parent meets of the students' paper entries: the guide pages that tell what the entry does for a student. */
@RunWith(RobolectricTestRunner.class)
public class ParentGuideTest extends PaperTestSupport {

    /** The parent's home menu 专项练习 (zxb_entry_exercise: the study router hands a parent to plug 4's guide): the
     *  guide says the practice is the students' and shows its two points; its detail link is not offered. */
    @Test
    public void aParentsSpecialPracticeMenuOpensItsGuide() throws Exception {
        Screens.signIn("parent01");
        Activity main = open(new Intent(app, MainActivity.class));
        while (nextStarted() != null) {
            // what the main screen started on its own
        }
        awaitText(main, "专项练习");
        tap(main, "专项练习");
        Activity page = open(awaitStarted(GuideSpecialPraticeActivity.class));
        List<String> shown = texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("专项练习") && shown.contains("1.自选教材版本，因材施教")
                && shown.contains("2.紧跟学习进度，巩固练习") && shown.toString().contains("专项练习属于学生专用功能"));
        tap(page, "查看详细介绍 >>");
        assertEquals("暂不支持此功能", lastToast());
    }

    /** The parent's home menu 成绩报告 (zxb_entry_report) opens the exam home with the bound child's latest exam. */
    @Test
    public void aParentsReportMenuShowsTheChildsLatestExam() throws Exception {
        Screens.signIn("parent01");
        Activity main = open(new Intent(app, MainActivity.class));
        while (nextStarted() != null) {
            // what the main screen started on its own
        }
        awaitText(main, "成绩报告");
        tap(main, "成绩报告");
        Activity home = open(awaitStarted(ZhixuebaoWholeActivity.class));
        awaitText(home, "五年级上学期期中考试");
    }
}
