package com.iflytek.elpmobile.pocket.ui.coursechapter;

import static org.junit.Assert.assertTrue;

import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.CourseHomepageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.PocketRoutes;

/** A lesson row of a bought course's page opens the lesson's own page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // a tall screen: all the lesson page's rows show
public class LessonPageTest extends PocketTestSupport {

    @Test
    public void aLessonRowOpensTheLessonsPage() throws Exception {
        PocketRoutes.paidOrder("student01", "c7201");
        CourseHomepageActivity.start(host(), "c7201");
        CourseHomepageActivity course = openStarted(CourseHomepageActivity.class);
        await("its lessons", course, () -> texts(course).contains("第3讲 一元一次方程"));

        tapText(course.getWindow().getDecorView(), "第3讲 一元一次方程");
        NewCourseChapterActivity lesson = openStarted(NewCourseChapterActivity.class);
        // the lesson's parts as the stand-in has them: the live class, no homework yet, no handout yet
        await("the lesson", lesson, () -> texts(lesson).contains("老师还没有上传讲义"));
        String shown = texts(lesson);
        assertTrue(shown, shown.contains("03.七年级数学秋季同步班") && shown.contains("直播课"));
        assertTrue(shown, shown.contains("老师还没有布置作业"));
    }
}
