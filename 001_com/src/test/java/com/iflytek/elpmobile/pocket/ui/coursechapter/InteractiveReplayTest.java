package com.iflytek.elpmobile.pocket.ui.coursechapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.CourseHomepageActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTReplayActivity;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.PocketRoutes;

/** The replay of an ended interactive lesson (room type 6), from the lesson's page: the classroom service's replay. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // a tall screen: all the lesson page's rows show
public class InteractiveReplayTest extends PocketTestSupport {

    @Test
    public void anEndedInteractiveLessonsReplayOpensTheReplayRoom() throws Exception {
        PocketRoutes.paidOrder("student01", "c7202");
        NewCourseChapterActivity lesson = openEndedLesson();

        tapText(lesson.getWindow().getDecorView(), "在线观看");
        KDKTReplayActivity replay = awaitStarted(KDKTReplayActivity.class);
        // the room plays the recordings the classroom service gave for the replay the lesson names: the teacher's
        // camera and the whiteboard (the video player stand-in plays nothing)
        assertEquals("ra720200", KDKTManager.getInstance().roomAttachId);
        assertEquals("https://zbpt.learning-hub.example/record/880200/camera.mp4", KDKTManager.getInstance().getLiveVideo().url);
        assertEquals(3600000, KDKTManager.getInstance().getLiveVideo().duration);
        assertEquals("https://zbpt.learning-hub.example/record/880200/board.mp4", KDKTManager.getInstance().getBoardVideo().url);
        assertFalse(replay.isFinishing());
    }

    /** The bought course's page and its ended lesson's row. */
    private NewCourseChapterActivity openEndedLesson() throws Exception {
        CourseHomepageActivity.start(host(), "c7202");
        CourseHomepageActivity course = openStarted(CourseHomepageActivity.class);
        await("its lessons", course, () -> texts(course).contains("第0讲 图形初步"));
        tapText(course.getWindow().getDecorView(), "第0讲 图形初步");
        NewCourseChapterActivity lesson = openStarted(NewCourseChapterActivity.class);
        await("the lesson's replay", lesson, () -> texts(lesson).contains("在线观看"));
        return lesson;
    }
}
