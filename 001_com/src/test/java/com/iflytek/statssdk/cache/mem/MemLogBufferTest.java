package com.iflytek.statssdk.cache.mem;

import static org.junit.Assert.assertEquals;

import com.iflytek.statssdk.entity.LogEntity;
import com.iflytek.statssdk.entity.NoRepeatLogEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import java.util.Arrays;
import java.util.Calendar;

/** The statistics SDK's in-memory batches: counts merged per day, no-repeat logs kept once, oldest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemLogBufferTest {

    private static long at(int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2021, Calendar.MARCH, day, hour, 0);
        return c.getTimeInMillis();
    }

    private static LogEntity log(String type, String name, int count, long time) {
        LogEntity e = LogEntity.obtain(type, name, count, null);
        e.time = time;
        return e;
    }

    @Test
    public void statsCountsOfOneEventOnOneDayAreMerged() {
        StatsMemLogBuffer buffer = new StatsMemLogBuffer();
        buffer.insert(Arrays.asList(log("click", "open", 2, at(5, 9)), log("click", "open", 3, at(5, 20)),
                log("click", "open", 1, at(6, 9)), log("click", "close", 4, at(5, 10))));

        assertEquals(3, buffer.size());
        assertEquals(5, buffer.getItems().get(0).count);
        assertEquals("close", buffer.getItems().get(1).eventName);
        assertEquals(1, buffer.getItems().get(2).count);
    }

    @Test
    public void plainLogsAreKeptInTimeOrder() {
        PlainMemLogBuffer buffer = new PlainMemLogBuffer("lt");
        buffer.insert(Arrays.asList(log("a", "late", 1, at(7, 1)), log("a", "early", 1, at(2, 1))));
        buffer.insert(Arrays.asList(log("a", "middle", 1, at(4, 1))));

        assertEquals("early", buffer.getItems().get(0).eventName);
        assertEquals("middle", buffer.getItems().get(1).eventName);
        assertEquals("late", buffer.getItems().get(2).eventName);
    }

    @Test
    public void noRepeatLogsAreKeptOncePerIdentity() {
        NoRepeatMemLogBuffer buffer = new NoRepeatMemLogBuffer();
        buffer.insert(Arrays.<LogEntity>asList(
                NoRepeatLogEntity.obtain("install", "first", 1, null, "device-1", 0),
                NoRepeatLogEntity.obtain("install", "again", 1, null, "device-1", 0),
                log("install", "plain", 1, at(1, 1))));
        buffer.insert(Arrays.<LogEntity>asList(NoRepeatLogEntity.obtain("install", "other", 1, null, "device-2", 0)));

        assertEquals(2, buffer.size());
        assertEquals("device-1", ((NoRepeatLogEntity) buffer.getItems().get(0)).identity);
    }
}
