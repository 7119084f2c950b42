package com.iflytek.elpmobile.correcting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.app_student.R;
import com.iflytek.elpmobile.framework.camare.CamareConfiguration;
import com.iflytek.elpmobile.framework.camera.CameraService;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.correcting.ui.activity.CorrectionPhotoActivity;
import com.iflytek.elpmobile.correcting.ui.activity.WebDetailCacheActivity;
import com.iflytek.elpmobile.framework.entities.user.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.Phone;
import standin.Screens;

/**
 * The camera plug (7) as a homework's photo answer opens it (CommonHomeworkStudyActivity.onPicsChanged): the
 * student takes the picture (the camera stand-in hands on the picture file; the homework asks for no crop), and the
 * homework gets the saved photo's path. The same plug as the correcting product's menu opens it: its photo page.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoCaptureTest extends HomeworkTestSupport {

    @After
    public void noCameraFile() {
        Phone.noCamera();
    }

    @Test
    public void photoTakenReachesTheHomework() throws Exception {
        File picture = new File(app.getCacheDir(), "worksheet.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 400, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "jpg", picture);
        Phone.camera(picture);
        Screens.allow(Manifest.permission.CAMERA);
        // the phone is on silent: no shutter beep (the media player plays no sound file here)
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // the device's media store as the app (targetSdk 28) has it: it takes a photo's file path (_data)
        Phone.legacyMediaStore();
        File saveDir = new File(app.getFilesDir(), "homework_photos");
        List<String> taken = new ArrayList<>();

        PlugManager.getInstance().getPlug(7, CameraService.class).open(page(),
                new CamareConfiguration.Builder().setSavePath(saveDir.getPath() + "/").build(), taken::add);
        Intent camera = nextStarted();
        assertEquals(CorrectionPhotoActivity.class.getName(), camera.getComponent().getClassName());
        Activity cameraPage = open(camera);
        cameraPage.findViewById(R.id.take_photo).performClick();

        assertEquals(1, taken.size());
        File photo = new File(taken.get(0));
        assertEquals(saveDir, photo.getParentFile());
        assertTrue(photo.length() > 0);
        assertEquals(photo.getPath(), Phone.LegacyMediaStore.inserted.getAsString(MediaStore.Images.Media.DATA));
        assertTrue(cameraPage.isFinishing());
    }

    @Test
    public void theCorrectingProductsMenuOpensThePhotoMarkingPageOfTheStudent() throws Exception {
        // a home menu of the correcting product (zpg), as the home menus dispatch it
        assertTrue(PlugManager.getInstance().startProduct(page(), "zpg", "{}"));
        Intent next = nextStarted();
        assertEquals(WebDetailCacheActivity.class.getName(), next.getComponent().getClassName());
        Activity page = open(next);

        // the photo page for the signed-in student (its token and id), without the tool bar (its address says so)
        // (the web kernel's view holds the system web view that loads it)
        ViewGroup web = page.findViewById(R.id.banner_cache_wbeview);
        String url = shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://www.keqiao.example/automarkingstudent/app/photo/photoOpen?"));
        assertTrue(url, url.contains("token=" + UserManager.getInstance().getToken()));
        assertTrue(url, url.contains("&userId=" + UserManager.getInstance().getStudentInfo().getId() + "&app=1"));
        assertFalse(page.findViewById(R.id.head_cache_view).isShown());
    }
}
