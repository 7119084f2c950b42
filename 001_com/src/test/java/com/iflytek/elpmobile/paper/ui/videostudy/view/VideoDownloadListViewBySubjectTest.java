package com.iflytek.elpmobile.paper.ui.videostudy.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A subject's section of the video downloads. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadListViewBySubjectTest {

    @Test
    public void aGradeRefreshedBeforeAnyDataIsIgnored() {
        VideoDownloadListViewBySubject view = new VideoDownloadListViewBySubject(RuntimeEnvironment.getApplication());
        view.refreshGrade("07");
        assertEquals(0, view.getChildCount());
    }
}
