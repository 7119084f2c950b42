package com.iflytek.elpmobile.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.CourseHomepageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A lesson's rating (评价本节课) handed in with no star chosen: the page says 暂无评分 and sends nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // a tall screen: all the lesson page's rows show
public class NoStarRatingTest extends PocketTestSupport {

    @Test
    public void aRatingWithoutAStarIsNotSent() throws Exception {
        standin.backend.PocketRoutes.paidOrder("student01", "c7201");
        CourseHomepageActivity.start(host(), "c7201");
        CourseHomepageActivity course = openStarted(CourseHomepageActivity.class);
        await("its lessons", course, () -> texts(course).contains("第2讲 整式的加减"));
        tapText(course.getWindow().getDecorView(), "第2讲 整式的加减");
        NewCourseChapterActivity lesson = openStarted(NewCourseChapterActivity.class);
        await("the rating row", lesson, () -> {
            ListView rows = lesson.findViewById(R.id.lv_list);
            rows.setSelection(rows.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            return texts(lesson).contains("评价本节课");
        });
        tapText(lesson.getWindow().getDecorView(), "评价本节课");
        Intent request = shadowOf(app).getNextStartedActivity();
        EvaluationTeacherActivity rate = open(EvaluationTeacherActivity.class, request);

        rate.findViewById(R.id.btn_submit).performClick(); // no star chosen
        pass(1000);
        assertEquals("暂无评分", toast());
        assertFalse("nothing is sent: the page stays", rate.isFinishing());
    }
}
