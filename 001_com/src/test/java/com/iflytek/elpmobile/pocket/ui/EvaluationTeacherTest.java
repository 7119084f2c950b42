package com.iflytek.elpmobile.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.CourseHomepageActivity;
import com.iflytek.elpmobile.pocket.ui.widget.CustomRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Screens;
import standin.backend.PocketRoutes;

/** Rating a lesson's teacher (评价本节课) from the lesson's page: stars, the level's tags, a comment; once held. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // a tall screen: all the lesson page's rows show
public class EvaluationTeacherTest extends PocketTestSupport {

    @Test
    public void aHeldLessonsTeacherIsRatedAndThePageThenShowsTheRating() throws Exception {
        PocketRoutes.paidOrder("student01", "c7201");
        NewCourseChapterActivity lesson = openLesson("第2讲 整式的加减");
        tapText(lesson.getWindow().getDecorView(), "评价本节课");
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(EvaluationTeacherActivity.class.getName(), request.getComponent().getClassName());
        EvaluationTeacherActivity rate = open(EvaluationTeacherActivity.class, request);
        assertTrue(texts(rate), texts(rate).contains("评价老师|第2讲 整式的加减|王明老师"));

        // five stars (once the levels have come): the level's title and its tags
        View fifthStar = ((ViewGroup) rate.findViewById(R.id.rat_bar_course)).getChildAt(4);
        await("the levels", rate, () -> {
            fifthStar.performClick();
            return texts(rate).contains("非常满意");
        });
        tapText(rate.getWindow().getDecorView(), "讲解清晰");
        ((EditText) rate.findViewById(R.id.et_rate_desc)).setText("例题讲得很清楚");
        rate.findViewById(R.id.btn_submit).performClick();
        await("the rating saved", rate, rate::isFinishing);

        assertEquals(EvaluationTeacherActivity.RESULT_EVALUATED, shadowOf(rate).getResultCode());
        shadowOf(lesson).receiveResult(request, shadowOf(rate).getResultCode(), shadowOf(rate).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, ratingOf(lesson).getRating());
        assertEquals(View.VISIBLE, ratingOf(lesson).getVisibility());

        // the stand-in keeps it: the lesson's page, opened again, shows the rating and offers no rating
        NewCourseChapterActivity again = openLesson("第2讲 整式的加减");
        assertEquals(5, ratingOf(again).getRating());
        tapText(again.getWindow().getDecorView(), "评价本节课");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aLessonNotYetHeldCannotBeRated() throws Exception {
        PocketRoutes.paidOrder("student01", "c7201");
        NewCourseChapterActivity lesson = openLesson("第3讲 一元一次方程");
        assertTrue(texts(lesson), texts(lesson).contains("评价本节课|评价|课程结束后才能评价哦"));
        tapText(lesson.getWindow().getDecorView(), "评价本节课");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The course's page (a bought course) and, from its lessons, the lesson's own page, scrolled to its end. */
    private NewCourseChapterActivity openLesson(String title) throws Exception {
        CourseHomepageActivity.start(host(), "c7201");
        CourseHomepageActivity course = openStarted(CourseHomepageActivity.class);
        await("its lessons", course, () -> texts(course).contains(title));
        tapText(course.getWindow().getDecorView(), title);
        NewCourseChapterActivity lesson = openStarted(NewCourseChapterActivity.class);
        await("the lesson", lesson, () -> texts(lesson).contains("讲义"));
        await("the rating row", lesson, () -> {
            scrollToEnd(lesson);
            return texts(lesson).contains("评价本节课");
        });
        return lesson;
    }

    /** The lesson page's rows scrolled down to the last one (the rating row). */
    private static void scrollToEnd(NewCourseChapterActivity lesson) {
        ListView rows = lesson.findViewById(R.id.lv_list);
        rows.setSelection(rows.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stars of the lesson page's rating row. */
    private static CustomRatingBar ratingOf(NewCourseChapterActivity lesson) {
        scrollToEnd(lesson);
        View row = Screens.find(lesson.getWindow().getDecorView(), "评价本节课");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.rat_bar_course);
    }
}
