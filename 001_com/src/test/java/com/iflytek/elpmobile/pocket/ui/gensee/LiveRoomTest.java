package com.iflytek.elpmobile.pocket.ui.gensee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A live lesson opened as the host opens a course product ("see living" scheme). */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest extends PocketTestSupport {

    @Test
    public void theLiveRoomOpensAndReportsTheLiveServiceUnreachable() throws Exception {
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

        PocketPlayLiveActivity room = awaitStarted(PocketPlayLiveActivity.class);
        assertEquals("第1讲 有理数的运算", ((TextView) room.findViewById(R.id.tv_title)).getText().toString());
        // the room joins the live service; its stand-in connects nowhere, and the student is told so
        await("the live service's answer", () -> toast().contains("连接服务器失败"));
    }
}
