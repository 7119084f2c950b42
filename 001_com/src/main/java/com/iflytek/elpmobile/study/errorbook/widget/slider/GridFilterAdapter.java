package com.iflytek.elpmobile.study.errorbook.widget.slider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMenuTab;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;
import com.iflytek.elpmobile.study.errorbook.widget.filter.ErrorBookFilterAdapter;

import java.util.List;

/**
 * The month mode of the filter panel: the term header and list, then the months of the chosen term
 * as a grid (the filter panel's month adapter). In download mode the download options are shown
 * below the grid.
 */
public class GridFilterAdapter extends ErrorBookFilterAdapter {

    private final FilterDownloadOptions downloadOptions;

    public GridFilterAdapter(Context context, RecyclerView recyclerView, String subjectId, ErrorBookMenuTab menuTab,
                             List<ErrorBookTermFilterInfo> terms, int viewMode) {
        super(context, recyclerView, subjectId, menuTab, terms);
        downloadOptions = FilterDownloadOptions.attach(recyclerView, viewMode);
    }

    /** The term must be non-null; the month is kept when the term has it. */
    public void setSelected(ErrorBookTermFilterInfo term, ErrorBookMonthFilterInfo month) {
        setSelection(term, month);
    }

    public boolean isRedChecked() {
        return downloadOptions.isRedChecked();
    }

    public boolean isYellowChecked() {
        return downloadOptions.isYellowChecked();
    }

    public boolean isGreenChecked() {
        return downloadOptions.isGreenChecked();
    }

    /** The download file type, "pdf" or "doc". */
    public String getType() {
        return downloadOptions.getType();
    }
}
