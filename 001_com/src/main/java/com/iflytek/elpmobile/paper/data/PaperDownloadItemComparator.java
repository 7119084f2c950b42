/*
 * Orders download items by comparing their states with the state type's own compareTo.
 */
package com.iflytek.elpmobile.paper.data;

import java.util.Comparator;

public class PaperDownloadItemComparator implements Comparator<PaperDownloadItem> {
    @Override
    public int compare(PaperDownloadItem lhs, PaperDownloadItem rhs) {
        return lhs.getState().compareTo(rhs.getState());
    }
}
