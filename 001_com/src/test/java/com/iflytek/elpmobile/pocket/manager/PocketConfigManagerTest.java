package com.iflytek.elpmobile.pocket.manager;

import static org.junit.Assert.assertSame;

import com.iflytek.elpmobile.pocket.PocketTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendAnswers;
import standin.Screens;

/** The course part's settings (param/getCommonParams), fetched once per signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class PocketConfigManagerTest extends PocketTestSupport {

    /** Made while student01 was signed in, loaded for student02 who signed in next: a later init asks no more. */
    @Test
    public void settingsLoadedForTheNextUserAreNotAskedForAgain() throws Exception {
        java.lang.reflect.Field instance = PocketConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // a fresh process
        PocketConfigManager manager = PocketConfigManager.getInstance();
        Screens.signIn("student02");
        manager.init();
        await("the settings", () -> manager.getConfigInfo() != null);
        PocketConfigManager.ConfigInfo loaded = manager.getConfigInfo();

        manager.init();
        BackendAnswers.awaitHandled();
        assertSame("no second answer replaced them", loaded, manager.getConfigInfo());
    }
}
