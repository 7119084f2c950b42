package com.iflytek.app_student.modules.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.SmartGuideActivity;
import com.iflytek.app_student.modules.web.base.HomeworkWebViewClient;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.ui.widget.webview.ServedPage;
import com.iflytek.elpmobile.zhijiaofu.Browser;
import com.iflytek.elpmobile.zhijiaofu.RecordingWebViewShadow;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.SmartUploadActivity;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** An essay to do of the homework list opens (after the guide) the server's essay page (run in the headless
 *  browser): its task, and 拍照上传, whose photo, cropped, goes to the smart-marking upload; the page is told. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class EssayPageTest extends HomeworkTestSupport {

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

    @Test
    public void theEssaysPhotoGoesThroughTheCropToTheSmartMarkingUpload() throws Exception {
        PlugManager.getInstance().getPlug(2, MessageService.class).startProduct(page(), "",
                "{\"module\":\"hwlist_unfinished\"}");
        Activity centre = open(nextStarted());
        await("the list", () -> !all(centre.getWindow().getDecorView(), "去完成").isEmpty());
        tapInRow(centre.getWindow().getDecorView(), "My Favourite Season", "去完成");
        Intent guide = nextStarted();
        assertEquals(SmartGuideActivity.class.getName(), guide.getComponent().getClassName());
        open(guide).findViewById(R.id.tv_guide).performClick();
        Activity essay = open(nextStarted());
        assertTrue(essay instanceof StudentJSWebActivity);

        page = ServedPage.open(essay.getWindow().getDecorView());
        String shown = page.visibleText();
        assertTrue(shown, shown.contains("My Favourite Season") && shown.contains("满分60分，不少于80词")
                && shown.contains("未提交"));

        // the camera gives the photo, the crop its cropped copy: the upload gets that for the student's essay
        page.clickText("拍照上传");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity screen = shadowOf(essay);
        ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
        assertEquals(1001, camera.requestCode);
        File photo = new File(app.getCacheDir(), "essay.jpg");
        photo.createNewFile();
        screen.receiveResult(camera.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("piclist", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals(1002, crop.requestCode);
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("output_path", photo.getPath()));
        Intent upload = screen.getNextStartedActivityForResult().intent;
        assertEquals(SmartUploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("shw-essay-02", upload.getStringExtra("stuHwId"));
        assertEquals(photo.getPath(), upload.getStringExtra("path"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.visibleText(), page.visibleText().contains("已拍照1张"));
    }

    @Test
    public void thePageGetsTheCroppedPhotoByItsCrossfileAddressAndNoOtherFile() throws Exception {
        File cropped = new File(FileUtil.getDirPicTemp(app), "essay-cropped.jpg");
        cropped.createNewFile();
        File other = new File(app.getFilesDir(), "essay-notes.txt");
        other.createNewFile();
        HomeworkWebViewClient client = new HomeworkWebViewClient(app, null);
        WebResourceResponse photo = client.interceptCrossFile("crossfile://" + cropped.getPath());
        assertNotNull(photo);
        photo.getData().close();
        assertNull(client.interceptCrossFile("crossfile://" + other.getPath()));
    }
}
