package com.iflytek.elpmobile.zhijiaofu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iflytek.elpmobile.zhijiaofu.Browser;
import com.iflytek.elpmobile.zhijiaofu.CompanionTestSupport;
import com.iflytek.elpmobile.zhijiaofu.ui.fragment.MainActivityFragment;
import com.iflytek.elpmobile.zhijiaofu.ui.fragment.OpenPdfFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** A downloaded book opens on the PDF page, which is handed the book's title and local file, and shows its text. */
@RunWith(RobolectricTestRunner.class)
public class OpenPdfTest extends CompanionTestSupport {

    @Override
    protected boolean runPages() {
        return true;
    }

    @Test
    public void opensADownloadedBook() throws Exception {
        final MainActivityFragment home = home();
        signIn(home);
        JSONObject book = firstBook(home);
        String name = book.getString("name");
        OpenPdfFragment pdf = openAs(home, book, name);
        assertEquals("file:///android_asset/zxb/H5Project/module/PdfViewer/html/PDFIndex.html",
                web(pdf).page());

        idle(100);
        String script = lastCall(pdf, "setLocalPath");
        assertTrue(String.valueOf(web(pdf).loaded()), script != null);
        assertTrue(script, script.startsWith("javascript:setLocalPath('") && script.endsWith(name + ".pdf')"));
        File file = new File(script.substring("javascript:setLocalPath('".length(), script.length() - 2));
        assertTrue("the book's file is there: " + file, file.isFile() && file.length() > 0);

        final Browser page = web(pdf).document();
        assertEquals(name + ".pdf", page.text("title"));
        waitFor("the book's text", () -> page.text("text").contains("Hello! My name is Tom."));
        assertTrue(page.text("file"), page.text("file").startsWith(name + ".pdf（") && page.text("file").contains("2 页"));
    }

    @Test
    public void opensABookWhoseNameHoldsAnApostrophe() throws Exception {
        final MainActivityFragment home = home();
        signIn(home);
        JSONObject book = firstBook(home);
        String name = "Tom's " + book.getString("name");
        final Browser page = web(openAs(home, book, name)).document();
        waitFor("the book's text", () -> page.text("text").contains("Hello! My name is Tom."));
        assertEquals(name + ".pdf", page.text("title"));
    }

    private JSONObject firstBook(MainActivityFragment home) throws Exception {
        return query(home, API + "book/shelf?from=app").getJSONObject("result").getJSONArray("books").getJSONObject(0);
    }

    /** Downloads the book under that name and opens it on the PDF page. */
    private OpenPdfFragment openAs(final MainActivityFragment home, JSONObject book, String name) throws Exception {
        String id = book.getString("id");
        home.downloadBook(list(id, name, book.getString("url")));
        waitFor("the download", () -> lastCall(home, "notifyDownloadResult") != null);

        home.openPdfFunction(list(id, name + ".pdf", book.getString("url")));
        waitFor("the PDF page", () -> shown(OpenPdfFragment.TAG) != null);
        return shown(OpenPdfFragment.TAG);
    }
}
