package com.iflytek.elpmobile.pocket.ui.handout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.handout.download.HandoutInfoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.Screens;

/** A lesson's handouts (讲义): the lesson page's handout row lists them; one is downloaded, then opened. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // a tall screen: all the lesson page's rows show
public class HandoutTest extends PocketTestSupport {

    @Test
    public void aLessonsHandoutIsDownloadedFromItsListAndOpened() throws Exception {
        HandoutListActivity list = openHandoutList();
        String shown = texts(list);
        assertTrue(shown, shown.contains("讲义列表") && shown.contains("l720102-board|下载") && shown.contains("l720102-notes|下载"));

        HandoutViewerActivity viewer = downloadAndOpen(list, "l720102-board");
        assertTrue(texts(viewer), texts(viewer).contains("l720102-board"));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.photo_view).getVisibility());
    }

    /** A PDF handout opens in the document view (the reader), which shows the file's pages. */
    @Test
    public void aPdfHandoutOpensInTheReaderWithItsPages() throws Exception {
        HandoutViewerActivity viewer = downloadAndOpen(openHandoutList(), "l720102-notes");
        String shown = texts(viewer);
        assertTrue(shown, shown.contains("l720102-notes") && shown.contains("|1/2|2/2"));
        assertEquals(View.GONE, viewer.findViewById(R.id.photo_view).getVisibility());
    }

    /** The lesson 第2讲 (two handouts) of a bought course, its handout row's button: the list of its handouts. */
    private HandoutListActivity openHandoutList() throws Exception {
        downloadsCanRun();
        // the handouts' folder is fixed when the program's class loads (in the first test): none stays downloaded
        File[] kept = new File(HandoutInfoHelper.getHandoutPath()).listFiles();
        for (File file : kept == null ? new File[0] : kept) {
            file.delete();
        }
        NewCourseChapterActivity lesson = boughtLesson("c7201", "第2讲 整式的加减");
        await("the handout row", lesson, () -> {
            ListView rows = lesson.findViewById(R.id.lv_list);
            rows.setSelection(rows.getCount() - 1);
            return texts(lesson).contains("讲义|下载");
        });

        // two handouts: their own list
        handoutButton(lesson).performClick();
        return openStarted(HandoutListActivity.class);
    }

    /** The handout's 下载 button downloads it (已下载); a second tap opens it in the viewer. */
    private HandoutViewerActivity downloadAndOpen(HandoutListActivity list, String name) throws Exception {
        statusOf(list, name).performClick();
        await("the handout downloaded", list, () -> {
            runDownloads();
            return texts(list).contains(name + "|已下载");
        });
        statusOf(list, name).performClick();
        return openStarted(HandoutViewerActivity.class);
    }

    /** The 下载 button of the lesson page's handout row. */
    private static View handoutButton(NewCourseChapterActivity lesson) {
        View title = Screens.find(lesson.getWindow().getDecorView(), "讲义");
        while (!(title.getParent() instanceof ListView)) {
            title = (View) title.getParent();
        }
        return title.findViewById(R.id.txt_des);
    }

    /** The status button of the handout row that shows the name. */
    private static View statusOf(HandoutListActivity list, String name) {
        View row = Screens.find(list.getWindow().getDecorView(), name);
        while (row.findViewById(R.id.txt_download_status) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.txt_download_status);
    }
}
