package com.iflytek.elpmobile.pocket.ui.view.homeview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.plugactivator.ProductTag;
import com.iflytek.elpmobile.framework.ui.homeview.BaseHomeView;
import com.iflytek.elpmobile.framework.ui.homeview.ViewTag;
import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.PocketMainActivity;
import com.iflytek.elpmobile.pocket.ui.PocketWebUploadFileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The course card of the host's home page (the home head adds it for product "kdkt", as HomeHeadController does). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // a tall screen: the card's courses and its picture show together
public class HomeCourseCardTest extends PocketTestSupport {

    /** The card lists the most bought courses of the student's grade; a course opens its detail page. */
    @Test
    public void theCardListsTheGradesMostBoughtCoursesWhichOpenTheirDetail() throws Exception {
        BaseHomeView card = card();
        String shown = texts(card);
        assertTrue(shown, shown.startsWith("精品好课|七年级热门课程|更多好课|七年级数学秋季同步班"));
        assertTrue(shown, shown.indexOf("七年级英语听说提升班") < shown.indexOf("七年级数学几何专题")); // 156 buyers before 88
        assertFalse(shown, shown.contains("八年级物理力学入门"));
        // a course's row ends in one line: its teacher's picture at the left, the struck price beside the price
        View row = ((RecyclerView) card.findViewById(R.id.rv_course_list)).getChildAt(0);
        View teacher = row.findViewById(R.id.iv_teacher_icon);
        View price = row.findViewById(R.id.tv_price);
        View struck = row.findViewById(R.id.tv_ori_price);
        assertTrue(struck.isShown() && struck.getRight() <= price.getLeft() && teacher.getRight() < struck.getLeft());
        assertTrue(price.getTop() < teacher.getBottom() && teacher.getTop() < price.getBottom());

        tapText(card, "七年级英语听说提升班");
        assertEquals("c7301", openStarted(PocketCourseDetailActivity.class).getIntent().getStringExtra("courseId"));
    }

    /** The card's 更多好课 (no link of its own from the service) opens the course home. */
    @Test
    public void theMoreLinkOpensTheCourseHome() throws Exception {
        tapText(card(), "更多好课");
        openStarted(PocketMainActivity.class);
    }

    /** A picture (the service's, not the layout's stand-in art) that links to a web page taking an upload
     *  (uploadfile=1) opens the upload page: the page's file request is answered with the picture the student picks
     *  from the album. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPicturesUploadPageHandsThePagesFileRequestThePickedPicture() throws Exception {
        RecyclerView pictures = card().findViewById(R.id.rv_picture);
        ImageView picture = pictures.getChildAt(0).findViewById(R.id.picture_icon_img);
        await("the card's picture", (Activity) pictures.getContext(), () -> {
            Drawable shown = picture.getDrawable();
            Bitmap b = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
            int c = b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
            return Math.abs(Color.red(c) - 0x7E) < 8 && Math.abs(Color.green(c) - 0xC8) < 8
                    && Math.abs(Color.blue(c) - 0xC0) < 8; // popular-study-notes.png, rounded to RGB_565
        });
        pictures.getChildAt(0).performClick();
        PocketWebUploadFileActivity page = openStarted(PocketWebUploadFileActivity.class);
        WebView web = webView(page.getWindow().getDecorView());
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://www.course-portal.example/activity/study-notes?uploadfile=1&")
                && loaded.contains(token));

        // the page's file input asks for a file; the student picks one from the album
        Uri[][] handed = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> handed[0] = value,
                new WebChromeClient.FileChooserParams() {
                    @Override public int getMode() { return MODE_OPEN; }
                    @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                    @Override public boolean isCaptureEnabled() { return false; }
                    @Override public CharSequence getTitle() { return null; }
                    @Override public String getFilenameHint() { return null; }
                    @Override public Intent createIntent() { return null; }
                });
        android.app.Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        chooser.findViewById(R.id.btn_ablum).performClick();
        Intent album = shadowOf(page).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, handed[0]);
    }

    /** The card on a page of the host, as the home head adds it, once the service's answer has filled it. */
    private BaseHomeView card() throws Exception {
        Activity home = host();
        BaseHomeView card = PlugManager.getInstance().createHomeView(home, ProductTag.KDKT.getValue(), ViewTag.POPULAR_BANNER.getValues());
        home.setContentView(card);
        RecyclerView pictures = card.findViewById(R.id.rv_picture);
        RecyclerView courses = card.findViewById(R.id.rv_course_list);
        await("the card's courses and picture", home, () -> courses.getChildCount() == 3 && pictures.getChildCount() == 1);
        return card;
    }
}
