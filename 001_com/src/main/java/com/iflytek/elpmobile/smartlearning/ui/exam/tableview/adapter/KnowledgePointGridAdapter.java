package com.iflytek.elpmobile.smartlearning.ui.exam.tableview.adapter;

import android.content.Context;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;
import com.iflytek.elpmobile.smartlearning.ui.exam.tableview.KnowledgePointAsymmetricItem;

import java.util.List;

/** The weak knowledge points of the free report: each cell shows the point's name. */
public class KnowledgePointGridAdapter extends GridItemAdapter {

    public KnowledgePointGridAdapter(Context context, List<AsymmetricItem> items) {
        super(context, items);
    }

    @Override
    protected String getItemText(int position) {
        return ((KnowledgePointAsymmetricItem) items.get(position)).getLabel();
    }
}
