package com.iflytek.mobileapm.agent.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The APM controller runs its commands on the writer thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApmControllerTest {

    @After
    public void tearDown() throws Exception {
        Thread writer = ThreadController.getWriterHandler().getLooper().getThread();
        ApmController.getInstance().release();
        writer.join(5000);
    }

    @Test
    public void startAndStopHarvestSwitchTheHarvestTimer() throws Exception {
        ApmController controller = ApmController.getInstance();
        controller.init(RuntimeEnvironment.getApplication());
        controller.startHarvest();
        shadowOf(ThreadController.getWriterHandler().getLooper()).idle();
        Thread.sleep(5);

        assertTrue(controller.getDataCount() > 0);

        controller.stopHarvest();
        shadowOf(ThreadController.getWriterHandler().getLooper()).idle();
        assertEquals(0, controller.getDataCount());
    }
}
