package com.iflytek.elpmobile.study.errorbook.widget.slider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMenuTab;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;
import com.iflytek.elpmobile.study.errorbook.widget.filter.ErrorBookPaperFilterAdapter;

import java.util.List;

/**
 * The paper mode of the filter panel: the term header and list, then the papers of the chosen
 * term with sticky month headings (the filter panel's paper adapter). Paper requests go through
 * this panel's paper model. In download mode the download options are shown below the list.
 */
public class ListFilterAdapter extends ErrorBookPaperFilterAdapter {

    private final FilterDownloadOptions downloadOptions;

    public ListFilterAdapter(Context context, RecyclerView recyclerView, String subjectId, ErrorBookMenuTab menuTab,
                             List<ErrorBookTermFilterInfo> terms, ErrorBookFilterPaperModel paperModel, int viewMode) {
        super(context, recyclerView, subjectId, menuTab, terms, new ForwardingPaperModel(paperModel));
        downloadOptions = FilterDownloadOptions.attach(recyclerView, viewMode);
    }

    public void setSelected(ErrorBookTermFilterInfo term, ErrorBookPaperFilterInfo paper) {
        setSelectedFilters(term, paper);
    }

    /** A tap on a sticky header: the term header opens or closes the term list. */
    public void onHeaderClick(long headerId) {
        toggleExpanded(headerId);
    }

    public void setPapers(List<ErrorBookPaperFilterInfo> papers) {
        setPaperList(papers);
    }

    public void addPapers(List<ErrorBookPaperFilterInfo> papers) {
        appendPaperList(papers);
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

    /** Hands the adapter's paper requests (made on a term change) to the panel's paper model. */
    private static final class ForwardingPaperModel
            extends com.iflytek.elpmobile.study.errorbook.widget.filter.ErrorBookFilterPaperModel {
        private final ErrorBookFilterPaperModel target;

        ForwardingPaperModel(ErrorBookFilterPaperModel target) {
            super(null);
            this.target = target;
        }

        @Override
        public void requestPaper(String subject, long beginTime, long endTime, String wrongTopicTag) {
            if (target != null) {
                target.requestPaper(subject, beginTime, endTime, wrongTopicTag);
            }
        }

        @Override
        public void requestNextPagerPapers() {
            if (target != null) {
                target.requestNextPagerPapers();
            }
        }
    }
}
