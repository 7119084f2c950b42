package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.content.Context;

import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperBean;

import java.util.List;

/**
 * The paper list of the library tab: the paper rows of PaperListAdapter2 (download / practise
 * buttons), without a search keyword.
 */
public class LibraryPaperAdapter extends PaperListAdapter2<PaperBean> {

    public LibraryPaperAdapter(Context context, List<PaperBean> papers) {
        super(context, "", papers);
    }
}
