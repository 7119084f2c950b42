package com.iflytek.elpmobile.community.activity;

import static com.iflytek.elpmobile.framework.FrameworkTestSupport.signedOut;
import static com.iflytek.elpmobile.framework.FrameworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;

import standin.nativelibs.ShadowPackageUtils;

/** Pictures picked for a new post: each one is stored once for the post, however often the grid shows it again. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = Application.class, shadows = ShadowPackageUtils.class)
public class CommunitySendBaseActivityTest {

    @Test
    public void eachPickedPictureIsUploadedOnce() throws Exception {
        Application app = signedOut();
        ImageLoader2.init(app, app.getCacheDir() + "/imageloader"); // as the program's start does
        CommunitySendFeedActivity screen = Robolectric.buildActivity(CommunitySendFeedActivity.class,
                new Intent().putExtra("topicId", "t1").putExtra("topicName", "学习方法")).setup().get();
        File pictures = new File(System.getProperty("backend.data"), "pictures");

        pick(screen, new File(pictures, "ph01.jpg"));
        waitFor("the first picture", () -> screen.imageItems.size() == 1);
        pick(screen, new File(pictures, "hw13001-answer.jpg"));
        waitFor("the second picture", () -> screen.imageItems.size() >= 2);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, screen.imageItems.size());
    }

    private static void pick(CommunitySendFeedActivity screen, File picture) {
        screen.onActivityResult(ImageClickListener.REQUEST_PICK_IMAGE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
