package com.iflytek.elpmobile.paper.ui.videostudy.view;

import static org.junit.Assert.assertEquals;

import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoDownloadItem;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoDownloadState;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** A subject's section of the video downloads. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadListViewBySubjectTest {

    @Test
    public void aGradeRefreshedBeforeAnyDataIsIgnored() {
        VideoDownloadListViewBySubject view = new VideoDownloadListViewBySubject(RuntimeEnvironment.getApplication());
        view.refreshGrade("07");
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void dataSetAgainShowsTheSubjectAndItsGradesOnce() {
        VideoSubjectInfo subject = new VideoSubjectInfo();
        subject.setCode("01");
        subject.setName("语文");
        List<VideoDownloadItem> items = Arrays.asList(item(subject, "07", "七年级"), item(subject, "08", "八年级"));
        VideoDownloadListViewBySubject view = new VideoDownloadListViewBySubject(RuntimeEnvironment.getApplication(), items);
        view.setData(items);
        // the subject's title and one section a grade
        assertEquals(3, view.getChildCount());
    }

    private static VideoDownloadItem item(VideoSubjectInfo subject, String code, String name) {
        VideoGradeInfo grade = new VideoGradeInfo();
        grade.setCode(code);
        grade.setName(name);
        return new VideoDownloadItem(subject, grade, name, name + ".flv", new VideoDetailInfo(),
                VideoDownloadState.finish, 100, false);
    }
}
