/*
 * Sorts VideoDownloadItem objects by the declaration order of their VideoDownloadState, from init
 * to finish. Items in the same state are ordered by title through LessonTitleComparator, which is
 * created anew for each comparison.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.data;

import java.util.Comparator;

public class VideoDownloadItemComparator implements Comparator {

    public VideoDownloadItemComparator() {
        super();
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((VideoDownloadItem) o1, (VideoDownloadItem) o2);
    }

    // Orders by download state first, then by lesson title
    public int compareItems(VideoDownloadItem item1, VideoDownloadItem item2) {

        return item1.getState() == item2.getState() ?
                new LessonTitleComparator().compareLessonTitles(item1.getTitle(), item2.getTitle()) :
                item1.getState().compareTo(item2.getState());
    }
}
