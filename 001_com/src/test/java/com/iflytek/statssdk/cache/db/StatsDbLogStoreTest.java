package com.iflytek.statssdk.cache.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.iflytek.statssdk.cache.LogQuota;
import com.iflytek.statssdk.cache.LogStore;
import com.iflytek.statssdk.cache.LogStoreManager;
import com.iflytek.statssdk.entity.LogEntity;
import com.iflytek.statssdk.entity.StatsLogEntity;
import com.iflytek.statssdk.storage.db.DbManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The statistics table keeps one counter row per event and day, and hands rows out oldest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatsDbLogStoreTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;
    private LogStore store;

    @Before
    public void setUp() {
        DbManager.getInstance().init(RuntimeEnvironment.getApplication());
        store = LogStoreManager.getInstance().getStores().get(2);
        List<LogEntity> old = store.queryByEventType("tap", 1, -1, LogQuota.unlimited());
        if (old != null) {
            for (LogEntity e : old) {
                store.delete(Collections.singletonList(e.id));
            }
        }
    }

    private static LogEntity count(String name, int count, long time) {
        StatsLogEntity e = StatsLogEntity.obtain("tap", name, count, "1.0", "11000001");
        e.time = time;
        return e;
    }

    @Test
    public void countsOfOneEventOnOneDayAddUpInOneRow() {
        long today = System.currentTimeMillis();
        store.insert2(Arrays.asList(count("open", 2, today - DAY)));
        store.insert2(Arrays.asList(count("open", 3, today)));
        store.insert2(Arrays.asList(count("open", 4, today), count("close", 1, today)));

        List<LogEntity> rows = store.queryByEventType("tap", 1, -1, LogQuota.unlimited());
        assertEquals(3, rows.size());
        assertEquals(2, rows.get(0).count);
        assertEquals("open", rows.get(1).eventName);
        assertEquals(7, rows.get(1).count);
        assertEquals("close", rows.get(2).eventName);
    }

    @Test
    public void aBatchHoldsAtMostTheAskedNumberOfRows() {
        long today = System.currentTimeMillis();
        store.insert2(Arrays.asList(count("a", 1, today - 2), count("b", 1, today - 1), count("c", 1, today)));

        List<LogEntity> batch = store.queryByEventType("tap", 1, 2, LogQuota.unlimited());
        assertEquals(2, batch.size());
        assertEquals("a", batch.get(0).eventName);
        store.delete(Arrays.asList(batch.get(0).id, batch.get(1).id));
        assertEquals(1, store.queryByEventType("tap", 1, 2, LogQuota.unlimited()).size());
    }
}
