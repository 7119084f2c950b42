package com.iflytek.elpmobile.smartlearning.ui.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Screens;

/** The older question practice, as the card list's 开始学习 opens it: the subject's questions one a page; the answer
 *  sheet turns to a question; the more menu opens the draft paper. */
@RunWith(RobolectricTestRunner.class)
public class QuestionPracticeTest extends ShellTestSupport {

    @Test
    public void theQuestionsShowAndTheAnswerSheetTurnsToOne() throws Exception {
        final QuestionStudyActivity practice = openPractice();
        TextView index = (TextView) practice.findViewById(R.id.txt_question_index);
        assertEquals("(1/3)", index.getText().toString()); // the maths questions of the stand-in's practice

        practice.findViewById(R.id.answer_sheet_btn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue("the answer sheet shows", sheet instanceof AnswerSheetDialog && sheet.isShowing());
        GridView cells = (GridView) sheet.findViewById(R.id.grid_view);
        assertEquals(3, cells.getAdapter().getCount());
        cells.performItemClick(null, 2, 2);
        await("the third question", practice.getWindow().getDecorView(), () -> "(3/3)".equals(index.getText().toString()));
        assertTrue("the sheet closed", !sheet.isShowing());
        await("its text", practice.getWindow().getDecorView(), () -> texts(practice).contains("|-7| 等于"));
    }

    @Test
    public void theMoreMenuOpensTheDraftPaper() throws Exception {
        QuestionStudyActivity practice = openPractice();
        practice.findViewById(R.id.btn_more).performClick();
        // the menu drops below the more button; its 草稿纸 opens the draft paper
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue("the more menu shows", menu != null && menu.isShowing());
        View items = menu.getContentView();
        assertTrue(texts(items), texts(items).contains("草稿纸"));
        Screens.tap(items, "草稿纸");
        assertTrue("the draft paper shows", ShadowDialog.getLatestDialog() instanceof DraftPaperDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theAnswersHandedInFromTheSheetOpenTheReport() throws Exception {
        final QuestionStudyActivity practice = openPractice();
        choose(practice, "计算 (-4) + 9 的结果是", "A"); // right
        choose(practice, "计算 (-3) + (-6) 的结果是", "A"); // wrong: -9 is B
        choose(practice, "|-7| 等于", "B"); // right; the last question's answer opens the sheet
        await("the answer sheet", practice.getWindow().getDecorView(),
                () -> ShadowDialog.getLatestDialog() instanceof AnswerSheetDialog && ShadowDialog.getLatestDialog().isShowing());
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交");
        Intent shown = started(practice.getWindow().getDecorView(), ReportActivity.class);
        final ReportActivity report = open(ReportActivity.class, shown);
        assertEquals("2", ((TextView) report.findViewById(R.id.report_result_count)).getText().toString());
        assertEquals("道/3道", ((TextView) report.findViewById(R.id.report_total_count)).getText().toString());
        assertTrue("the practice closed", practice.isFinishing());
    }

    /** Chooses the option with this letter on the page that shows the question. */
    private static void choose(QuestionStudyActivity practice, final String question, String option) throws Exception {
        await(question, practice.getWindow().getDecorView(), () -> texts(practice).contains(question));
        View page = Screens.find(practice.getWindow().getDecorView(), question);
        while (!(page instanceof MaterialQtView)) {
            page = (View) page.getParent();
        }
        Screens.tap(page, option);
    }

    private QuestionStudyActivity openPractice() throws Exception {
        Intent intent = new Intent(app, CardListActivity.class);
        intent.putExtra("bookOrKonwLedgeId", "c-m-1");
        intent.putExtra("subjectId", "02");
        intent.putExtra("topicSetName", "第一章 有理数");
        final CardListActivity cards = open(CardListActivity.class, intent);
        await("the cards", cards.getWindow().getDecorView(), () -> texts(cards).contains("绝对值"));
        Screens.tap(cards.getWindow().getDecorView(), "开始学习");
        final QuestionStudyActivity practice = open(QuestionStudyActivity.class,
                started(cards.getWindow().getDecorView(), QuestionStudyActivity.class));
        await("the first question", practice.getWindow().getDecorView(),
                () -> texts(practice).contains("计算 (-4) + 9 的结果是"));
        return practice;
    }
}
