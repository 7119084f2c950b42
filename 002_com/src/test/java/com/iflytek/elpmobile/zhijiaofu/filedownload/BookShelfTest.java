package com.iflytek.elpmobile.zhijiaofu.filedownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iflytek.elpmobile.zhijiaofu.CompanionTestSupport;
import com.iflytek.elpmobile.zhijiaofu.filedownload.module.DownloadFileDTO;
import com.iflytek.elpmobile.zhijiaofu.modules.filedownload.BookShelfDTO;
import com.iflytek.elpmobile.zhijiaofu.ui.fragment.MainActivityFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The signed-in user's book shelf comes from the backend, and a book's file downloads into the app's folder. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfTest extends CompanionTestSupport {

    @Test
    public void downloadsABookOfTheShelf() throws Exception {
        final MainActivityFragment home = home();
        signIn(home);
        JSONObject shelf = query(home, API + "book/shelf?from=app");
        assertEquals(0, shelf.getInt("errorCode"));
        JSONObject book = shelf.getJSONObject("result").getJSONArray("books").getJSONObject(0);
        final String id = book.getString("id");
        assertEquals("{\"" + id + "\":false}", call(home, "searchBooksState", id));

        home.downloadBook(list(id, book.getString("name"), book.getString("url")));
        waitFor("the download", () -> lastCall(home, "notifyDownloadResult") != null);
        assertTrue(lastCall(home, "notifyDownloadResult"), lastCall(home, "notifyDownloadResult").contains("\"errCode\":0"));

        DownloadFileDTO state = new CommonFileManager(activity, BookShelfDTO.class).getEntryState(id);
        File file = new File(state.getTargetPath() + state.getName());
        assertEquals(book.getString("name") + ".pdf", file.getName());
        assertTrue("%PDF file", new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
        assertEquals("{\"" + id + "\":true}", call(home, "searchBooksState", id));
    }
}
