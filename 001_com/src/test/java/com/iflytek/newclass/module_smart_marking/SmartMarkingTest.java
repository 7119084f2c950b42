package com.iflytek.newclass.module_smart_marking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.app_student.R;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.newclass.NewclassStart;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.db.SmartMarkHelper;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.SmartResultModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.Screens;


/**
 * The smart-marking jobs of an essay homework, each started the way the homework screens start them (the photo
 * from StudentJSWebActivity, the marking from SmartUploadActivity, the result from SmartModifyActivity, the report
 * from the work list), answered by the stand-in backend; the program started and the student signed in as
 * HomeworkTestSupport does.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartMarkingTest extends HomeworkTestSupport {

    static final String HW = "hw-essay-01";
    static final String STU_HW = "shw-essay-01";
    static final String CLASS = "class-0701";
    static final String SMART = "/homework_middle_service/intelligentCompositionService/";
    static final String UPLOAD = "com.iflytek.newclass.module_smart_marking.modules.do_homework.SmartUploadActivity";
    static final String MODIFY = "com.iflytek.newclass.module_smart_marking.modules.do_homework.SmartModifyActivity";
    static final String RESULT = "com.iflytek.newclass.module_smart_marking.modules.report.SmartResultActivity";
    static final String REPORT = "com.iflytek.newclass.module_smart_marking.modules.report.SmartReportActivity";

    private String token;
    private Activity host;

    @Before
    public void signIn() throws Exception {
        token = UserManager.getInstance().getToken();
        host = page();
    }

    @Test
    public void correctedTextIsMarkedAndTheResultOpens() throws Exception {
        Activity modify = NewclassStart.open(host, MODIFY, "Last weekend i went to the park.", CLASS, "", HW, STU_HW, 3,
                System.currentTimeMillis() + 86400000L, false);
        ((EditText) modify.findViewById(R.id.et_content)).setText("Last weekend I went to the beautiful park.");
        modify.findViewById(R.id.tv_submit).performClick();

        Intent result = NewclassStart.nextStarted(modify, 20000);

        assertNotNull("the marking opens the result", result);
        SmartResultModel model = result.getParcelableExtra("key_result");
        assertEquals("Last weekend I went to the beautiful park.", model.getRecTxt());
        assertEquals("Good", model.getDisplayResultList().get(0).getLineResult().get(0).getLevel());
        assertEquals(15, model.getRemarkResultList().get(1).getValue());
        assertTrue(modify.isFinishing());
    }

    /** Back, then staying on the editor (left button of the exit dialog), still lets the text be marked. */
    @Test
    public void stayingAfterBackStillMarksTheText() throws Exception {
        Activity modify = NewclassStart.open(host, MODIFY, "Last weekend i went to the park.", CLASS, "", HW, STU_HW, 3,
                System.currentTimeMillis() + 86400000L, false);
        modify.findViewById(R.id.iv_back).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.support.v4.app.FragmentActivity) modify).getSupportFragmentManager().findFragmentByTag("modify")
                .getView().findViewById(R.id.btn_left).performClick();
        modify.findViewById(R.id.tv_submit).performClick();

        assertNotNull("the marking opens the result", NewclassStart.nextStarted(modify, 20000));
    }

    @Test
    public void submittedResultIsSavedAndItsCachedCopyDropped() throws Exception {
        SmartResultModel model = marking(token, "It was a wonderful day. i dont know.");
        Activity result = NewclassStart.open(host, RESULT, model, "", HW, CLASS, "https://file-server.example/essay.jpg", 3,
                System.currentTimeMillis() + 86400000L, false);
        assertNotNull("an unsubmitted result is kept for reopening", SmartMarkHelper.getSmartResult(STU_HW));
        assertEquals("（优秀表达1处，错误表达2处）", ((TextView) result.findViewById(R.id.tv_tag)).getText().toString());

        result.findViewById(R.id.btn_submit).performClick();

        Screens.await("the result closes", result.getWindow().getDecorView(), result::isFinishing);
        assertEquals("提交成功！", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_title))
                .getText().toString());
        assertNull(SmartMarkHelper.getSmartResult(STU_HW));
        JsonObject saved = NewclassStart.post(SMART + "viewStuReport", token, "stuHomeworkId", STU_HW);
        assertEquals(model.getRecTxt(), saved.getAsJsonObject("result").getAsJsonObject("reportDetails")
                .get("recTxt").getAsString());
    }

    /** A marking not yet submitted is kept: the essay page (its JS bridge smartReport) shows it again. */
    @Test
    public void keptMarkingReopensFromTheEssayPage() throws Exception {
        long end = System.currentTimeMillis() + 86400000L;
        SmartResultModel model = marking(token, "It was a wonderful day. i dont know.");
        NewclassStart.open(host, RESULT, model, "", HW, CLASS, "https://file-server.example/essay.jpg", 3, end, false);

        FragmentActivity page = NewclassStart.essayPage(host, HW, STU_HW, CLASS, 3, end);
        assertTrue(page.getIntent().getStringExtra("KEY_URL").contains("isAlreadyHaveReport=true"));
        NewclassStart.bridge(page).smartReport(STU_HW);
        Intent reopened = shadowOf(page).getNextStartedActivity();

        assertEquals(RESULT, reopened.getComponent().getClassName());
        Activity result = open(reopened);
        assertEquals(model.getRecTxt(), ((SmartResultModel) reopened.getParcelableExtra("key_result")).getRecTxt());
        assertEquals("（优秀表达1处，错误表达2处）", ((TextView) result.findViewById(R.id.tv_tag)).getText().toString());
    }

    /**
     * Leaving a result not yet submitted asks first; then the essay page that led to it closes and opens afresh with
     * its report flag, the marking kept for it.
     */
    @Test
    public void leavingAnUnsubmittedResultReturnsToTheEssayPage() throws Exception {
        long end = System.currentTimeMillis() + 86400000L;
        FragmentActivity page = NewclassStart.essayPage(host, HW, STU_HW, CLASS, 3, end);
        SmartResultModel model = marking(token, "We went to the lake.");
        FragmentActivity result = NewclassStart.open(page, RESULT, model, "", HW, CLASS,
                "https://file-server.example/essay.jpg", 3, end, false);

        result.findViewById(R.id.iv_back).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.support.v4.app.Fragment ask = result.getSupportFragmentManager().findFragmentByTag("modify");
        assertEquals("本次练习还未提交，\n确定退出吗？",
                ((TextView) ask.getView().findViewById(R.id.tv_content)).getText().toString());
        ask.getView().findViewById(R.id.btn_right).performClick();

        assertTrue("the old essay page closes", page.isFinishing());
        Intent fresh = shadowOf(result).getNextStartedActivity();
        assertEquals(page.getClass().getName(), fresh.getComponent().getClassName());
        assertTrue(fresh.getStringExtra("KEY_URL").contains("stuHwId=" + STU_HW + "&isAlreadyHaveReport=true"));
        assertTrue(result.isFinishing());
        assertNotNull(SmartMarkHelper.getSmartResult(STU_HW));
    }

    /** The result's edit opens the editor in its re-correct mode; the corrected text is marked again and shown. */
    @Test
    public void editedResultIsMarkedAgain() throws Exception {
        SmartResultModel model = marking(token, "It was a wonderful day. i dont know.");
        Activity result = NewclassStart.open(host, RESULT, model, "", HW, CLASS, "https://file-server.example/essay.jpg", 3,
                System.currentTimeMillis() + 86400000L, false);

        Screens.tap(result.getWindow().getDecorView(), "修改");
        Activity modify = open(NewclassStart.nextStarted(result, 5000));
        TextView submit = modify.findViewById(R.id.tv_submit);
        assertEquals("重新批改", submit.getText().toString());
        ((EditText) modify.findViewById(R.id.et_content)).setText("It was a wonderful day. I don't know.");
        Screens.tap(modify.getWindow().getDecorView(), "重新批改");
        Intent again = NewclassStart.nextStarted(modify, 20000);

        assertNotNull("the new marking opens the result", again);
        Activity marked = open(again);
        assertEquals("It was a wonderful day. I don't know.", ((SmartResultModel) again.getParcelableExtra("key_result")).getRecTxt());
        assertEquals("（优秀表达1处，错误表达0处）", ((TextView) marked.findViewById(R.id.tv_tag)).getText().toString());
        assertTrue(modify.isFinishing());
    }

    /** The handed-in essay in the homework centre's handed-in list: its 查看报告 opens the saved report. */
    @Test
    public void reportShowsTheStudentsScoreAgainstTheClass() throws Exception {
        // the essay as handed in: the text on the student's sheet, marked and saved
        String sheet = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("backend.data", "stubs/backend/data"), "newclass", "essays.json")), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("homeworks").get(0).getAsJsonObject().getAsJsonObject("students")
                .getAsJsonObject(STUDENT).get("paperText").getAsString();
        SmartResultModel model = marking(token, sheet);
        NewclassStart.post(SMART + "getTextOrReport", token, "requstType", "2", "stuHwId", STU_HW, "hwId", HW,
                "report", new Gson().toJson(model), "classId", CLASS, "costTime", "1200");
        int score = 0;
        for (SmartResultModel.RemarkResultListBean remark : model.getRemarkResultList()) {
            score += remark.getValue();
        }

        PlugManager.getInstance().getPlug(2, MessageService.class).startProduct(host, "", "{\"module\":\"hwlist_finished\"}");
        Activity centre = open(nextStarted());
        await("the list", () -> texts(centre.getWindow().getDecorView()).contains("My Weekend"));
        View row = Screens.find(centre.getWindow().getDecorView(), "My Weekend");
        while (Screens.find(row, "查看报告") == null) {
            row = (View) row.getParent();
        }
        Screens.tap(row, "查看报告");
        Intent opened = nextStarted();
        assertEquals(REPORT, opened.getComponent().getClassName());

        Activity report = open(opened);
        TextView scoreText = report.findViewById(R.id.tv_score);
        Screens.await("the score", report.getWindow().getDecorView(), () -> scoreText.getText().length() > 0);

        assertEquals(score + "/60", scoreText.getText().toString());
        assertEquals(String.valueOf(Math.max(52, score)), ((TextView) report.findViewById(R.id.tv_max)).getText().toString());
        assertEquals(String.valueOf(CommonUtils.getNumber((52 + 45 + 30 + score) / 4f, 1)), ((TextView) report.findViewById(R.id.tv_avg)).getText().toString());
        assertTrue(((TextView) report.findViewById(R.id.tv_content)).getText().toString().startsWith("My Weekend\nLast weekend"));
        // the first marked line: its text, then its comments (one good, one wrong) one under the other
        ViewGroup line = (ViewGroup) ((ViewGroup) report.findViewById(R.id.ll_comment_list)).getChildAt(0);
        ViewGroup comments = line.findViewById(R.id.ll_tag_main);
        assertEquals(2, comments.getChildCount());
        assertTrue(comments.getChildAt(1).getTop() >= comments.getChildAt(0).getBottom());
        assertEquals("[优秀表达]", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_tag_title)).getText().toString());
        assertEquals("[错误表达]", ((TextView) comments.getChildAt(1).findViewById(R.id.tv_tag_title)).getText().toString());
        assertTrue(((TextView) line.findViewById(R.id.tv_tag_content)).getText().toString().startsWith("1、Last weekend"));
    }

    /** The report's rows: 原图 shows the essay's photo from the report, 题目 opens the essay page to read the task. */
    @Test
    public void reportShowsThePhotoAndOpensTheTask() throws Exception {
        SmartResultModel model = marking(token, "We went to the lake.");
        model.setUrlString("https://file-server.example/essay-lake.jpg");
        NewclassStart.post(SMART + "getTextOrReport", token, "requstType", "2", "stuHwId", STU_HW, "hwId", HW,
                "report", new Gson().toJson(model), "classId", CLASS, "costTime", "300");
        FragmentActivity report = NewclassStart.open(host, REPORT, CLASS, HW, STU_HW, false, true);
        TextView scoreText = report.findViewById(R.id.tv_score);
        Screens.await("the score", report.getWindow().getDecorView(), () -> scoreText.getText().length() > 0);

        Screens.tap(report.getWindow().getDecorView(), "原图");
        android.support.v4.app.Fragment photo = report.getSupportFragmentManager().findFragmentByTag("imgPreview");
        assertNotNull("the photo is shown", photo);
        assertEquals("https://file-server.example/essay-lake.jpg",
                photo.getArguments().getStringArrayList("image_items").get(0));

        Screens.tap(report.getWindow().getDecorView(), "题目");
        Intent task = shadowOf(report).getNextStartedActivity();
        assertEquals("com.iflytek.app_student.modules.web.StudentJSWebActivity", task.getComponent().getClassName());
        assertTrue(task.getStringExtra("KEY_URL").contains("/views/wisdom-essay/respondence.html?homeWorkId=" + HW));
        assertTrue(task.getStringExtra("KEY_URL").contains("stuHwId=" + STU_HW + "&hwStateCode=4"));
    }

    /** Tapping a mark in the essay's second paragraph points the hint's arrow at the middle of that mark. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void reportHintPointsAtTheTappedMark() throws Exception {
        SmartResultModel model = marking(token, "My Weekend\nLast weekend i went to the park.");
        NewclassStart.post(SMART + "getTextOrReport", token, "requstType", "2", "stuHwId", STU_HW, "hwId", HW,
                "report", new Gson().toJson(model), "classId", CLASS, "costTime", "300");
        FragmentActivity report = NewclassStart.open(host, REPORT, CLASS, HW, STU_HW, false, true);
        TextView content = report.findViewById(R.id.tv_content);
        Screens.await("the text", report.getWindow().getDecorView(), () -> content.getLayout() != null && content.getText().length() > 0);
        android.text.Spanned text = (android.text.Spanned) content.getText();
        android.text.style.ClickableSpan mark = text.getSpans(text.toString().indexOf('\n'), text.length(), android.text.style.ClickableSpan.class)[0];
        int start = text.getSpanStart(mark), end = text.getSpanEnd(mark), middle = (start + end) / 2;
        mark.onClick(content);

        View arrow = report.findViewById(R.id.iv_pop_arrow);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setTextSize(content.getTextSize());
        int half = (end - start) % 2 != 0 ? (int) paint.measureText(String.valueOf(text.charAt(middle))) / 2 : 0;
        assertEquals((int) content.getLayout().getPrimaryHorizontal(middle) + half,
                ((ViewGroup.MarginLayoutParams) arrow.getLayoutParams()).leftMargin + arrow.getWidth() / 2 - content.getPaddingLeft());
    }

    /** The marking that the stand-in gives for a text (what SmartModifyActivity hands to the result screen). */
    static SmartResultModel marking(String token, String text) throws Exception {
        NewclassStart.post(SMART + "requestTextOrReport", token, "requstType", "1", "stuHwId", STU_HW, "hwId", HW, "text", text);
        JsonObject answer = NewclassStart.post(SMART + "getTextOrReport", token, "requstType", "1", "stuHwId", STU_HW,
                "hwId", HW, "text", text);
        return new Gson().fromJson(answer.get("result"), SmartResultModel.class);
    }
}
