package com.iflytek.app_student.modules.homepage;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.webview.ServedPage;
import com.iflytek.elpmobile.zhijiaofu.Browser;
import com.iflytek.elpmobile.zhijiaofu.RecordingWebViewShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Screens;

/** A section of the study situation (学情) opens the server's learning situation page of that section (run in the
 *  headless browser): the student's mastery of the section and the class's average. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class LearningSituationPageTest extends HomeworkTestSupport {

    private Browser page;

    @Before
    public void runPages() {
        RecordingWebViewShadow.runPages = true;
    }

    @After
    public void closePage() {
        RecordingWebViewShadow.runPages = false;
        if (page != null) {
            page.close();
        }
    }

    @Test
    public void aSectionsPageShowsItsMasteryAndTheClasss() throws Exception {
        // 学情, as the homework product's menu opens it; the section 有理数的加减法 (a row of its chapter's list)
        assertTrue(PlugManager.getInstance().startProduct(page(), "zyzx",
                "{\"module\":\"entry_for_new_homework_study_condition\"}"));
        Activity screen = open(nextStarted());
        View root = screen.getWindow().getDecorView();
        await("the chapters", () -> texts(root).contains("有理数的加减法"));
        View row = Screens.find(root, "有理数的加减法");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView sections = (ListView) row.getParent();
        int position = sections.getPositionForView(row);
        sections.performItemClick(row, position, sections.getItemIdAtPosition(position));
        Intent next = nextStarted();
        Activity learning = open(next);
        assertTrue(learning instanceof StudentJSWebActivity);

        // the section's mastery (60%) and the class's (its classmates' 70% and 50%)
        page = ServedPage.open(learning.getWindow().getDecorView());
        String shown = page.visibleText();
        assertTrue(shown, shown.contains("有理数的加减法") && shown.contains("我的掌握度：60.0%")
                && shown.contains("班级平均掌握度：60.0%"));
    }
}
