package com.iflytek.elpmobile.smartlearning.videostudy.data;

import java.util.Comparator;

public class VideoDownloadComparator implements Comparator<? super T#2> {
}
