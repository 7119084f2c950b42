package com.iflytek.newclass.module_smart_marking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.newclass.NewclassStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import standin.Screens;

import static com.iflytek.newclass.module_smart_marking.SmartMarkingTest.CLASS;
import static com.iflytek.newclass.module_smart_marking.SmartMarkingTest.HW;
import static com.iflytek.newclass.module_smart_marking.SmartMarkingTest.MODIFY;
import static com.iflytek.newclass.module_smart_marking.SmartMarkingTest.STU_HW;
import static com.iflytek.newclass.module_smart_marking.SmartMarkingTest.UPLOAD;

/**
 * The photo of an essay, as the essay page (StudentJSWebActivity) hands it to SmartUploadActivity after the crop:
 * uploaded and recognised, or refused. The screen shows the photo from its content:// address (ImageDecoder needs the native
 * graphics mode).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartMarkingPhotoTest extends HomeworkTestSupport {

    private Activity host;

    @Before
    public void host() {
        host = page();
    }

    /**
     * The essay homework from the desk's homework card (the homework plug's "homework_desktop_business"): the first
     * time the guide, whose last page opens the essay page; the page's photo button (its JS bridge) opens the camera,
     * the photo goes to the crop screen, and the cropped photo to the upload, which recognises it and opens the
     * editor with its text.
     */
    @Test
    public void photoOfTheEssayIsUploadedAndItsTextOpensTheEditor() throws Exception {
        FragmentActivity page = NewclassStart.essayPage(host, HW, STU_HW, CLASS, 3, System.currentTimeMillis() + 86400000L);
        assertEquals(StudentJSWebActivity.class, page.getClass());

        File photo = NewclassStart.photo("essay.jpg");
        NewclassStart.bridge(page).smartArticleAction("q-essay", "0", "1", 0, 7);
        Intent camera = shadowOf(page).getNextStartedActivity();
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                StudentJSWebActivity.PIC_LIST, new ArrayList<>(Collections.singletonList(photo.getPath()))));
        Intent crop = shadowOf(page).getNextStartedActivity();
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("output_path", photo.getPath()));
        Intent uploadStart = shadowOf(page).getNextStartedActivity();
        assertEquals(UPLOAD, uploadStart.getComponent().getClassName());
        Activity upload = open(uploadStart);

        Intent editor = NewclassStart.nextStarted(upload, 20000);

        assertNotNull("the recognised text opens the editor", editor);
        assertEquals(MODIFY, editor.getComponent().getClassName());
        assertTrue(editor.getStringExtra("EXTRA_CONTENT").contains("Last weekend i went to the park"));
        assertTrue(editor.getStringExtra("EXTRA_IMG_URL").startsWith("https://file-server.example/"));
        assertTrue(upload.isFinishing());
    }

    /** A photo the server refuses (a homework that is not the student's) ends in a notice and a cancel result. */
    @Test
    public void refusedPhotoEndsInANoticeAndCancel() throws Exception {
        File photo = NewclassStart.photo("other.jpg");
        FragmentActivity upload = NewclassStart.open(host, UPLOAD, "hw-other", "shw-other",
                CLASS, 3, System.currentTimeMillis() + 86400000L, photo.getPath(), false, 7);

        Screens.await("the notice", upload.getWindow().getDecorView(),
                () -> upload.getSupportFragmentManager().findFragmentByTag("smart_upload") != null);
        Fragment notice = upload.getSupportFragmentManager().findFragmentByTag("smart_upload");
        assertEquals("服务器正忙，请重新拍照吧~", ((TextView) notice.getView().findViewById(R.id.tv_content)).getText().toString());
        notice.getView().findViewById(R.id.btn_right).performClick();
        assertEquals(10000, shadowOf(upload).getResultCode());
        assertTrue(upload.isFinishing());
    }
}
