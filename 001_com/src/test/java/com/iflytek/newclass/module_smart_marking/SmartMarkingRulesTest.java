package com.iflytek.newclass.module_smart_marking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.app_student.R;
import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.newclass.NewclassStart;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.SmartResultModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Screens;


/** The rules the smart-marking screens rest on: mark bands, the submit deadline, the editor's input, refusals. */
@RunWith(RobolectricTestRunner.class)
public class SmartMarkingRulesTest extends HomeworkTestSupport {

    private static final long DAY = 86400000L;

    private String token;
    private Activity host;

    @Before
    public void signIn() throws Exception {
        token = UserManager.getInstance().getToken();
        host = page();
    }

    /** Bands: below 3 不足, 3-6 一般, 7-10 较好, 11-15 很好, above 15 异常 and the value; Error / Warn are bad. */
    @Test
    public void marksShowInTheirBandsAndBadLevelsCountAsErrors() throws Exception {
        SmartResultModel model = new Gson().fromJson("{\"shwId\":\"" + SmartMarkingTest.STU_HW + "\",\"recTxt\":\"a b c d\","
                + "\"remarkResultList\":[{\"type\":\"wordFea\",\"value\":3},{\"type\":\"paperFea\",\"value\":10},"
                + "{\"type\":\"contentFea\",\"value\":15},{\"type\":\"sentFea\",\"value\":16}],"
                + "\"displayResultList\":[{\"lineStr\":\"a b c d\",\"paraType\":\"1\",\"startCharPos\":\"0\",\"lineResult\":["
                + line("Good", 0) + "," + line("Info", 2) + "," + line("Warn", 4) + "," + line("Error", 6) + "]}]}",
                SmartResultModel.class);

        FragmentActivity result = result(model, 3, System.currentTimeMillis() + DAY, false);

        assertEquals("一般", text(result, R.id.tv_evaluate_vocabulary));
        assertEquals("较好", text(result, R.id.tv_evaluate_chapter));
        assertEquals("很好", text(result, R.id.tv_evaluate_substance));
        assertEquals("异常16", text(result, R.id.tv_evaluate_grammar));
        assertEquals("（优秀表达2处，错误表达2处）", text(result, R.id.tv_tag));
    }

