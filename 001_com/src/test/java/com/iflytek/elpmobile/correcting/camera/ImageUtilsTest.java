package com.iflytek.elpmobile.correcting.camera;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Sizes of the camera screens' texts, on the phone's 480 dpi screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xxhdpi")
public class ImageUtilsTest {

    @Test
    public void spGrowsWithTheScreensDensity() {
        assertEquals(42, ImageUtils.spToPx(RuntimeEnvironment.getApplication(), 14));
    }
}
