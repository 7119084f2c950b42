package com.iflytek.elpmobile.study.errorbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.pluginapi.service.PluginServiceLauncher;
import com.iflytek.elpmobile.framework.ui.widget.PhotoViewActivity;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.study.StudyModule;
import com.iflytek.elpmobile.study.StudyTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.BackendAnswers;
import standin.Screens;

/** The photo error notes of a subject (the error book's 上传错题 tab): a photo taken there and uploaded into a
 *  subject's album (only with a subject chosen); the album, its pictures full size. */
@RunWith(RobolectricTestRunner.class)
public class PhotoNotesTest extends StudyTestSupport {

    /** The error book as the main screen opens it (plug 3), on its 上传错题 tab, once the tab's subjects show. */
    private ErrorBookActivity uploadTab() throws Exception {
        ((PluginServiceLauncher) PlugManager.getInstance().getPlug(3)).startService(host());
        final ErrorBookActivity book = open(ErrorBookActivity.class, nextStarted());
        await("the tabs", book, () -> texts(book).contains("我的错题")); // the menu's title (the layout says 智学错题)
        tap(book.getWindow().getDecorView(), "上传错题");
        // the platform's TabHost then shows the tab's fragment; Robolectric's TabHost shadow leaves that out
        ((FragmentTabHost) book.findViewById(R.id.erroe_book_tabhost)).onTabChanged("zxb_upload_errorBook");
        await("the tab's subjects", book, () -> book.findViewById(R.id.take_photo) != null
                && book.findViewById(R.id.take_photo).isShown() && texts(book).contains("语文"));
        return book;
    }

    /** 拍照 on the tab (the student has let the app use the camera): the camera writes the photo where it is asked
     *  to; the upload page the error book then opens, once its subjects show. */
    private ImageNoteUploadActivity photoTaken() throws Exception {
        ErrorBookActivity book = uploadTab();
        Screens.allow(Manifest.permission.CAMERA);
        book.findViewById(R.id.take_photo).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        ShadowActivity.IntentForResult camera = shadowOf(book).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream photo = new FileOutputStream(new File(StudyModule.errNoteImagesDir, output.getLastPathSegment()))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        }
        shadowOf(book).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent upload = nextStarted(ImageNoteUploadActivity.class);
        final ImageNoteUploadActivity page = open(ImageNoteUploadActivity.class, upload);
        await("the subjects", page, () -> texts(page).contains("数学"));
        BackendAnswers.awaitHandled(); // the store's access, asked for as the page opens
        return page;
    }

    @Test
    public void aPhotoTakenInTheErrorBookJoinsTheChosenSubjectsAlbum() throws Exception {
        // the upload page: 数学 chosen, 提交 -> the photo into the cloud store, the note to the subject's album
        final ImageNoteUploadActivity page = photoTaken();
        View root = page.getWindow().getDecorView();
        tap(root, "数学");
        tap(root, "提交");
        await("the upload", page, () -> "上传成功".equals(Screens.lastToast()));
        PhotoErrorBookActivity album = open(PhotoErrorBookActivity.class, nextStarted(PhotoErrorBookActivity.class));
        final RecyclerView notes = (RecyclerView) album.findViewById(R.id.pic_err_book_view);
        await("the album", () -> notes.getAdapter().getItemCount() > 0);
        assertEquals(2, notes.getAdapter().getItemCount()); // the data's note and this one
        // the newest first: this photo (40 x 30), as it was put into the store, shows in its row
        await("the photo's picture", album, () -> notes.getChildCount() > 0 && picture(notes.getChildAt(0)) == 40);
    }

    /** The album's row picture opens the picture full size (PictureListAdapter -> PhotoViewActivity). */
    @Test
    public void aNotesPictureOpensFullSize() throws Exception {
        ErrorBookActivity book = uploadTab();
        tap(book.getWindow().getDecorView(), "数学");
        final PhotoErrorBookActivity album = open(PhotoErrorBookActivity.class, nextStarted(PhotoErrorBookActivity.class));
        final RecyclerView notes = (RecyclerView) album.findViewById(R.id.pic_err_book_view);
        // the data's note: the store's picture of ph01 (120 x 160)
        await("the row's picture", album, () -> notes.getChildCount() > 0 && picture(notes.getChildAt(0)) == 120);
        // the row shows the photo across its card, not at the bitmap's own 120 px
        View shown = notes.getChildAt(0).findViewById(R.id.error_book_picture);
        assertTrue(shown.getWidth() + " of " + notes.getWidth(), shown.getWidth() > notes.getWidth() / 2);
        shown.performClick();
        final PhotoViewActivity viewer = open(PhotoViewActivity.class, nextStarted(PhotoViewActivity.class));
        await("the picture full size", viewer, () -> viewer.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(120, ((ImageView) viewer.findViewById(R.id.photo_view)).getDrawable().getIntrinsicWidth());
    }

    /** The width of the picture that an album row shows (0 without one). */
    private static int picture(View row) {
        Drawable shown = ((ImageView) row.findViewById(R.id.error_book_picture)).getDrawable();
        return shown == null ? 0 : shown.getIntrinsicWidth();
    }

    /** ImageNoteUploadActivity.uploadNote: no subject chosen, nothing is uploaded. */
    @Test
    public void aPhotoIsUploadedOnlyWithASubject() throws Exception {
        ImageNoteUploadActivity page = photoTaken();
        tap(page.getWindow().getDecorView(), "提交");
        assertEquals(page.getString(R.string.error_book_subject_unselect), Screens.lastToast());
        assertFalse(page.isFinishing());
        BackendAnswers.awaitHandled();
        assertNull("no album", nextStarted(PhotoErrorBookActivity.class));
    }

    @Test
    public void aSubjectWithoutNotesShowsNoData() throws Exception {
        ErrorBookActivity book = uploadTab();
        tap(book.getWindow().getDecorView(), "语文");
        final PhotoErrorBookActivity album = open(PhotoErrorBookActivity.class, nextStarted(PhotoErrorBookActivity.class));
        await("the empty album", () -> album.findViewById(R.id.errorbook_no_data).isShown());
        assertEquals(0, ((RecyclerView) album.findViewById(R.id.pic_err_book_view)).getAdapter().getItemCount());
    }
}
