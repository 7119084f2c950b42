package com.iflytek.elpmobile.pocket.ui.gensee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.PlaybackProgressManager;
import com.iflytek.elpmobile.pocket.ui.model.PlaybackProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Screens;

/** A replay opened as the host opens a course product (PlugManager.startProduct with the "kdkt" tag and a scheme). */
@RunWith(RobolectricTestRunner.class)
public class ReplayRoomTest extends PocketTestSupport {

    @Test
    public void theReplayRoomOpensWithItsLessonAndSaysWhenTheSiteHasNoReplay() throws Exception {
        JsonObject playback = new JsonObject();
        playback.addProperty("title", "第3讲 一元一次方程");
        playback.addProperty("roomNumber", "880103");
        playback.addProperty("domain", "zbpt.learning-hub.example");
        playback.addProperty("joinPwd", "");
        playback.addProperty("intervalTime", 60000);
        playback.addProperty("lessionId", "l720103");
        playback.addProperty("startTime", 1768464000000L);
        playback.addProperty("endTime", 1768471200000L);
        playback.addProperty("teacherName", "王明老师");
        JsonObject scheme = new JsonObject();
        scheme.addProperty("module", "kdkt_see_palyback");
        scheme.addProperty("playback", playback.toString());
        assertTrue(PlugManager.getInstance().startProduct(host(), "kdkt", scheme.toString()));

        PocketPlayBackActivity replay = awaitStarted(PocketPlayBackActivity.class);
        assertEquals("第3讲 一元一次方程", ((TextView) replay.findViewById(R.id.tv_title)).getText().toString());
        // the lesson has not been held: the live-class site has no replay of that number, and the screen says so
        await("the site's answer", () -> texts(replay).contains("点播编号不存在(15)"));
    }

    /** Two students on one device watch the same replay; the second one's next save keeps the first one's place. */
    @Test
    public void eachStudentKeepsTheirOwnPlaceInAReplay() throws Exception {
        PlaybackProgressManager.getInstance().saveProgress(progress(600000));
        Screens.signIn("student02");
        PlaybackProgressManager.getInstance().saveProgress(progress(60000));
        PlaybackProgressManager.getInstance().saveProgress(progress(90000));
        Screens.signIn("student01");
        assertEquals(600000, PlaybackProgressManager.getInstance().getPosition("zbpt.learning-hub.example", "", "880103"));
    }

    private static PlaybackProgress progress(int position) {
        PlaybackProgress progress = new PlaybackProgress();
        progress.setDomain("zbpt.learning-hub.example");
        progress.setJoinPwd("");
        progress.setRoomNumber("880103");
        progress.setVodId("v880103");
        progress.setUserId(UserManager.getInstance().getUserId());
        progress.setDuration(7200000);
        progress.setPosition(position);
        return progress;
    }
}