    /** State 5 past its end time is submitted only where make-up is allowed; else the screen just closes. */
    @Test
    public void lateResultIsSubmittedOnlyWhenMakeUpIsAllowed() throws Exception {
        SmartResultModel model = SmartMarkingTest.marking(token, "We played football.");
        model.setPersonalizedComments("late, no make-up " + System.nanoTime());
        FragmentActivity refused = result(model, 5, System.currentTimeMillis() - DAY, false);
        refused.findViewById(R.id.btn_submit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment notice = refused.getSupportFragmentManager().findFragmentByTag("smart_result");
        assertEquals(refused.getString(R.string.smart_stu_end_time_hint),
                ((TextView) notice.getView().findViewById(R.id.tv_content)).getText().toString());
        notice.getView().findViewById(R.id.btn_right).performClick();
        assertTrue(refused.isFinishing());
        Thread.sleep(500);
        assertNotEquals(model.getPersonalizedComments(), savedComments());

        model.setPersonalizedComments("late, make-up allowed " + System.nanoTime());
        FragmentActivity allowed = result(model, 5, System.currentTimeMillis() - DAY, true);
        allowed.findViewById(R.id.btn_submit).performClick();
        Screens.await("the result closes", allowed.getWindow().getDecorView(), allowed::isFinishing);
        assertEquals(model.getPersonalizedComments(), savedComments());
    }

    /**
     * The recognised text is shown as it came; later input takes only letters, digits, spaces and English
     * punctuation; submit is enabled only while there is text (the re-correct mode starts disabled).
     */
    @Test
    public void editorKeepsRecognisedTextFiltersInputAndNeedsText() throws Exception {
        Activity first = NewclassStart.open(host, SmartMarkingTest.MODIFY, "Hello 你好", SmartMarkingTest.CLASS, "",
                SmartMarkingTest.HW, SmartMarkingTest.STU_HW, 3, System.currentTimeMillis() + DAY, false);
        EditText content = first.findViewById(R.id.et_content);
        assertTrue(content.getText().toString().contains("你好"));
        assertTrue(first.findViewById(R.id.tv_submit).isEnabled());
        content.setText("你好");
        assertEquals("", content.getText().toString());
        assertFalse(first.findViewById(R.id.tv_submit).isEnabled());

        Activity second = NewclassStart.open(host, SmartMarkingTest.MODIFY, SmartMarkingTest.CLASS, "", "We won.",
                SmartMarkingTest.HW, SmartMarkingTest.STU_HW, "3,8,12,0,", false);
        assertFalse(second.findViewById(R.id.tv_submit).isEnabled());
        ((EditText) second.findViewById(R.id.et_content)).setText("We won the match.");
        assertTrue(second.findViewById(R.id.tv_submit).isEnabled());
    }

    /** Recognised paragraphs (<P>..</P>) become one line each, text around them its own line, no blank lines. */
    @Test
    public void recognisedParagraphsBecomeOneLineEach() throws Exception {
        FragmentActivity modify = NewclassStart.open(host, SmartMarkingTest.MODIFY, "Title<P>We went out.</P><P>We won.</P>tail",
                SmartMarkingTest.CLASS, "", SmartMarkingTest.HW, SmartMarkingTest.STU_HW, 3, System.currentTimeMillis() + DAY, false);

        assertEquals("Title\nWe went out.\nWe won.\ntail", text(modify, R.id.et_content));
    }

    /** Leaving the editor while it holds text asks first (the recognised text would be lost); with none it closes. */
    @Test
    public void leavingTheEditorWithTextAsksFirst() throws Exception {
        FragmentActivity modify = NewclassStart.open(host, SmartMarkingTest.MODIFY, "We won.", SmartMarkingTest.CLASS, "",
                SmartMarkingTest.HW, SmartMarkingTest.STU_HW, 3, System.currentTimeMillis() + DAY, false);
        modify.findViewById(R.id.iv_back).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment ask = modify.getSupportFragmentManager().findFragmentByTag("modify");
        assertEquals("退出将丢失本次识别\n结果，确定退出吗？",
                ((TextView) ask.getView().findViewById(R.id.tv_content)).getText().toString());
        assertFalse(modify.isFinishing());
        ask.getView().findViewById(R.id.btn_right).performClick();
        assertTrue(modify.isFinishing());

        FragmentActivity emptied = NewclassStart.open(host, SmartMarkingTest.MODIFY, "We won.", SmartMarkingTest.CLASS, "",
                SmartMarkingTest.HW, SmartMarkingTest.STU_HW, 3, System.currentTimeMillis() + DAY, false);
        ((EditText) emptied.findViewById(R.id.et_content)).setText("");
        emptied.findViewById(R.id.iv_back).performClick();
        assertTrue(emptied.isFinishing());
    }

    private static String line(String level, int pos) {
        return "{\"comment\":\"" + level + "\",\"cur_pos\":" + pos + ",\"level\":\"" + level + "\",\"type\":\"" + level
                + "\",\"position\":[{\"startPos\":\"" + pos + "\",\"endPos\":\"" + (pos + 1) + "\"}]}";
    }

    private FragmentActivity result(SmartResultModel model, int state, long endTime, boolean makeUp) throws Exception {
        return NewclassStart.open(host, SmartMarkingTest.RESULT, model, "", SmartMarkingTest.HW, SmartMarkingTest.CLASS,
                "https://file-server.example/essay.jpg", state, endTime, makeUp);
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String savedComments() throws Exception {
        JsonObject saved = NewclassStart.post(SmartMarkingTest.SMART + "viewStuReport", token, "stuHomeworkId",
                SmartMarkingTest.STU_HW);
        return saved.has("result") ? saved.getAsJsonObject("result").getAsJsonObject("reportDetails")
                .get("personalizedComments").getAsString() : null;
    }
}
