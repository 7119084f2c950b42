package com.iflytek.elpmobile.framework.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheManagerTest {

    @Test
    public void entryIsServedUntilItsTtlRunsOut() {
        CacheManager cache = new CacheManager();
        cache.put("fresh", "value");
        cache.put("stale", "value", 0);
        cache.put("forever", "value", Long.MAX_VALUE);

        assertEquals("value", cache.get("fresh"));
        assertNull(cache.get("stale"));
        assertEquals("value", cache.get("forever"));
    }
}
