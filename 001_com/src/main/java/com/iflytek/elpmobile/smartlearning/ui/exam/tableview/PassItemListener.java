package com.iflytek.elpmobile.smartlearning.ui.exam.tableview;

import com.iflytek.elpmobile.smartlearning.ui.exam.data.KnowledgeClickListener;

/** Told the knowledge point tapped in a pass table (by its name). */
public interface PassItemListener extends KnowledgeClickListener {
}
