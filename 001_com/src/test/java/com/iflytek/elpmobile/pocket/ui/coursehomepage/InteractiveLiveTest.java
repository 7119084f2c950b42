package com.iflytek.elpmobile.pocket.ui.coursehomepage;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTLiveRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.PocketRoutes;

/** Entering a bought course's interactive live lesson from the course's page (room type 6: the classroom service). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // a tall screen: the course page's header rows and its lessons all show
public class InteractiveLiveTest extends PocketTestSupport {

    @Test
    public void theLiveLessonSignsInToTheClassroomAndOpensTheRoom() throws Exception {
        PocketRoutes.paidOrder("student01", "c7201");
        CourseHomepageActivity.start(host(), "c7201");
        CourseHomepageActivity course = openStarted(CourseHomepageActivity.class);
        await("its lessons", () -> course.findViewById(R.id.tv_join_live_room) != null);

        course.findViewById(R.id.tv_join_live_room).performClick();
        KDKTLiveRoomActivity room = awaitStarted(KDKTLiveRoomActivity.class);
        // the room opened after the classroom service took the signed sign-in; the classroom SDK stand-in
        // connects nowhere, and the room says so
        await("the classroom SDK's answer", room, () -> toast().contains("not available"));
        // the classroom service's room information (studentInit): the lesson's name heads the room
        await("the room's lesson", room, () -> texts(room).contains("第1讲 有理数的运算"));
    }

    @Test
    public void aCourseNotBoughtGetsNoClassroomSignIn() throws Exception {
        CourseHomepageActivity.start(host(), "c7201");
        CourseHomepageActivity course = openStarted(CourseHomepageActivity.class);
        await("its lessons", () -> course.findViewById(R.id.tv_join_live_room) != null);

        course.findViewById(R.id.tv_join_live_room).performClick();
        await("the refusal", course, () -> toast().contains("获取鉴权参数错误"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
