package com.iflytek.elpmobile.pocket.ui.gensee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.SingleLoginChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** A live lesson opened as the host opens a course product ("see living" scheme); one device per student and lesson. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest extends PocketTestSupport {

    @Test
    public void theLiveRoomOpensAndReportsTheLiveServiceUnreachable() throws Exception {
        PocketPlayLiveActivity room = openRoom();
        assertEquals("第1讲 有理数的运算", ((TextView) room.findViewById(R.id.tv_title)).getText().toString());
        // the room joins the live service; its stand-in connects nowhere, and the student is told so
        await("the live service's answer", () -> toast().contains("连接服务器失败"));
        // the status page covers the room: the failure in its middle, 返回 in its status bar at the top
        await("the status page", () -> room.findViewById(R.id.btn_back_status) != null);
        ViewGroup status = room.findViewById(R.id.fl_live_status);
        View page = status.getChildAt(0);
        View back = room.findViewById(R.id.btn_back_status);
        assertTrue(page.getBackground() != null && page.getHeight() == status.getHeight());
        assertTrue(((View) back.getParent()).getId() == R.id.tool_bar_status
                && back.getBottom() <= room.findViewById(R.id.txt_state).getTop());
    }

    /** One device per student and lesson: another device of the student that watches the lesson takes it over, the
     *  room's next single-login check (every minute here) is refused, and the room closes, telling the student. */
    @Test
    public void anotherDeviceWatchingTheLessonClosesTheRoom() throws Exception {
        PocketPlayLiveActivity room = openRoom();
        pass(1000); // the room's first check: this device watches the lesson
        String thisDevice = AppInfo.DEVICEID;
        AppInfo.DEVICEID = "another-device";
        SingleLoginChecker other = new SingleLoginChecker(host(), "880101", "l720101", true);
        AppInfo.DEVICEID = thisDevice;
        other.setCheckInterval(60000);
        other.start();
        pass(1000);
        other.release();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        await("the room closed", room, room::isFinishing);
        await("the student told", () -> "账号已在其他设备登录".equals(toast()));
    }

    /** The host opens the lesson's live room with the "see living" scheme. */
    private PocketPlayLiveActivity openRoom() throws Exception {
        JsonObject live = new JsonObject();
        live.addProperty("title", "第1讲 有理数的运算");
        live.addProperty("roomNumber", "880101");
        live.addProperty("domain", "zbpt.learning-hub.example");
        live.addProperty("passWord", "");
        live.addProperty("intervalTime", 60000);
        live.addProperty("courseId", "c7201");
        live.addProperty("lessionId", "l720101");
        live.addProperty("startTime", 1767254400000L);
        live.addProperty("endTime", 1767261600000L);
        live.addProperty("teacherName", "王明老师");
        JsonObject scheme = new JsonObject();
        scheme.addProperty("module", "kdkt_see_living");
        scheme.addProperty("seeliving", live.toString());
        // the room rings an alarm at the lesson's start and end: the sound file is playable here
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        assertTrue(PlugManager.getInstance().startProduct(host(), "kdkt", scheme.toString()));

        return awaitStarted(PocketPlayLiveActivity.class);
    }
}
