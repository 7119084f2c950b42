package com.iflytek.app_student.modules.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The homework centre, as a product link opens it through the homework plug ("hwlist_unfinished"): the student's
 * homework still to do, from the server, and a tap that opens one.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkListTest extends HomeworkTestSupport {

    @Test
    public void listShowsTheHomeworkToDoAndOpensOne() throws Exception {
        PlugManager.getInstance().getPlug(2, MessageService.class).startProduct(page(), "",
                "{\"module\":\"hwlist_unfinished\"}");
        Activity centre = open(nextStarted());
        await("the list", () -> texts(centre.getWindow().getDecorView()).contains("一元一次方程 课后练习"));

        List<String> shown = texts(centre.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Unit 3 单词跟读"));
        assertTrue(shown.toString(), shown.contains("有理数 单元复习"));
        assertFalse("handed in: not to do", shown.contains("古诗文默写"));

        // the newest homework (the custom one) is first: its button opens it to be done
        all(centre.getWindow().getDecorView(), "去完成").get(0).performClick();
        Intent next = nextStarted();
        assertEquals("com.iflytek.app_student.modules.free_problem.activity.CustomDoWorkActivity",
                next.getComponent().getClassName());
        assertEquals("shw3001", next.getStringExtra("extra_stu_hwid"));
    }

    @Test
    public void handedInListShowsTheCorrectedHomeworkAndOpensItsReport() throws Exception {
        PlugManager.getInstance().getPlug(2, MessageService.class).startProduct(page(), "",
                "{\"module\":\"hwlist_finished\"}");
        Activity centre = open(nextStarted());
        await("the list", () -> texts(centre.getWindow().getDecorView()).contains("古诗文默写"));
        assertFalse("still to do", texts(centre.getWindow().getDecorView()).contains("Unit 3 单词跟读"));

        // its choices are marked: the report is ready, and its button opens it
        all(centre.getWindow().getDecorView(), "查看报告").get(0).performClick();
        Intent next = nextStarted();
        assertEquals("com.iflytek.app_student.modules.free_problem.activity.FreeProblemReportActivity",
                next.getComponent().getClassName());
        assertEquals("shw3002", next.getStringExtra("stuHwId"));
    }
}
