package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.content.Context;

import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperBean;

import java.util.List;

/**
 * The paper list of the library tab: the paper rows of KeywordPaperListAdapter (download / practise
 * buttons), without a search keyword.
 */
public class LibraryPaperAdapter extends KeywordPaperListAdapter<PaperBean> {

    public LibraryPaperAdapter(Context context, List<PaperBean> papers) {
        super(context, "", papers);
    }
}
