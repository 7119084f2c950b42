package com.iflytek.app_student.modules.free_problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.activity.CustomDoWorkActivity;
import com.iflytek.app_student.modules.free_problem.activity.FreeProblemAnswerCardActivity;
import com.iflytek.app_student.modules.free_problem.activity.FreeProblemReportActivity;
import com.iflytek.app_student.modules.free_problem.fragment.TopicAnswerFragment;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.icola.lib_base.views.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Screens;
import standin.backend.HomeworkRoutes;

/** How a custom homework's pages show the student's answers: the chosen options, a photo answer in its report. */
@RunWith(RobolectricTestRunner.class)
public class QuestionReportPagesTest extends HomeworkTestSupport {

    /** The custom homework hw3001 (two choices, a photo question), as the homework list opens it to be done. */
    private CustomDoWorkActivity openHomework() throws Exception {
        StuConstant.hw_id = "hw3001";
        StuConstant.stu_hw_id = "shw3001";
        StuConstant.class_id = "cls0701";
        StuConstant.hwType = 3;
        StuConstant.hwStateCode = 3;
        StuConstant.end_time = 4102444800000L;
        CustomDoWorkActivity.start2(page(), "hw3001", "shw3001", 3);
        CustomDoWorkActivity activity = open(nextStarted());
        await("the questions", () -> "第1/2题".equals(text(activity, R.id.ib_itv_index)));
        return activity;
    }

    @Test
    public void aChosenOptionKeepsItsLetterOnItsCircle() throws Exception {
        CustomDoWorkActivity activity = openHomework();
        TextView a = all(activity.getWindow().getDecorView(), "A").get(0);
        int before = ((GradientDrawable) a.getBackground().getCurrent()).getColor().getDefaultColor();
        a.performClick();

        assertTrue(a.isSelected());
        int circle = ((GradientDrawable) a.getBackground().getCurrent()).getColor().getDefaultColor();
        assertNotEquals("the chosen circle differs from the others", before, circle);
        assertNotEquals("the letter stands out from its circle", a.getCurrentTextColor(), circle);
        assertTrue(a.getWidth() > 0 && a.getHeight() > 0);
    }

    @Test
    public void aPhotoAnswerShowsItsPicturesInTheReport() throws Exception {
        // the student answers the photo question with a picture from the album and hands the homework in
        CustomDoWorkActivity activity = openHomework();
        activity.findViewById(R.id.tv_next).performClick();
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TopicAnswerFragment && "m3001-2".equals(((TopicAnswerFragment) f).getTopic().getId())) {
                f.getView().findViewById(R.id.rl_container).performClick();
            }
        }
        addAlbumPhoto(activity);
        activity.findViewById(R.id.ib_itv_card).performClick();
        FreeProblemAnswerCardActivity card = open(nextStarted());
        card.findViewById(R.id.btn_submit).performClick();
        await("the question", () -> card.getSupportFragmentManager().findFragmentByTag("free_problem_answer_card") != null);
        ((CommonDialog) card.getSupportFragmentManager().findFragmentByTag("free_problem_answer_card"))
                .getDialog().findViewById(R.id.btn_right).performClick();
        await("the submission", () -> HomeworkRoutes.submission("shw3001") != null);

        // its report's detailed pages: the two choices, then the photo question
        FreeProblemReportActivity.start(page(), "hw3001", "shw3001", "cls0701");
        Activity report = open(nextStarted());
        await("the report", () -> texts(report.getWindow().getDecorView()).contains("查看详细报告"));
        Screens.tap(report.getWindow().getDecorView(), "查看详细报告");
        Activity question = open(nextStarted());
        View page = question.getWindow().getDecorView();
        Screens.await("the first question", page, () -> question.findViewById(R.id.btn_next_question).isShown());
        question.findViewById(R.id.btn_next_question).performClick();
        question.findViewById(R.id.btn_next_question).performClick();
        Screens.await("the photo question", page, () -> texts(page).contains("1.解答题"));

        List<String> shown = texts(page);
        assertFalse("not marked yet: no score " + shown, shown.contains("score"));
        GridView pictures = null;
        for (View v : page.getTouchables()) {
            if (v.getId() == R.id.img_question) {
                pictures = (GridView) v.getParent().getParent();
            }
        }
        assertTrue("the photo handed in", pictures != null && pictures.getAdapter().getCount() == 1);
        assertTrue("the grid shows it", pictures.isShown() && pictures.getHeight() > 0);
    }
}
