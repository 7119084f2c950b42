package com.iflytek.elpmobile.study.errorbook.widget.slider;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.study.errorbook.widget.slider.downloadItem.DownloadItemView;

/**
 * The download options (answer / parse / modify toggles and the file type) of the filter panel in
 * download mode. They are shown right below the panel's list, in the list's parent; a panel that
 * is bound again reuses the options already shown. The three toggles are reported as the red,
 * yellow and green checks of the download request.
 */
final class FilterDownloadOptions {

    private final DownloadItemView view;

    private FilterDownloadOptions(DownloadItemView view) {
        this.view = view;
    }

    /** Options for this mode: shown below the list in download mode, none otherwise. */
    static FilterDownloadOptions attach(RecyclerView recyclerView, int viewMode) {
        if (viewMode != ErrorBookFilterView.MODE_DOWNLOAD || recyclerView == null) {
            return new FilterDownloadOptions(null);
        }
        ViewGroup parent = recyclerView.getParent() instanceof ViewGroup ? (ViewGroup) recyclerView.getParent() : null;
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child instanceof DownloadItemView) {
                    child.setVisibility(View.VISIBLE);
                    return new FilterDownloadOptions((DownloadItemView) child);
                }
            }
        }
        DownloadItemView options = new DownloadItemView(recyclerView.getContext());
        if (parent != null) {
            parent.addView(options, parent.indexOfChild(recyclerView) + 1, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new FilterDownloadOptions(options);
    }

    boolean isRedChecked() {
        return view == null || view.isAnswerChecked();
    }

    boolean isYellowChecked() {
        return view == null || view.isParseChecked();
    }

    boolean isGreenChecked() {
        return view == null || view.isModifyChecked();
    }

    /** "pdf" or "doc". */
    String getType() {
        return view == null ? "pdf" : view.getFileType();
    }
}
