package com.iflytek.elpmobile.pocket.ui.coursechapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.gensee.PocketPlayBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Screens;

/** A lesson row of a bought course's page opens the lesson's own page; an ended lesson's page plays its replay. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // a tall screen: all the lesson page's rows show
public class LessonPageTest extends PocketTestSupport {

    @Test
    public void aLessonRowOpensTheLessonsPage() throws Exception {
        NewCourseChapterActivity lesson = boughtLesson("c7201", "第3讲 一元一次方程");
        // the lesson's parts as the stand-in has them: the live class, no homework yet, no handout yet
        await("the lesson", lesson, () -> texts(lesson).contains("老师还没有上传讲义"));
        String shown = texts(lesson);
        assertTrue(shown, shown.contains("03.七年级数学秋季同步班") && shown.contains("直播课"));
        assertTrue(shown, shown.contains("老师还没有布置作业"));
        // each part is a row: its name at the left, its action (去做作业) at the right on the name's line
        View name = Screens.find(lesson.getWindow().getDecorView(), "课后练习");
        View action = ((View) name.getParent()).findViewById(R.id.txt_des);
        assertEquals("去做作业", ((TextView) action).getText().toString());
        assertTrue(name.getRight() <= action.getLeft() && action.getTop() < name.getBottom() && name.getTop() < action.getBottom());
        // no row shows the replay's counts (only the replay row has them, and it hides them when none are set)
        assertFalse(shown, Screens.texts(lesson.getWindow().getDecorView()).contains("天"));
    }

    /** An ended lesson's replay part, watched online: the replay room opens at the live-class service's host, checking
     *  the login at the service's interval, and the replay SDK finds the lesson's replay at that site: the room shows
     *  the lesson with the replay's length. */
    @Test
    public void anEndedLessonsReplayPartOpensTheReplayRoom() throws Exception {
        NewCourseChapterActivity lesson = boughtLesson("c7201", "第2讲 整式的加减");
        await("the replay's part", lesson, () -> texts(lesson).contains("第1部分|在线观看"));
        assertTrue(texts(lesson), texts(lesson).contains("已看0%")); // how much of it the student has watched
        // the part is one row, 在线观看 beside its name; the replay row shows no rating
        View part = Screens.find(lesson.getWindow().getDecorView(), "第1部分");
        View watch = Screens.find(lesson.getWindow().getDecorView(), "在线观看");
        assertTrue(part.getParent() == watch.getParent() && part.getRight() <= watch.getLeft());
        View replayRow = (View) part.getParent().getParent().getParent();
        assertFalse(replayRow.findViewById(R.id.rat_bar_course).isShown());

        Screens.tap(lesson.getWindow().getDecorView(), "在线观看");
        Intent replay = shadowOf(app).getNextStartedActivity();
        assertEquals(PocketPlayBackActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("880102", replay.getStringExtra("roomNumber"));
        assertEquals("zbpt.learning-hub.example", replay.getStringExtra("domain"));
        assertEquals(60000L, replay.getLongExtra("intervalTime", 0));

        PocketPlayBackActivity room = open(PocketPlayBackActivity.class, replay);
        await("the replay's length", room, () -> texts(room).contains("01:30:00"));
        String shown = texts(room);
        assertTrue(shown, shown.contains("00:00:00|01:30:00")); // at its start, which is where it stays: nothing plays
        assertFalse(shown, shown.contains("点播编号不存在"));
    }
}
