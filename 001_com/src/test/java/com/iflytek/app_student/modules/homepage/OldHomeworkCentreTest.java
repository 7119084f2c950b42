package com.iflytek.app_student.modules.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.elpmobile.assignment.ui.study.activity.HomeworkCentersActivity;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Screens;

/**
 * The old homework centre, as the homework centre's "旧版作业" switch opens it (the student may use both centres):
 * the subjects with homework to do and the first one's homework; the handed-in switch.
 */
@RunWith(RobolectricTestRunner.class)
public class OldHomeworkCentreTest extends HomeworkTestSupport {

    @Test
    public void oldCentreListsTheSubjectsHomeworkToDoAndHandedIn() throws Exception {
        PlugManager.getInstance().getPlug(2, MessageService.class).startProduct(page(), "",
                "{\"module\":\"hwlist_unfinished\"}");
        Activity centre = open(nextStarted());
        await("the switch", () -> texts(centre.getWindow().getDecorView()).contains("旧版作业"));
        Screens.tap(centre.getWindow().getDecorView(), "旧版作业");
        Intent next = nextStarted();
        assertEquals(HomeworkCentersActivity.class.getName(), next.getComponent().getClassName());
        HomeworkCentersActivity old = open(next);
        View screen = old.getWindow().getDecorView();

        // to do: only mathematics has some; the current homework is to be done, the other one is out of time
        Screens.await("the homework to do", screen, () -> texts(screen).contains("有理数 单元测验"));
        List<String> shown = texts(screen);
        assertTrue(shown.toString(), shown.contains("数学"));
        assertFalse(shown.toString(), shown.contains("英语"));
        assertEquals(shown.toString(), "做作业", shown.get(shown.indexOf("一次函数 课后作业") - 1));
        assertEquals(shown.toString(), "已过期", shown.get(shown.indexOf("有理数 单元测验") - 1));
        assertTrue(shown.toString(), shown.contains("共10题"));

        // handed in: English, its homework to check
        Screens.tap(screen, "已完成");
        Screens.await("the homework handed in", screen, () -> texts(screen).contains("Unit 2 阅读练习"));
        shown = texts(screen);
        assertTrue(shown.toString(), shown.contains("英语"));
        assertFalse(shown.toString(), shown.contains("一次函数 课后作业"));
        assertEquals(shown.toString(), "查看", shown.get(shown.indexOf("Unit 2 阅读练习") - 1));
    }
}
