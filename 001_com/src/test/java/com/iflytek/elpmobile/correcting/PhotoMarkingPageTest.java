package com.iflytek.elpmobile.correcting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.app_student.R;
import com.iflytek.elpmobile.correcting.ui.activity.CorrectionPhotoActivity;
import com.iflytek.elpmobile.correcting.ui.activity.WebDetailCacheActivity;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.webview.ServedPage;
import com.iflytek.elpmobile.zhijiaofu.Browser;
import com.iflytek.elpmobile.zhijiaofu.RecordingWebViewShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.Phone;

/** The photo-marking page (拍照批改, the server's, run in the headless browser): it greets the signed-in student, and
 *  its 拍照 button has the app take the photo with the camera, to crop; the cropped photo comes back to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class PhotoMarkingPageTest extends HomeworkTestSupport {

    private Browser page;

    @Before
    public void runPages() {
        RecordingWebViewShadow.runPages = true;
    }

    @After
    public void closePage() {
        RecordingWebViewShadow.runPages = false;
        if (page != null) {
            page.close();
        }
    }

    @After
    public void noCameraFile() {
        Phone.noCamera();
    }

    @Test
    public void thePhotoPageOfTheStudentTakesThePhotoWithTheCamera() throws Exception {
        File picture = new File(app.getCacheDir(), "essay.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 400, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "jpg", picture);
        Phone.camera(picture);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // the phone is on silent (no shutter beep); the media store takes the photo's path (targetSdk 28)
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Phone.legacyMediaStore();
        assertTrue(PlugManager.getInstance().startProduct(page(), "zpg", "{}"));
        Intent next = nextStarted();
        assertEquals(WebDetailCacheActivity.class.getName(), next.getComponent().getClassName());
        Activity marking = open(next);
        page = ServedPage.open(marking.getWindow().getDecorView());
        assertTrue(page.visibleText(), page.visibleText().contains("李小明（七年级1班）"));

        page.clickText("拍照");
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = nextStarted();
        assertEquals(CorrectionPhotoActivity.class.getName(), camera.getComponent().getClassName());

        // the student takes the photo: it is saved (in the default place: the page names none) and shown to crop
        Activity cameraPage = open(camera);
        cameraPage.findViewById(R.id.take_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the crop view is laid out before the user confirms
        assertTrue(cameraPage.findViewById(R.id.cropper_layout).isShown());

        // the crop confirmed, the app makes the marking copy (NativeUtils' JPEG) and hands it to the page
        cameraPage.findViewById(R.id.img_crop_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cameraPage.isFinishing());
        assertTrue(page.visibleText(), page.visibleText().contains("照片已拍好"));
    }
}
