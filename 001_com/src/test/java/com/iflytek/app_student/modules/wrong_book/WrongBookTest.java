package com.iflytek.app_student.modules.wrong_book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.wrong_book.activity.StuCorrectActivity;
import com.iflytek.app_student.tmp.StuConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.backend.HomeworkRoutes;

/** The wrong-question book: correcting a wrong question, as its web page opens the correction screen. */
@RunWith(RobolectricTestRunner.class)
public class WrongBookTest extends HomeworkTestSupport {

    /** The book's page (a maths wrong question) asks the app to correct it. */
    private StuCorrectActivity openCorrection() throws Exception {
        StuConstant.subject_code = "02";
        StuCorrectActivity.start(page(), "eq1001");
        StuCorrectActivity screen = open(nextStarted());
        await("the causes", () -> !all(screen.getWindow().getDecorView(), "计算错误").isEmpty());
        return screen;
    }

    @Test
    public void correctionWithItsCausesReachesTheServer() throws Exception {
        StuCorrectActivity screen = openCorrection();

        all(screen.getWindow().getDecorView(), "计算错误").get(0).performClick();
        all(screen.getWindow().getDecorView(), "概念不清").get(0).performClick();
        ((EditText) screen.findViewById(R.id.et_error_content)).setText("两边同乘6，再移项");
        screen.findViewById(R.id.tv_correct_submit).performClick();

        await("the correction", () -> !HomeworkRoutes.corrections("eq1001").isEmpty());
        JsonObject correction = HomeworkRoutes.corrections("eq1001").get(0);
        assertEquals("两边同乘6，再移项", correction.get("text_content").getAsString());
        List<String> causes = new java.util.ArrayList<>();
        correction.getAsJsonArray("causes").forEach(c -> causes.add(c.getAsString()));
        assertEquals(java.util.Arrays.asList("1", "2"), causes);
        await("the screen closes", screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void correctionNeedsACauseAndSomeContent() throws Exception {
        StuCorrectActivity screen = openCorrection();
        ((EditText) screen.findViewById(R.id.et_error_content)).setText("两边同乘6，再移项");
        screen.findViewById(R.id.tv_correct_submit).performClick();
        assertEquals("请选择错因", lastToast());

        all(screen.getWindow().getDecorView(), "审题不清").get(0).performClick();
        ((EditText) screen.findViewById(R.id.et_error_content)).setText("  ");
        screen.findViewById(R.id.tv_correct_submit).performClick();
        assertEquals("请输入订正内容！", lastToast());

        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        assertTrue("nothing was sent", HomeworkRoutes.corrections("eq1001").isEmpty());
        assertFalse(screen.isFinishing());
    }
}
