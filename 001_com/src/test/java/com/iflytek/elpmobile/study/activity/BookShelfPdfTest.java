package com.iflytek.elpmobile.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.StudyTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The book shelf (BookShelfActivity, a web page screen; started as its opener, the exam report's ImproveStudyFragment,
 * starts it: that fragment is hosted by no screen, so the shelf is not reached from the program's start) downloads a
 * book through the app's downloader from the stand-in, then opens it in the PDF page (OpenPdfAcitvity), whose export
 * hands the file to the system's share chooser. The pages' own scripts are not in the tree: the test sends what
 * they send to the app (their prompt messages) and reads what the app hands back to them (the javascript: calls).
 */
@RunWith(RobolectricTestRunner.class)
public class BookShelfPdfTest extends StudyTestSupport {

    private static final String BOOK = "{\"method\":\"%s\",\"bookID\":\"b-math-01\",\"bookId\":\"b-math-01\","
            + "\"bookName\":\"数学提分书\",\"url\":\"http://static.example/zxb/ebook/file?id=b-math-01\"}";

    /** The system web view inside the screen's web view (the X5 stand-in holds one). */
    private static WebView web(Activity page) {
        return (WebView) ((ViewGroup) page.findViewById(R.id.web_view)).getChildAt(0);
    }

    /** The page (one of the app's own asset pages) sends the app a message, as its script does (a prompt). */
    private static void pageSends(WebView web, String message) {
        shadowOf(web).getWebChromeClient().onJsPrompt(web, "file:///android_asset/zxb/H5Project/project/ZXB/", message, "",
                new JsPromptResult(r -> { }));
    }

    @Test
    public void aDownloadedBookOpensInThePdfPageAndIsExportedToTheShareChooser() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // where the downloads go
        BookShelfActivity.start(host());
        Intent intent = nextStarted();
        assertEquals(BookShelfActivity.class.getName(), intent.getComponent().getClassName());
        final WebView shelf = web(open(BookShelfActivity.class, intent));

        // the book is downloaded from the stand-in; the page hears that it succeeded
        pageSends(shelf, String.format(BOOK, "downloadBook"));
        await("the download's result", () -> String.valueOf(shadowOf(shelf).getLastLoadedUrl())
                .startsWith("javascript:notifyDownloadResult("));
        assertTrue(shadowOf(shelf).getLastLoadedUrl(),
                shadowOf(shelf).getLastLoadedUrl().contains("\\\"errCode\\\":0"));
        // asked which of its books are on the phone, the page hears this one is
        pageSends(shelf, "{\"method\":\"searchBooksState\",\"bookList\":[\"b-math-01\",\"b-none\"]}");
        assertEquals("javascript:setBookDownloadState(\"{\\\"b-math-01\\\":true,\\\"b-none\\\":false}\")",
                shadowOf(shelf).getLastLoadedUrl());

        // the page opens it: the PDF page gets the file's folder and the book's name
        pageSends(shelf, String.format(BOOK, "openPdfFunction"));
        Intent pdf = nextStarted();
        assertEquals(OpenPdfAcitvity.class.getName(), pdf.getComponent().getClassName());
        String path = pdf.getStringExtra("path") + pdf.getStringExtra("bookName");
        assertTrue(path, path.endsWith("数学提分书.pdf"));
        byte[] file = Files.readAllBytes(new File(path).toPath());
        assertEquals("the stand-in's book", "%PDF", new String(file, 0, 4, StandardCharsets.US_ASCII));
        assertTrue("both pages", new String(file, StandardCharsets.US_ASCII).contains("/Count 2"));

        // once its page has loaded, the PDF page hands it the file to show; its export shares the file
        Activity reader = open(OpenPdfAcitvity.class, pdf);
        WebView page = web(reader);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals("javascript:setLocalPath('" + path + "')", shadowOf(page).getLastLoadedUrl());
        pageSends(page, "exportPDF&&");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse("file:///" + path), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aBookTheStandInDoesNotHaveIsReportedAsFailed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BookShelfActivity.start(host());
        final WebView shelf = web(open(BookShelfActivity.class, nextStarted()));
        pageSends(shelf, String.format(BOOK, "downloadBook").replace("b-math-01", "b-none"));
        await("the download's result", () -> String.valueOf(shadowOf(shelf).getLastLoadedUrl())
                .startsWith("javascript:notifyDownloadResult("));
        assertTrue(shadowOf(shelf).getLastLoadedUrl(),
                shadowOf(shelf).getLastLoadedUrl().contains("\\\"errCode\\\":-1"));
    }

    /** Asked to open a book that was never downloaded (no download record), the shelf opens nothing and stays. */
    @Test
    public void openingABookNotOnThePhoneOpensNothing() throws Exception {
        BookShelfActivity.start(host());
        BookShelfActivity shelf = open(BookShelfActivity.class, nextStarted(BookShelfActivity.class));
        while (nextStarted() != null) {
            // what the shelf started on its way
        }
        pageSends(web(shelf), String.format(BOOK, "openPdfFunction").replace("b-math-01", "b-none"));
        assertNull(nextStarted());
        assertFalse(shelf.isFinishing());
    }

    /** BookShelfActivity.onKeyDown: back goes to the page (its own views), never out of the shelf. */
    @Test
    public void backIsHandedToThePageAndNeverLeavesTheShelf() throws Exception {
        BookShelfActivity.start(host());
        BookShelfActivity shelf = open(BookShelfActivity.class, nextStarted(BookShelfActivity.class));
        shelf.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shelf.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("javascript:backToCorrectView()", shadowOf(web(shelf)).getLastLoadedUrl());
        assertFalse(shelf.isFinishing());
    }
}
