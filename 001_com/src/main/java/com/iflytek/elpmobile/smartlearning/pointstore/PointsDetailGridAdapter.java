package com.iflytek.elpmobile.smartlearning.pointstore;

import com.iflytek.elpmobile.smartlearning.ui.exam.tableview.KnowledgePointAsymmetricItem;
import java.util.List;

public class PointsDetailGridAdapter {
    public PointsDetailGridAdapter(PointsDetailActivity arg0, List<KnowledgePointAsymmetricItem> arg1, int arg2, int arg3) {
    }
}
