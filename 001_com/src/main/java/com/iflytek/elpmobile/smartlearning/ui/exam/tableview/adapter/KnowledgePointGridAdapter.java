package com.iflytek.elpmobile.smartlearning.ui.exam.tableview.adapter;

import android.content.Context;
import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;
import java.util.List;

public class KnowledgePointGridAdapter extends GridItemAdapter {
    public KnowledgePointGridAdapter(Context arg0, List<AsymmetricItem> arg1) {
    }
}
