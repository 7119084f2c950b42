package com.iflytek.statssdk.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import java.util.Calendar;

/** When the statistics SDK uploads: rush windows are spread out, other times go at once or after a minute. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadTimeHelperTest {

    private static final long MINUTE = 60 * 1000L;

    private static long at(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2021, Calendar.MARCH, 5, hour, minute);
        return c.getTimeInMillis();
    }

    /** Code 1018's rush hour is 8 o'clock; inside its windows the delay snaps to the hour and adds 5 to 25 minutes. */
    @Test
    public void rushWindowDelaysAreSnappedToTheHourPlusFiveToTwentyFiveMinutes() {
        boolean delayed = false;
        for (int i = 0; i < 60; i++) {
            long early = UploadTimeHelper.getRushDelay("1018", at(8, 3));
            long late = UploadTimeHelper.getRushDelay("1018", at(8, 58));
            assertTrue(early == 0 || (early >= 2 * MINUTE && early <= 22 * MINUTE));
            assertTrue(late == 0 || (late >= 7 * MINUTE && late <= 27 * MINUTE));
            delayed |= early > 0 && late > 0;
            assertEquals(0, UploadTimeHelper.getRushDelay("1018", at(8, 15)));
            assertEquals(0, UploadTimeHelper.getRushDelay("1018", at(9, 3)));
            assertEquals(0, UploadTimeHelper.getRushDelay("no-rush-code", at(8, 3)));
        }
        assertTrue(delayed);
    }

    @Test
    public void randomDelayIsOneMinuteOutsideRushMinutes() {
        for (int i = 0; i < 20; i++) {
            assertEquals(MINUTE, UploadTimeHelper.getRandomDelay(at(14, 15)));
            long rush = UploadTimeHelper.getRandomDelay(at(14, 30));
            assertTrue(rush >= MINUTE && rush <= 2 * MINUTE);
        }
    }

    @Test
    public void expiryCountsBothDirections() {
        long now = System.currentTimeMillis();
        assertFalse(UploadTimeHelper.isExpired(now - MINUTE, 10 * MINUTE));
        assertTrue(UploadTimeHelper.isExpired(now - 11 * MINUTE, 10 * MINUTE));
        assertTrue(UploadTimeHelper.isExpired(now + 11 * MINUTE, 10 * MINUTE));
    }
}
