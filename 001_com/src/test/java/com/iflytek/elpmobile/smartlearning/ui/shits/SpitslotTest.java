package com.iflytek.elpmobile.smartlearning.ui.shits;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.iflytek.elpmobile.smartlearning.ShellTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The talk bar's history screen: its title names the circle shown, the playground first. */
@RunWith(RobolectricTestRunner.class)
public class SpitslotTest extends ShellTestSupport {

    @Test
    public void theScreenOpensOnThePlayground() throws Exception {
        SpitslotActivity screen = open(SpitslotActivity.class, new Intent(app, SpitslotActivity.class));
        assertTrue(texts(screen), texts(screen).contains("操场"));
    }
}
