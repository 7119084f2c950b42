/*
 * Orders download items by state in VideoDownloadState declaration order, and items with the same
 * state by title through StringComparator.
 */
package com.iflytek.elpmobile.study.videostudy.data;

import java.util.Comparator;

/**
 * 视频下载列表类的比较类，用来进行配置排序
 */
public class VideoDownloadItemComparator implements
        Comparator<VideoDownloadItem> {

    @Override
    public int compare(VideoDownloadItem item1, VideoDownloadItem item2) {
        if (item1.getState() == item2.getState()) {
            return new StringComparator().compare(item1.getTitle(), item2.getTitle());
        }
        return item1.getState().compareTo(item2.getState());
    }

}
